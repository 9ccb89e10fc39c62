/*
 * Wraps one named SharedPreferences file opened in private mode: put and remove calls stage typed
 * changes on a single editor made at construction, which reach storage only when commit runs,
 * while get calls read saved values, falling back to zero, an empty string or false.
 */
package com.lanrario.lib;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    public SessionManager(Context context, String namePref) {
        this._context = context;
        pref = _context.getSharedPreferences(namePref, PRIVATE_MODE);
        // One editor serves the object's whole life, so staged changes build up across calls until
        // commit.
        editor = pref.edit();
    }

    public void putBoolean(String name, Boolean b) {
        editor.putBoolean(name, b);
    }

    public void putString(String name, String b) {
        editor.putString(name, b);
    }

    public void putInt(String name, int b) {
        editor.putInt(name, b);
    }

    /**
     * Unboxes the Float, so passing null throws NullPointerException.
     */
    public void putFloat(String name, Float b) {
        editor.putFloat(name, b);
    }

    public void putLong(String name, Long n) {
        editor.putLong(name, n);
    }

    /**
     * Writes all staged changes synchronously; before this, the get methods still return the old
     * values.
     */
    public void commit() {
        editor.commit();
    }

    public void remove(String string) {
        editor.remove(string);
    }

    public int getInt(String name) {
        return pref.getInt(name, 0);
    }

    public String getString(String name) {
        return pref.getString(name, "");
    }

    public Float getFloat(String name) {
        return pref.getFloat(name, 0);
    }

    public boolean getBoolean(String name) {
        return pref.getBoolean(name, false);
    }

    public Long getLong(String name) {
        return pref.getLong(name, 0);
    }
}
