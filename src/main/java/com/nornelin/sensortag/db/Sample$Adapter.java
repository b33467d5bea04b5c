package com.nornelin.sensortag.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Date;

/**
 * This is generated code. Please do not modify. Adapter to speed up access to columns.
 */
public final class Sample$Adapter extends ModelAdapter<Sample> {

  /**
   * Returns the {@link Class} that this adapter uses.
   *
   * @return {@link Class<Sample>}.
   */
  @Override
  public Class<Sample> getModelClass() {
    return Sample.class;
  }

  /**
   * This is generated code. Do not modify. Gets the table name.
   *
   * @return {@link String}.
   */
  @Override
  public String getTableName() {
    return Sample$Table.TABLE_NAME;
  }

  /**
   * This is generated code. Do not modify.
   */
  @Override
  protected final String getInsertStatementQuery() {
    return "INSERT INTO `Sample` (`DATERECORD`, `TEMPERATURE`, `NOISELEVEL`, `HUMIDITY`, `ILLUMINANCE`, `record_id`) VALUES (?, ?, ?, ?, ?, ?)";
  }

  /**
   * This is generated code. Do not modify. Binds the data from an entire {@link Sample} to
   * an {@link android.database.sqlite.SQLiteStatement}.
   *
   * @param statement The statement to bind it to.
   * @param model     The data to store.
   */
  @Override
  public void bindToStatement(SQLiteStatement statement, Sample model) {
    // The Date type converter yields a Long. A null date binds NULL, and the NOT NULL ON CONFLICT
    // FAIL constraint then rejects the insert.
    Object DATERECORD_refValue = FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.dateRecord);
    if (DATERECORD_refValue != null) {
      statement.bindLong(1, (Long) DATERECORD_refValue);
    } else {
      statement.bindNull(1);
    }
    if (model.temperature != null) {
      statement.bindDouble(2, model.temperature);
    } else {
      statement.bindNull(2);
    }
    if (model.noiseLevel != null) {
      statement.bindDouble(3, model.noiseLevel);
    } else {
      statement.bindNull(3);
    }
    if (model.humidity != null) {
      statement.bindDouble(4, model.humidity);
    } else {
      statement.bindNull(4);
    }
    if (model.illuminance != null) {
      statement.bindDouble(5, model.illuminance);
    } else {
      statement.bindNull(5);
    }
    // The record's primitive id is bound as record_id; if the record is unsaved, that id is 0.
    if (model.record != null) {
      // Long.valueOf never returns null, so this branch always binds the id.
      if (Long.valueOf(model.record.id) != null) {
        statement.bindLong(6, Long.valueOf(model.record.id));
      } else {
        statement.bindNull(6);
      }
    } else {
      statement.bindNull(6);
    }
  }

  /**
   * This is generated code. Do not modify. Binds the data from an entire {@link Sample},
   * including its id, to a set of {@link android.content.ContentValues}.
   *
   * @param contentValues The set of {@link android.content.ContentValues} to store.
   * @param model         The data to store.
   */
  @Override
  public void bindToContentValues(ContentValues contentValues, Sample model) {
    // Unlike the insert path, this includes the id, so it can target an existing row.
    contentValues.put(Sample$Table.ID, Long.valueOf(model.id));
    Object DATERECORD_refValue = FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.dateRecord);
    if (DATERECORD_refValue != null) {
      contentValues.put(Sample$Table.DATERECORD, (Long) DATERECORD_refValue);
    } else {
      contentValues.putNull(Sample$Table.DATERECORD);
    }
    if (model.temperature != null) {
      contentValues.put(Sample$Table.TEMPERATURE, model.temperature);
    } else {
      contentValues.putNull(Sample$Table.TEMPERATURE);
    }
    if (model.noiseLevel != null) {
      contentValues.put(Sample$Table.NOISELEVEL, model.noiseLevel);
    } else {
      contentValues.putNull(Sample$Table.NOISELEVEL);
    }
    if (model.humidity != null) {
      contentValues.put(Sample$Table.HUMIDITY, model.humidity);
    } else {
      contentValues.putNull(Sample$Table.HUMIDITY);
    }
    if (model.illuminance != null) {
      contentValues.put(Sample$Table.ILLUMINANCE, model.illuminance);
    } else {
      contentValues.putNull(Sample$Table.ILLUMINANCE);
    }
    if (model.record != null) {
      if (Long.valueOf(model.record.id) != null) {
        contentValues.put(Sample$Table.RECORD_RECORD_ID, Long.valueOf(model.record.id));
      } else {
        contentValues.putNull(Sample$Table.RECORD_RECORD_ID);
      }
    } else {
      contentValues.putNull(Sample$Table.RECORD_RECORD_ID);
    }
  }

  /**
   * This is generated code. Do not modify. Binds the data from a {@link Sample}, without its
   * auto-incrementing id, to a set of {@link android.content.ContentValues} used for inserts.
   *
   * @param contentValues The set of {@link android.content.ContentValues} to store.
   * @param model         The data to store.
   */
  @Override
  public void bindToInsertValues(ContentValues contentValues, Sample model) {
    // Leaves out id so that SQLite assigns the AUTOINCREMENT value.
    Object DATERECORD_refValue = FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.dateRecord);
    if (DATERECORD_refValue != null) {
      contentValues.put(Sample$Table.DATERECORD, (Long) DATERECORD_refValue);
    } else {
      contentValues.putNull(Sample$Table.DATERECORD);
    }
    if (model.temperature != null) {
      contentValues.put(Sample$Table.TEMPERATURE, model.temperature);
    } else {
      contentValues.putNull(Sample$Table.TEMPERATURE);
    }
    if (model.noiseLevel != null) {
      contentValues.put(Sample$Table.NOISELEVEL, model.noiseLevel);
    } else {
      contentValues.putNull(Sample$Table.NOISELEVEL);
    }
    if (model.humidity != null) {
      contentValues.put(Sample$Table.HUMIDITY, model.humidity);
    } else {
      contentValues.putNull(Sample$Table.HUMIDITY);
    }
    if (model.illuminance != null) {
      contentValues.put(Sample$Table.ILLUMINANCE, model.illuminance);
    } else {
      contentValues.putNull(Sample$Table.ILLUMINANCE);
    }
    if (model.record != null) {
      if (Long.valueOf(model.record.id) != null) {
        contentValues.put(Sample$Table.RECORD_RECORD_ID, Long.valueOf(model.record.id));
      } else {
        contentValues.putNull(Sample$Table.RECORD_RECORD_ID);
      }
    } else {
      contentValues.putNull(Sample$Table.RECORD_RECORD_ID);
    }
  }

  /**
   * This is generated code. Do not modify.
   */
  @Override
  public boolean exists(Sample model) {
    // Checks the in-memory id only; a sample deleted from the table with a nonzero id still
    // reports as existing.
    return model.id > 0;
  }

  /**
   * This is generated code. Do not modify. Updates all fields of {@link Sample} from an existing
   * {@link Cursor}.
   *
   * @param model  The model to fill.
   */
  @Override
  public void loadFromCursor(Cursor cursor, Sample model) {
    // Columns missing from the cursor are skipped and keep their current model values, which
    // allows partial projections.
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1) {
      model.id = cursor.getLong(index_id);
    }
    int index_dateRecord = cursor.getColumnIndex("dateRecord");
    if (index_dateRecord != -1) {
      // The stored long is turned back into a Date, so a NULL column reads as 0 here.
      model.dateRecord = (Date) FlowManager.getTypeConverterForClass(Date.class).getModelValue(cursor.getLong(index_dateRecord));
    }
    int index_temperature = cursor.getColumnIndex("temperature");
    if (index_temperature != -1) {
      model.temperature = cursor.getDouble(index_temperature);
    }
    int index_noiseLevel = cursor.getColumnIndex("noiseLevel");
    if (index_noiseLevel != -1) {
      model.noiseLevel = cursor.getDouble(index_noiseLevel);
    }
    int index_humidity = cursor.getColumnIndex("humidity");
    if (index_humidity != -1) {
      model.humidity = cursor.getDouble(index_humidity);
    }
    int index_illuminance = cursor.getColumnIndex("illuminance");
    if (index_illuminance != -1) {
      model.illuminance = cursor.getDouble(index_illuminance);
    }
    int index_record_id = cursor.getColumnIndex("record_id");
    // Each row with a record triggers a separate query to load its Record, so loading N samples
    // costs N extra queries.
    if (index_record_id != -1 && !cursor.isNull(index_record_id)) {
      model.record = (Record) new Select()
          .from(Record.class)
          .where()
          .and(Condition.column("id").is(cursor.getLong(index_record_id)))
          .querySingle();
    }
  }

  /**
   * This is generated code. Do not modify. Sets the auto-incrementing id of {@link Sample}.
   *
   * @param model  The model to update.
   * @param id     The new id.
   */
  @Override
  public void updateAutoIncrement(Sample model, long id) {
    model.id = id;
  }

  /**
   * This is generated code. Do not modify. Returns the auto-incrementing id of {@link Sample}.
   *
   * @return The id of the model.
   */
  @Override
  public long getAutoIncrementingId(Sample model) {
    return model.id;
  }

  /**
   * This is generated code. Do not modify.
   */
  @Override
  public String getAutoIncrementingColumnName() {
    return "id";
  }

  /**
   * This is generated code. Do not modify. Returns the condition that selects the given
   * {@link Sample} by its primary key.
   *
   * @return The condition that will be used in the WHERE statement.
   */
  @Override
  public ConditionQueryBuilder<Sample> getPrimaryModelWhere(Sample model) {
    return new ConditionQueryBuilder<>(Sample.class,
        Condition.column("id").is(model.id)
        );
  }

  /**
   * This is generated code. Do not modify. Returns a primary key condition with a
   * placeholder argument.
   *
   * @return The condition that will be used in the WHERE statement.
   */
  @Override
  public ConditionQueryBuilder<Sample> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<>(Sample.class,
        Condition.column("id").is("?")
        );
  }

  /**
   * This is generated code. Do not modify. Gets the creation SQL with the name of the referenced table replaced.
   *
   * @return The sql to create the table.
   */
  @Override
  public String getCreationQuery() {
    // The %1s placeholder is filled with Record's table name at call time.
    return String.format("CREATE TABLE IF NOT EXISTS `Sample`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `dateRecord` INTEGER NOT NULL ON CONFLICT FAIL, `temperature` REAL NOT NULL ON CONFLICT FAIL, `noiseLevel` REAL NOT NULL ON CONFLICT FAIL, `humidity` REAL NOT NULL ON CONFLICT FAIL, `illuminance` REAL NOT NULL ON CONFLICT FAIL,  `record_id` INTEGER, FOREIGN KEY(`record_id`) REFERENCES `%1s` (`id`) ON UPDATE NO ACTION ON DELETE NO ACTION );",
        FlowManager.getTableName(Record.class));
  }

  /**
   * This is generated code. Do not modify.
   */
  @Override
  public final Sample newInstance() {
    return new Sample();
  }
}
