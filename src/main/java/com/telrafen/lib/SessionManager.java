/*
 * Wraps one named SharedPreferences file with a single editor created in the constructor. The put
 * and remove calls only stage changes, which reach the file when commit runs. The getters read the
 * stored file, so values put but not yet committed are not visible to them.
 */
package com.telrafen.lib;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    /**
     * 0 equals Context.MODE_PRIVATE, so the file can only be read by this app.
     */
    int PRIVATE_MODE = 0;

    public SessionManager(Context context,String namePref){
        this._context = context;
        pref = _context.getSharedPreferences(namePref, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void putBoolean(String name,Boolean value){
        editor.putBoolean(name,value);
    }

    public void putString(String name,String value){
        editor.putString(name,value);
    }

    public void putInt(String name,int value){
        editor.putInt(name,value);
    }

    public void putFloat(String name,Float value){
        editor.putFloat(name,value);
    }

    public void putLong(String name,Long value){
        editor.putLong(name,value);
    }

    public void commit(){
        // Writes synchronously and discards the success flag that the editor returns.
        editor.commit();
    }

    public void remove(String key){
        editor.remove(key);
    }

    /**
     * Missing keys read as 0, "", 0, false and 0 respectively across these getters.
     */
    public int getInt(String name){
        return pref.getInt(name,0);
    }

    public String getString(String name){
        return pref.getString(name,"");
    }

    public Float getFloat(String name){
        return pref.getFloat(name,0);
    }

    public boolean getBoolean(String name){
        return pref.getBoolean(name,false);
    }

    public Long getLong(String name){
        return pref.getLong(name,0);
    }

}
