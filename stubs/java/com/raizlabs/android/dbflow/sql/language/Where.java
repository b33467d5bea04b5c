/* Stand-in for DBFlow 2's Where: runs the query and loads each row through the model adapter. */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final Class<T> table;
    private final ConditionQueryBuilder<T> conditions;
    private OrderBy orderBy;

    Where(Class<T> table, Condition... conditions) {
        this.table = table;
        this.conditions = new ConditionQueryBuilder<>(table, conditions);
    }

    public Where<T> and(Condition condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> orderBy(OrderBy orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> models = new ArrayList<>();
        Cursor cursor = FlowManager.getDatabaseForTable(table).getWritableDatabase().query(
                "`" + adapter.getTableName() + "`", null,
                conditions.isEmpty() ? null : conditions.getQuery(), conditions.getArgs(),
                null, null, orderBy == null ? null : orderBy.sql());
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /**
     * This stub reads every matching row and returns the first, unlike DBFlow, whose querySingle
     * limits the query to one row.
     */
    public T querySingle() {
        List<T> models = queryList();
        return models.isEmpty() ? null : models.get(0);
    }
}
