/*
 * Application entry point that exposes itself as a static context. At startup it installs
 * multidex, initialises the DBFlow database, optionally registers crash reporting and starts the
 * sensor reader service. The database step resets the database when the stored schema version
 * differs from the hard-coded one, then finishes records through DBProvider. A background listener
 * schedules a sensor disconnect broadcast five minutes after the app goes to the background and
 * cancels it when the app returns to the foreground.
 */
package com.nornelin.sensortag;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.nornelin.sensortag.db.DBProvider;
import com.nornelin.sensortag.db.DatabaseConfig;
import com.nornelin.sensortag.service.SensorReaderService;
import com.nornelin.sensortag.util.SharedPreferencesUtils;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;

public class App extends Application
{
    private static final String SESSION = App.class.getCanonicalName() + ".SESSION";
    private static final String DATABASE_VERSION = App.class.getCanonicalName().concat(".DATABASE_VERSION");
    /**
     * A handler with no Looper argument is bound to the looper of the thread that constructs App,
     * so the delayed disconnect runs on that thread.
     */
    private final Handler mHandlerDisconnectionSensor = new Handler();

    private static App sInstance;
    private static final int DELAY_DISCONNECT = 300000; // 5 min

    public App()
    {
        // Set in the constructor, so getContext returns this instance as soon as the Application
        // object exists, even before onCreate.
        sInstance = this;
    }

    public static App getContext()
    {
        return sInstance;
    }

    public static boolean isPortrait()
    {
        return (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        setupMultiDex();
        setupDatabase();

        enableCrashReportIfNecessary();

        setupSensorReaderService();
    }

    private void setupMultiDex()
    {
        MultiDex.install(this);
    }

    private void setupDatabase()
    {
        FlowManager.init(this);

        // Migration runs before finishRecords, so any reset has happened before records are
        // touched.
        migrateIfVersionHasChanged();
        DBProvider.finishRecords();
    }

    private void migrateIfVersionHasChanged()
    {
        SharedPreferences sessionPreferences = getSharedPreferences(SESSION, Context.MODE_PRIVATE);
        int databaseVersion = sessionPreferences.getInt(DATABASE_VERSION, 0);
        // The stored version defaults to 0, so a first launch also resets the database. Changing
        // this constant wipes the database once, on the next launch.
        int newVersion = 2;

        if (newVersion != databaseVersion) {
            FlowManager.getDatabase(DatabaseConfig.NAME).reset(this);

            // apply writes the preference asynchronously, so the new version is in memory
            // immediately but not yet on disk.
            sessionPreferences.edit().putInt(DATABASE_VERSION, newVersion).apply();
        }
    }

    private void enableCrashReportIfNecessary()
    {
        if (getResources().getBoolean(R.bool.is_crash_report_enable)) {
            CrashManager.register(this, getString(R.string.hockey_app_id), new CrashManagerListener()
            {
                @Override
                public boolean shouldAutoUploadCrashes()
                {
                    // Crashes are uploaded without asking the user.
                    return true;
                }
            });
        }
    }

    private void setupSensorReaderService()
    {
        startService(SensorReaderService.newIntent(this, SharedPreferencesUtils.getBluetoothDevice()));

        BackgroundManager backgroundManager = new BackgroundManager(this);
        backgroundManager.addListener(new BackgroundManager.Listener()
        {
            @Override
            public void onBecameForeground()
            {
                // Passing null removes every pending callback on this handler, which cancels a
                // scheduled disconnect.
                mHandlerDisconnectionSensor.removeCallbacksAndMessages(null);
            }

            @Override
            public void onBecameBackground()
            {
                // Each move to the background posts its own delayed disconnect; only a return to
                // the foreground cancels pending ones.
                mHandlerDisconnectionSensor.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        SensorReaderService.broadcastDisconnectSensor(getContext());
                    }
                }, DELAY_DISCONNECT);
            }
        });
    }
}
