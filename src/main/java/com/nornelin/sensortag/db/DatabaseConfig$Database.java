/*
 * Gives DBFlow the name, version, table adapters and migrations of the app database. Each
 * adapter's creation query makes its table, and the migration map is keyed by database version.
 */
package com.nornelin.sensortag.db;

import com.nornelin.sensortag.data.database.model.DoneCampaign$Adapter;
import com.nornelin.sensortag.data.database.model.UserEntity$Adapter;
import com.raizlabs.android.dbflow.config.BaseDatabaseDefinition;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * This is generated code. Please do not modify. The database of {@link DatabaseConfig}: its
 * tables and its migrations.
 */
public final class DatabaseConfig$Database extends BaseDatabaseDefinition {

  @Override
  public String getDatabaseName() {
    return DatabaseConfig.NAME;
  }

  @Override
  public int getDatabaseVersion() {
    return DatabaseConfig.VERSION;
  }

  @Override
  public List<ModelAdapter<?>> getModelAdapters() {
    // Four tables: Record, Sample, UserEntity and DoneCampaign. A model without an adapter in this
    // list has no table in this database.
    return Arrays.<ModelAdapter<?>>asList(new Record$Adapter(), new Sample$Adapter(),
        new UserEntity$Adapter(), new DoneCampaign$Adapter());
  }

  @Override
  public Map<Integer, List<BaseMigration>> getMigrations() {
    // Only version 3 has a migration, a single Migration3. Both singletonMap and singletonList
    // return immutable collections.
    return Collections.<Integer, List<BaseMigration>>singletonMap(3,
        Collections.<BaseMigration>singletonList(new Migration3()));
  }
}
