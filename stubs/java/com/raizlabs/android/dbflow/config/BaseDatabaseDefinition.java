/*
 * Stand-in for DBFlow 2's BaseDatabaseDefinition: one SQLite database, its tables (model
 * adapters) and its migrations, opened through android.database.sqlite.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.List;
import java.util.Map;

public abstract class BaseDatabaseDefinition {

    private SQLiteOpenHelper helper;

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    public abstract List<ModelAdapter<?>> getModelAdapters();

    /** Migrations by the version that they lead to. */
    public abstract Map<Integer, List<BaseMigration>> getMigrations();

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(FlowManager.getContext(), getDatabaseName() + ".db", null,
                    getDatabaseVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (ModelAdapter<?> adapter : getModelAdapters()) {
                        db.execSQL(adapter.getCreationQuery());
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    onCreate(db);
                    // DBFlow also runs each version's SQL files from the assets migrations folder;
                    // this stub does not.
                    for (int version = oldVersion + 1; version <= newVersion; version++) {
                        List<BaseMigration> migrations = getMigrations().get(version);
                        if (migrations != null) {
                            for (BaseMigration migration : migrations) {
                                // Only migrate runs here; DBFlow also calls onPreMigrate before it
                                // and onPostMigrate after it.
                                migration.migrate(db);
                            }
                        }
                    }
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** Deletes the database and every row in it; it is created anew on the next use. */
    public synchronized void reset(Context context) {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        context.deleteDatabase(getDatabaseName() + ".db");
    }
}
