/* Stand-in for DBFlow 2's ConditionQueryBuilder: conditions joined by AND, with their arguments. */
package com.raizlabs.android.dbflow.sql.builder;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

public class ConditionQueryBuilder<T> {

    private final Class<T> table;
    private final List<Condition> conditions = new ArrayList<>();

    public ConditionQueryBuilder(Class<T> table, Condition... conditions) {
        this.table = table;
        for (Condition condition : conditions) {
            this.conditions.add(condition);
        }
    }

    public Class<T> getTableClass() {
        return table;
    }

    /**
     * Only AND joins are offered here, while DBFlow's builder can also join conditions with OR.
     */
    public ConditionQueryBuilder<T> and(Condition condition) {
        conditions.add(condition);
        return this;
    }

    public boolean isEmpty() {
        return conditions.isEmpty();
    }

    public String getQuery() {
        StringBuilder query = new StringBuilder();
        for (Condition condition : conditions) {
            if (query.length() > 0) {
                query.append(" AND ");
            }
            query.append(condition.sql());
        }
        return query.toString();
    }

    public String[] getArgs() {
        List<String> args = new ArrayList<>();
        for (Condition condition : conditions) {
            if (condition.value != null) {
                args.add(String.valueOf(condition.sqlValue()));
            }
        }
        return args.toArray(new String[0]);
    }

    /** The conditions as column values, for an UPDATE's SET. */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        for (Condition condition : conditions) {
            if (condition.value == null) {
                values.putNull(condition.column);
            } else {
                values.put(condition.column, String.valueOf(condition.sqlValue()));
            }
        }
        return values;
    }
}
