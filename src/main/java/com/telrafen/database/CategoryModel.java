/*
 * Binds the shared model methods to the categories table.
 */
package com.telrafen.database;

public class CategoryModel extends BaseModel {

    @Override
    public String modelName() {
        return "categories";
    }
}
