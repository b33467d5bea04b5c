/*
 * Stand-in for DBFlow 2's FlowManager (the library is not served here): finds the databases
 * that the app's GeneratedDatabaseHolder declares, and the model adapter of each table.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowManager {

    private static Context context;
    private static final Map<String, BaseDatabaseDefinition> databases = new HashMap<>();
    private static final Map<Class<?>, BaseDatabaseDefinition> databaseOfTable = new HashMap<>();
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();
    private static final DateConverter DATE_CONVERTER = new DateConverter();

    public static synchronized void init(Context context) {
        FlowManager.context = context.getApplicationContext();
        databases.clear();
        databaseOfTable.clear();
        adapters.clear();
        DatabaseHolder holder;
        try {
            holder = (DatabaseHolder) Class.forName(
                    "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder").newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No GeneratedDatabaseHolder in the app", e);
        }
        for (BaseDatabaseDefinition definition : holder.databases) {
            databases.put(definition.getDatabaseName(), definition);
            for (ModelAdapter<?> adapter : definition.getModelAdapters()) {
                databaseOfTable.put(adapter.getModelClass(), definition);
                adapters.put(adapter.getModelClass(), adapter);
            }
        }
    }

    public static Context getContext() {
        return context;
    }

    public static BaseDatabaseDefinition getDatabase(String name) {
        return databases.get(name);
    }

    public static BaseDatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseOfTable.get(table);
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(table);
        if (adapter == null) {
            throw new IllegalArgumentException("No table for " + table.getName());
        }
        return adapter;
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    /**
     * Only Date gets a converter in this stub and any other type throws, whereas DBFlow also ships
     * converters for other types, such as Boolean and Calendar.
     */
    @SuppressWarnings("rawtypes")
    public static TypeConverter getTypeConverterForClass(Class<?> type) {
        if (type == Date.class) {
            return DATE_CONVERTER;
        }
        throw new IllegalArgumentException("No type converter for " + type.getName());
    }
}
