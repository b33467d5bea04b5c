package com.nornelin.sensortag.db;

/**
 * This is generated code. Please do not modify. Holds the table and column names of {@link Sample}.
 */
public final class Sample$Table {

  /**
   * Table name.
   */
  public static final String TABLE_NAME = "Sample";

  /**
   * Column names.
   */
  public static final String ID = "id";

  /**
   * Column name strings must match the creation query and the names in loadFromCursor exactly.
   */
  public static final String DATERECORD = "dateRecord";

  public static final String TEMPERATURE = "temperature";

  public static final String NOISELEVEL = "noiseLevel";

  public static final String HUMIDITY = "humidity";

  public static final String ILLUMINANCE = "illuminance";

  /**
   * The foreign key column pointing at Record's id.
   */
  public static final String RECORD_RECORD_ID = "record_id";
}
