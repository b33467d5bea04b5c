package com.nornelin.sensortag.db;

/**
 * {@link DatabaseConfig} holds the basic database description: its name and version.
 */
public class DatabaseConfig {

    public static final String NAME = "db_saint_gobain_sensor_tag";
    /**
     * The schema version; migrations are keyed to it.
     */
    public static final int VERSION = 2;
}
