/*
 * Stores a single UserEntity row. Inserts write the constant localId 1 and the where clauses
 * always select localId 1, so whatever model is saved or loaded, DBFlow works on that one row. The
 * server id is a separate nullable column, and the other fields are bound from the model as they
 * are.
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
public final class UserEntity$Adapter extends ModelAdapter<UserEntity> {

  @Override
  public Class<UserEntity> getModelClass() {
    return UserEntity.class;
  }

  @Override
  public String getTableName() {
    return "UserEntity";
  }

  @Override
  protected final String getInsertStatementQuery() {
    // localId is the literal 1 in VALUES, so the first placeholder belongs to id, and the eight
    // placeholders map to indices 1 to 8 in bindToStatement.
    return "INSERT OR REPLACE INTO `UserEntity` (`localId`, `id`, `pushToken`, `email`, `gender`, `ageRange`, `discomfort`, `countryId`, `professionId`) VALUES (1, ?, ?, ?, ?, ?, ?, ?, ?)";
  }

  @Override
  public void bindToStatement(SQLiteStatement statement, UserEntity model) {
    // id is a nullable Int, so a user without a server id stores NULL rather than 0.
    if (model.id != null) {
      statement.bindLong(1, model.id);
    } else {
      statement.bindNull(1);
    }
    // SQLiteStatement.bindString throws on null. The Kotlin model declares these fields as
    // non-null String, so they always hold a value.
    statement.bindString(2, model.pushToken);
    statement.bindString(3, model.email);
    statement.bindString(4, model.gender);
    statement.bindString(5, model.ageRange);
    statement.bindString(6, model.discomfort);
    statement.bindLong(7, model.countryId);
    statement.bindLong(8, model.professionId);
  }

  @Override
  public void bindToContentValues(ContentValues contentValues, UserEntity model) {
    // Reuses the insert values; localId is not among them, so these values never change the key.
    bindToInsertValues(contentValues, model);
  }

  @Override
  public void bindToInsertValues(ContentValues contentValues, UserEntity model) {
    contentValues.put("id", model.id);
    contentValues.put("pushToken", model.pushToken);
    contentValues.put("email", model.email);
    contentValues.put("gender", model.gender);
    contentValues.put("ageRange", model.ageRange);
    contentValues.put("discomfort", model.discomfort);
    contentValues.put("countryId", model.countryId);
    contentValues.put("professionId", model.professionId);
  }

  /**
   * The app keeps a single user: its row always has localId 1, so a save replaces it.
   */
  @Override
  public boolean exists(UserEntity model) {
    return false;
  }

  @Override
  public void loadFromCursor(Cursor cursor, UserEntity model) {
    // Only id is checked for presence and for NULL; the other columns are read directly.
    int index = cursor.getColumnIndex("id");
    if (index != -1) {
      // A NULL column gives back null instead of getInt's 0, which keeps "no server id" apart from
      // an id of 0.
      model.id = cursor.isNull(index) ? null : cursor.getInt(index);
    }
    model.pushToken = cursor.getString(cursor.getColumnIndex("pushToken"));
    model.email = cursor.getString(cursor.getColumnIndex("email"));
    model.gender = cursor.getString(cursor.getColumnIndex("gender"));
    model.ageRange = cursor.getString(cursor.getColumnIndex("ageRange"));
    model.discomfort = cursor.getString(cursor.getColumnIndex("discomfort"));
    model.countryId = cursor.getInt(cursor.getColumnIndex("countryId"));
    model.professionId = cursor.getInt(cursor.getColumnIndex("professionId"));
  }

  @Override
  public ConditionQueryBuilder<UserEntity> getPrimaryModelWhere(UserEntity model) {
    // Ignores the model, so updates, loads and deletes all target the row with localId 1.
    return new ConditionQueryBuilder<>(UserEntity.class, Condition.column("localId").is(1));
  }

  @Override
  public ConditionQueryBuilder<UserEntity> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<>(UserEntity.class, Condition.column("localId").is("?"));
  }

  @Override
  public String getCreationQuery() {
    // localId is the INTEGER PRIMARY KEY, so the fixed value 1 keeps this adapter's inserts to one
    // row at most.
    return "CREATE TABLE IF NOT EXISTS `UserEntity`(`localId` INTEGER PRIMARY KEY, `id` INTEGER, `pushToken` TEXT, `email` TEXT, `gender` TEXT, `ageRange` TEXT, `discomfort` TEXT, `countryId` INTEGER, `professionId` INTEGER);";
  }

  @Override
  public final UserEntity newInstance() {
    return new UserEntity();
  }
}
