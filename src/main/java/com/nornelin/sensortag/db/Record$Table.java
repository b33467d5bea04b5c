package com.nornelin.sensortag.db;

/**
 * This is generated code. Please do not modify. Holds the table and column names of {@link Record}.
 */
public final class Record$Table {

  public static final String TABLE_NAME = "Record";

  public static final String ID = "id";

  public static final String NAME = "name";

  public static final String LOCATION = "location";

  public static final String LATITUDE = "latitude";

  public static final String LONGITUDE = "longitude";

  public static final String DATE = "date";

  public static final String FINISH = "finish";

  public static final String COMFORTRATING = "comfortRating";
}
