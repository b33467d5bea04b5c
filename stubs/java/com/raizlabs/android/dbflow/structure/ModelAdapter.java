/*
 * Stand-in for DBFlow 2's ModelAdapter: what a generated <Model>$Adapter tells about its table,
 * and the insert, update and delete of one model built on it.
 */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;

/**
 * Insert, update, save and delete here write the row and send no model-change notification, unlike
 * DBFlow, which notifies content observers of each change.
 */
public abstract class ModelAdapter<T> {

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    protected abstract String getInsertStatementQuery();

    public abstract void bindToStatement(SQLiteStatement statement, T model);

    public abstract void bindToContentValues(ContentValues contentValues, T model);

    public abstract void bindToInsertValues(ContentValues contentValues, T model);

    public abstract boolean exists(T model);

    public abstract void loadFromCursor(Cursor cursor, T model);

    public abstract ConditionQueryBuilder<T> getPrimaryModelWhere(T model);

    public abstract ConditionQueryBuilder<T> createPrimaryModelWhere();

    public abstract String getCreationQuery();

    public abstract T newInstance();

    public void updateAutoIncrement(T model, long id) {
    }

    public long getAutoIncrementingId(T model) {
        return 0;
    }

    public String getAutoIncrementingColumnName() {
        return null;
    }

    private SQLiteDatabase database() {
        return FlowManager.getDatabaseForTable(getModelClass()).getWritableDatabase();
    }

    public void insert(T model) {
        SQLiteStatement statement = database().compileStatement(getInsertStatementQuery());
        try {
            bindToStatement(statement, model);
            updateAutoIncrement(model, statement.executeInsert());
        } finally {
            statement.close();
        }
    }

    /** Updates the row of the model; inserts it when no row has its primary key. */
    public void update(T model) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        ConditionQueryBuilder<T> where = getPrimaryModelWhere(model);
        int rows = database().update("`" + getTableName() + "`", values, where.getQuery(),
                where.getArgs());
        if (rows == 0) {
            insert(model);
        }
    }

    public void save(T model) {
        if (exists(model)) {
            update(model);
        } else {
            insert(model);
        }
    }

    public void delete(T model) {
        ConditionQueryBuilder<T> where = getPrimaryModelWhere(model);
        database().delete("`" + getTableName() + "`", where.getQuery(), where.getArgs());
        updateAutoIncrement(model, 0);
    }
}
