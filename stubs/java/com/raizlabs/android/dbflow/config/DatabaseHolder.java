/*
 * Stand-in for DBFlow 2's DatabaseHolder: the list of databases that the app's generated
 * GeneratedDatabaseHolder registers, read by FlowManager.init.
 */
package com.raizlabs.android.dbflow.config;

import java.util.ArrayList;
import java.util.List;

public abstract class DatabaseHolder {

    final List<BaseDatabaseDefinition> databases = new ArrayList<>();

    protected void add(BaseDatabaseDefinition definition) {
        databases.add(definition);
    }
}
