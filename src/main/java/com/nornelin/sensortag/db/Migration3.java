package com.nornelin.sensortag.db;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.nornelin.sensortag.data.database.model.DoneCampaign$Adapter;
import com.nornelin.sensortag.data.database.model.UserEntity$Adapter;

/**
 * {@link Migration3} creates the tables necessary to perform the third migration
 */

public class Migration3 extends BaseMigration {

    /**
     * Creates both tables from the adapters' CREATE TABLE IF NOT EXISTS queries, so running it
     * again does not fail on existing tables.
     */
    @Override
    public void migrate(SQLiteDatabase database) {
        // Create the UserEntity table
        UserEntity$Adapter userEntityAdapter = new UserEntity$Adapter();
        database.execSQL(userEntityAdapter.getCreationQuery());

        // Create the DoneCampaign table
        DoneCampaign$Adapter campaignsAdapter = new DoneCampaign$Adapter();
        database.execSQL(campaignsAdapter.getCreationQuery());
    }
}
