/* Stand-in for DBFlow 2's BaseMigration: one step run when the database version rises. */
package com.raizlabs.android.dbflow.sql.migration;

import android.database.sqlite.SQLiteDatabase;

public abstract class BaseMigration {

    public abstract void migrate(SQLiteDatabase database);
}
