/*
 * Maps Record to its table for DBFlow. It binds a record to the insert statement or to content
 * values, reads it back from a cursor column by column, and builds the where clause on the
 * auto-increment id. SQLite owns the id: inserts leave it out, DBFlow writes the new row id back
 * through updateAutoIncrement, and exists uses it to choose between insert and update. Dates pass
 * through the Date type converter in both directions.
 */
package com.nornelin.sensortag.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Date;

/**
 * This is generated code. Please do not modify. Adapter to speed up access to columns.
 */
public final class Record$Adapter extends ModelAdapter<Record> {

  @Override
  public Class<Record> getModelClass() {
    return Record.class;
  }

  @Override
  public String getTableName() {
    return Record$Table.TABLE_NAME;
  }

  @Override
  protected final String getInsertStatementQuery() {
    // id is left out so SQLite assigns it through AUTOINCREMENT. The column names are upper case
    // here, but SQLite matches identifiers without regard to case.
    return "INSERT INTO `Record` (`NAME`, `LOCATION`, `LATITUDE`, `LONGITUDE`, `DATE`, `FINISH`, `COMFORTRATING`) VALUES (?, ?, ?, ?, ?, ?, ?)";
  }

  @Override
  public void bindToStatement(SQLiteStatement statement, Record model) {
    // Nullable fields bind NULL explicitly, because bindString does not accept null.
    if (model.name != null) {
      statement.bindString(1, model.name);
    } else {
      statement.bindNull(1);
    }
    if (model.location != null) {
      statement.bindString(2, model.location);
    } else {
      statement.bindNull(2);
    }
    statement.bindDouble(3, model.latitude);
    statement.bindDouble(4, model.longitude);
    // The registered Date converter turns the date into the Long bound here. A null date, or a
    // converter result of null, stores NULL.
    Object DATE_refValue = FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.date);
    if (DATE_refValue != null) {
      statement.bindLong(5, (Long) DATE_refValue);
    } else {
      statement.bindNull(5);
    }
    // SQLite has no boolean type, so finish is stored as 1 or 0 and read back as true for any
    // non-zero value.
    statement.bindLong(6, model.finish ? 1 : 0);
    // comfortRating is an Integer, so a rating left null is stored as NULL rather than 0.
    if (model.comfortRating != null) {
      statement.bindLong(7, model.comfortRating);
    } else {
      statement.bindNull(7);
    }
  }

  @Override
  public void bindToContentValues(ContentValues contentValues, Record model) {
    // Content values also carry the id, so an update through them keeps the row key. Insert values
    // alone leave the id out for AUTOINCREMENT.
    contentValues.put(Record$Table.ID, Long.valueOf(model.id));
    bindToInsertValues(contentValues, model);
  }

  @Override
  public void bindToInsertValues(ContentValues contentValues, Record model) {
    contentValues.put(Record$Table.NAME, model.name);
    contentValues.put(Record$Table.LOCATION, model.location);
    contentValues.put(Record$Table.LATITUDE, model.latitude);
    contentValues.put(Record$Table.LONGITUDE, model.longitude);
    Object DATE_refValue = FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.date);
    if (DATE_refValue != null) {
      contentValues.put(Record$Table.DATE, (Long) DATE_refValue);
    } else {
      contentValues.putNull(Record$Table.DATE);
    }
    contentValues.put(Record$Table.FINISH, model.finish ? 1 : 0);
    contentValues.put(Record$Table.COMFORTRATING, model.comfortRating);
  }

  @Override
  public boolean exists(Record model) {
    // A record with id 0, which was never inserted, is inserted on save; any positive id is
    // treated as saved and updated.
    return model.id > 0;
  }

  @Override
  public void loadFromCursor(Cursor cursor, Record model) {
    // Each column is looked up by name and skipped when absent (index -1), so a partial projection
    // leaves those fields as they were.
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1) {
      model.id = cursor.getLong(index_id);
    }
    int index_name = cursor.getColumnIndex("name");
    if (index_name != -1) {
      model.name = cursor.isNull(index_name) ? null : cursor.getString(index_name);
    }
    int index_location = cursor.getColumnIndex("location");
    if (index_location != -1) {
      model.location = cursor.isNull(index_location) ? null : cursor.getString(index_location);
    }
    int index_latitude = cursor.getColumnIndex("latitude");
    if (index_latitude != -1) {
      model.latitude = cursor.getDouble(index_latitude);
    }
    int index_longitude = cursor.getColumnIndex("longitude");
    if (index_longitude != -1) {
      model.longitude = cursor.getDouble(index_longitude);
    }
    int index_date = cursor.getColumnIndex("date");
    // A NULL date is skipped, so model.date keeps its previous value instead of being set to null.
    if (index_date != -1 && !cursor.isNull(index_date)) {
      model.date = (Date) FlowManager.getTypeConverterForClass(Date.class).getModelValue(cursor.getLong(index_date));
    }
    int index_finish = cursor.getColumnIndex("finish");
    if (index_finish != -1) {
      model.finish = cursor.getInt(index_finish) != 0;
    }
    int index_comfortRating = cursor.getColumnIndex("comfortRating");
    if (index_comfortRating != -1) {
      model.comfortRating = cursor.isNull(index_comfortRating) ? null : cursor.getInt(index_comfortRating);
    }
  }

  /**
   * Receives the row id after an insert. For example, the first insert gives id 1, after which
   * exists returns true.
   */
  @Override
  public void updateAutoIncrement(Record model, long id) {
    model.id = id;
  }

  @Override
  public long getAutoIncrementingId(Record model) {
    return model.id;
  }

  @Override
  public String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public ConditionQueryBuilder<Record> getPrimaryModelWhere(Record model) {
    // Where clause on the model's current id; with id 0 it matches no row.
    return new ConditionQueryBuilder<>(Record.class,
        Condition.column("id").is(model.id)
        );
  }

  @Override
  public ConditionQueryBuilder<Record> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<>(Record.class,
        Condition.column("id").is("?")
        );
  }

  @Override
  public String getCreationQuery() {
    // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
    return "CREATE TABLE IF NOT EXISTS `Record`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `location` TEXT, `latitude` REAL, `longitude` REAL, `date` INTEGER, `finish` INTEGER, `comfortRating` INTEGER);";
  }

  @Override
  public final Record newInstance() {
    return new Record();
  }
}
