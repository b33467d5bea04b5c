/* Stand-in for DBFlow 2's ColumnAlias: a column name used in an ORDER BY. */
package com.raizlabs.android.dbflow.sql.language;

public class ColumnAlias {

    final String name;

    private ColumnAlias(String name) {
        this.name = name;
    }

    public static ColumnAlias column(String name) {
        return new ColumnAlias(name);
    }
}
