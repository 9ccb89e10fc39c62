/*
 * Binds the shared model methods to the histories table.
 */
package com.telrafen.database;

public class HistoryModel extends BaseModel {

    @Override
    public String modelName() {
        return "histories";
    }
}
