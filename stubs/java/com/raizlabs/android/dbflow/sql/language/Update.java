/* Stand-in for DBFlow 2's Update: UPDATE table SET columns [WHERE conditions]. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;

public class Update<T> {

    private final Class<T> table;

    private Update(Class<T> table) {
        this.table = table;
    }

    public static <T> Update<T> table(Class<T> table) {
        return new Update<>(table);
    }

    public Set<T> set(Condition... conditions) {
        return new Set<>(table, conditions);
    }

    public static class Set<T> {

        private final Class<T> table;
        private final ConditionQueryBuilder<T> values;
        private ConditionQueryBuilder<T> where;

        Set(Class<T> table, Condition... values) {
            this.table = table;
            this.values = new ConditionQueryBuilder<>(table, values);
        }

        public Set<T> where(Condition... conditions) {
            where = new ConditionQueryBuilder<>(table, conditions);
            return this;
        }

        public void queryClose() {
            FlowManager.getDatabaseForTable(table).getWritableDatabase().update(
                    "`" + FlowManager.getTableName(table) + "`", values.toContentValues(),
                    where == null ? null : where.getQuery(), where == null ? null : where.getArgs());
        }
    }
}
