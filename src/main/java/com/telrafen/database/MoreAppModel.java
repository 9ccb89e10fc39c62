/*
 * Binds the shared model methods to the more_apps table.
 */
package com.telrafen.database;

public class MoreAppModel extends BaseModel {
    @Override
    public String modelName() {
        return "more_apps";
    }
}
