/*
 * Binds the shared model methods to the diseases table.
 */
package com.telrafen.database;

public class DrugModel extends BaseModel {

    @Override
    public String modelName() {
        return "diseases";
    }
}
