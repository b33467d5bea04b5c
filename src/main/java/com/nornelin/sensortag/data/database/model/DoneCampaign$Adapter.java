/*
 * Maps DoneCampaign to a one-column table keyed by the campaign id. DBFlow calls these methods to
 * create the table, bind a model to inserts and updates, read a model back from a cursor and build
 * the where clause on id.
 */
package com.nornelin.sensortag.data.database.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * This is generated code. Please do not modify. Adapter to speed up access to columns.
 */
public final class DoneCampaign$Adapter extends ModelAdapter<DoneCampaign> {

  @Override
  public Class<DoneCampaign> getModelClass() {
    return DoneCampaign.class;
  }

  @Override
  public String getTableName() {
    return "DoneCampaign";
  }

  @Override
  protected final String getInsertStatementQuery() {
    // Because exists always returns false, every save goes through this insert. OR REPLACE turns a
    // second save of the same id into a replace instead of a constraint error.
    return "INSERT OR REPLACE INTO `DoneCampaign` (`id`) VALUES (?)";
  }

  @Override
  public void bindToStatement(SQLiteStatement statement, DoneCampaign model) {
    // The statement has one placeholder, so the id binds at index 1.
    statement.bindLong(1, model.id);
  }

  @Override
  public void bindToContentValues(ContentValues contentValues, DoneCampaign model) {
    contentValues.put("id", model.id);
  }

  @Override
  public void bindToInsertValues(ContentValues contentValues, DoneCampaign model) {
    contentValues.put("id", model.id);
  }

  /**
   * The id is the primary key: saving again replaces the row.
   */
  @Override
  public boolean exists(DoneCampaign model) {
    return false;
  }

  @Override
  public void loadFromCursor(Cursor cursor, DoneCampaign model) {
    model.id = cursor.getInt(cursor.getColumnIndex("id"));
  }

  @Override
  public ConditionQueryBuilder<DoneCampaign> getPrimaryModelWhere(DoneCampaign model) {
    // Matches the row by the model's current id, so changing id before an update targets a
    // different row.
    return new ConditionQueryBuilder<>(DoneCampaign.class, Condition.column("id").is(model.id));
  }

  @Override
  public ConditionQueryBuilder<DoneCampaign> createPrimaryModelWhere() {
    // Same clause, with a placeholder left for the id to be bound later.
    return new ConditionQueryBuilder<>(DoneCampaign.class, Condition.column("id").is("?"));
  }

  @Override
  public String getCreationQuery() {
    // INTEGER PRIMARY KEY makes id the SQLite rowid, so it is unique, and a model left at its
    // default id of 0 is stored as row 0.
    return "CREATE TABLE IF NOT EXISTS `DoneCampaign`(`id` INTEGER PRIMARY KEY);";
  }

  @Override
  public final DoneCampaign newInstance() {
    return new DoneCampaign();
  }
}
