/*
 * Binds the shared model methods to the disease_properties table.
 */
package com.telrafen.database;

public class DrugPropertiesModel extends BaseModel {

    @Override
    public String modelName() {
        return "disease_properties";
    }
}
