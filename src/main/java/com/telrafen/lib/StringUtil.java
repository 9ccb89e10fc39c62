package com.telrafen.lib;

public class StringUtil {

    /**
     * Escapes text for use inside a single-quoted SQLite literal: SQLite has no backslash escape,
     * so each quote is doubled, e.g. O'B becomes O''B.
     */
    public static String escapeQuotes(String text) {
        return text.replace("'", "''");
    }
}
