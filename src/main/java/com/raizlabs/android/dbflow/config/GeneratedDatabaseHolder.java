package com.raizlabs.android.dbflow.config;

import com.nornelin.sensortag.db.DatabaseConfig$Database;

/**
 * This is generated code. Please do not modify. The app's databases, read by FlowManager.init.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

  public GeneratedDatabaseHolder() {
    add(new DatabaseConfig$Database());
  }
}
