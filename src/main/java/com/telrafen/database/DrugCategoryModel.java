/*
 * Binds the shared model methods to the disease_categories table.
 */
package com.telrafen.database;

public class DrugCategoryModel extends BaseModel {

    @Override
    public String modelName() {
        return "disease_categories";
    }
}
