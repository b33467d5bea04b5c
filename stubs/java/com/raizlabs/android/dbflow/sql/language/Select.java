/* Stand-in for DBFlow 2's Select: SELECT * from one table. */
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    public Select all() {
        return this;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(table);
    }
}
