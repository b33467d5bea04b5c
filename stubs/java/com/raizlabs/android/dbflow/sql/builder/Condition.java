/*
 * Stand-in for DBFlow 2's Condition: "column = value", written with a placeholder and its value
 * kept apart, so that the value is bound as a parameter.
 */
package com.raizlabs.android.dbflow.sql.builder;

import java.util.Date;

public class Condition {

    final String column;
    Object value;

    private Condition(String column) {
        this.column = column;
    }

    public static Condition column(String column) {
        return new Condition(column);
    }

    public Condition is(Object value) {
        this.value = value;
        return this;
    }

    public Condition eq(Object value) {
        return is(value);
    }

    /** The value as SQLite stores it: booleans as 1 or 0, dates as milliseconds. */
    Object sqlValue() {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return value;
    }

    String sql() {
        return value == null ? "`" + column + "` IS NULL" : "`" + column + "`=?";
    }
}
