/*
 * Runs recording sessions that sample a Bluetooth sensor once a second into database records and
 * tag them with the device's location. Each start command connects the location client, binds the
 * sensor reader on first use and opens a new Record; the sensor callback only caches the latest
 * readings, which createSample copies into a Sample each tick. A local stop broadcast closes every
 * running record, and a finished record without a location stays pending for a minute so a late
 * address can still reach it. State changes go out as local broadcasts on a single action, told
 * apart by boolean extras.
 */
package com.nornelin.sensortag.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.nornelin.sensortag.App;
import com.nornelin.sensortag.db.DBProvider;
import com.nornelin.sensortag.db.Record;
import com.nornelin.sensortag.db.Sample;
import com.nornelin.sensortag.util.LocationUtils;
import com.nornelin.sensortag.util.NumberUtils;
import com.nornelin.sensortag.util.SensorReaderWrapper;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

public class RecordLoggerService extends BaseService {

    /**
     * Every broadcast uses this one action, so a single receiver with newBroadcastIntentFilter
     * hears recording, stop, new-record and updated events and checks the extras to tell them
     * apart.
     */
    private static final String BROADCAST_ACTION = RecordLoggerService.class.getName();

    private static final String BROADCAST_IS_RECORDING = RecordLoggerService.class.getName() + "BROADCAST_IS_RECORDING";
    private static final String BROADCAST_STOP_RECORDING = RecordLoggerService.class.getName() + "BROADCAST_STOP_RECORDING";
    private static final String BROADCAST_NEW_RECORD_AVAILABLE = RecordLoggerService.class.getName() + "BROADCAST_NEW_RECORD_AVAILABLE";
    private static final String BROADCAST_RECORD_UPDATED = RecordLoggerService.class.getName() + "BROADCAST_RECORD_UPDATED";

    private static final String BROADCAST_START_DATE_RECORD = RecordLoggerService.class.getName() + "BROADCAST_START_DATE_RECORD";

    private static final String EXTRA_BLUETOOTH_DEVICE = RecordLoggerService.class.getName() + "EXTRA_BLUETOOTH_DEVICE";

    private SensorReaderWrapper mSensorReaderWrapper;

    private BluetoothDevice mBluetoothDevice;
    private final Callback mCallback = new Callback();

    private final LocationUpdater mLocationUpdater = new LocationUpdater();
    private GoogleApiClient mGoogleApiClient;
    private AddressRetriever mAddressRetriever;
    private BroadcastReceiver mStopReceiver;

    /**
     * Delay in milliseconds between sampling attempts for each running record.
     */
    private static final int RECORD_INTERVAL = 1000;
    private final Handler mHandler = new Handler();
    /**
     * Copy-on-write lists let the stop receiver iterate mRecords while stopRecord removes from it,
     * since iteration runs over a snapshot.
     */
    private List<Record> mRecords = new CopyOnWriteArrayList<>();
    /**
     * Records already stopped and saved but still open to a location update; the location listener
     * stays registered while this or mRecords is non-empty.
     */
    private List<Record> mPendingFinishingRecords = new CopyOnWriteArrayList<>();

    // measures
    private Double mIlluminance;
    private Double mHumidity;
    private Double mTemperature;
    private Double mSoundLevel;

    public static IntentFilter newBroadcastIntentFilter() {
        return new IntentFilter(BROADCAST_ACTION);
    }

    private static Intent newBroadcastRecording(Record record) {
        Intent broadcast = new Intent(BROADCAST_ACTION);
        broadcast.putExtra(BROADCAST_IS_RECORDING, true);
        // Only sent after createSample has added a sample, so the first sample's time is the
        // recording's start.
        broadcast.putExtra(BROADCAST_START_DATE_RECORD, record.getTimeRecords().get(0).getDateRecord().getTime());
        return broadcast;
    }

    public static Intent newBroadcastToStopRecording() {
        Intent broadcast = new Intent(BROADCAST_ACTION);
        broadcast.putExtra(BROADCAST_STOP_RECORDING, true);
        return broadcast;
    }

    private static Intent newBroadcastNewRecordAvailable() {
        Intent broadcast = new Intent(BROADCAST_ACTION);
        broadcast.putExtra(BROADCAST_NEW_RECORD_AVAILABLE, true);
        return broadcast;
    }

    private static Intent newBroadcastRecordUpdated() {
        Intent broadcast = new Intent(BROADCAST_ACTION);
        broadcast.putExtra(BROADCAST_RECORD_UPDATED, true);
        return broadcast;
    }

    public static boolean isBroadcastingNewRecordAvailable(Intent broadcast) {
        return broadcast.getBooleanExtra(BROADCAST_NEW_RECORD_AVAILABLE, false);
    }

    public static boolean isBroadcastingRecording(Intent broadcast) {
        return broadcast.getBooleanExtra(BROADCAST_IS_RECORDING, false);
    }

    public static boolean isBroadcastingRecordUpdated(Intent broadcast) {
        return broadcast.getBooleanExtra(BROADCAST_RECORD_UPDATED, false);
    }

    @Nullable
    public static Date retrieveStartRecordDateFromBroadcast(Intent broadcast) {
        // Only recording broadcasts carry the start date; for the other broadcasts built here this
        // returns null.
        return broadcast.getExtras().containsKey(BROADCAST_START_DATE_RECORD) ?
                new Date(broadcast.getLongExtra(BROADCAST_START_DATE_RECORD, 0)) :
                null;
    }

    public static boolean isBroadcastingToStopRecording(Intent broadcast) {
        return broadcast.getBooleanExtra(BROADCAST_STOP_RECORDING, false);
    }

    public static Intent newIntent(BluetoothDevice bluetoothDevice) {
        Intent intent = new Intent(App.getContext(), RecordLoggerService.class);
        intent.putExtra(EXTRA_BLUETOOTH_DEVICE, bluetoothDevice);
        return intent;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver is unregistered in onDestroy, so it lives as long as the service.
        LocalBroadcastManager.getInstance(App.getContext()).registerReceiver(mStopReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A stop request ends all records running at that moment.
                if (isBroadcastingToStopRecording(intent)) {

                    for (Record record : mRecords) {
                        stopRecord(record);
                    }
                }
            }
        }, newBroadcastIntentFilter());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Location setup comes before handleStartIntent; when the client is already connected it
        // registers the listener right away, otherwise onConnected registers it if any record is
        // running or pending by then.
        setupLocation();
        handleStartIntent(intent);
        // With START_NOT_STICKY the system does not recreate a killed service without a new start
        // intent, so an interrupted recording is not resumed.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(App.getContext()).unregisterReceiver(mStopReceiver);
        // Sampling, location updates and the client's connection end with the service.
        mHandler.removeCallbacksAndMessages(null);
        if (mGoogleApiClient != null) {
            LocationUtils.releaseLocationListener(mGoogleApiClient, mLocationUpdater);
            mGoogleApiClient.disconnect();
        }
        mSensorReaderWrapper.disconnectWrapper();
    }

    /**
     * Stores each of the four measures used in samples into its field, overwriting the previous
     * value; the fields stay null until their first reading, and the other sensor events are
     * ignored here.
     */
    private class Callback implements SensorReaderWrapper.SensorReaderCallback {

        @Override
        public void onSensorConnected() {
        }

        @Override
        public void onSensorsEnabled() {
        }

        @Override
        public void onBatteryServiceUnavailable() {
        }

        @Override
        public void onTemperatureRead(Double temperatureC) {
            mTemperature = temperatureC;
        }

        @Override
        public void onTargetTemperatureRead(Double targetTemperatureC) {
        }

        @Override
        public void onIlluminanceRead(Double illuminanceLux) {
            mIlluminance = illuminanceLux;
        }

        @Override
        public void onHumidityRead(Double humidityPercent) {
            mHumidity = humidityPercent;
        }

        @Override
        public void onSoundLevelRead(Double soundLevelDB) {
            mSoundLevel = soundLevelDB;
        }

        @Override
        public void onBatteryLevelRead(Integer batteryLevel) {
        }

        @Override
        public void onSensorDisconnected() {
        }
    }

    /**
     * Each call opens another concurrent record; all running records sample the same cached
     * readings on their own one-second schedule.
     */
    public void startRecord() {
        Timber.d("startRecord");
        final Record record = new Record();
        record.setFinish(false);
        record.setDate(new Date());

        mRecords.add(record);
        // start to record
        createSample(record);
    }

    private void broadcastNewRecordAvailable() {
        LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(newBroadcastNewRecordAvailable());
    }

    private void stopRecord(final Record record) {
        Timber.d("stopRecord");
        // Drops the pending createSample runnable, which was posted with this record as its token,
        // so sampling for this record stops.
        mHandler.removeCallbacksAndMessages(record);
        // A record gets samples only after all four readings were valid; one with none is removed
        // without being saved or announced.
        if (!record.getTimeRecords().isEmpty()) {
            record.setFinish(true);

            // save record
            DBProvider.updateRecord(record);
            broadcastNewRecordAvailable();

            mRecords.remove(record);
            // Moving the record to the pending list keeps the location listener alive and lets
            // updateLocation still fill in its address.
            mPendingFinishingRecords.add(record);
            if (record.getLocation() != null) {
                finallyStopRecord(record);
            } else {
                Timber.d("No location for record, try for 1 minutes");
                // Without a location yet, the record waits 60 seconds (1000 * 60 ms) before its
                // final release so a location arriving in that minute can still be written to it;
                // this runs on a fresh Handler, not mHandler, so onDestroy's
                // removeCallbacksAndMessages does not cancel it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finallyStopRecord(record);
                    }
                }, 1000 * 60);
            }
        } else {
            mRecords.remove(record);
            finallyStopRecord(record);
        }
    }

    private void finallyStopRecord(final Record record) {
        // Removing the record from pending first lets the emptiness check below see whether it was
        // the last one.
        mPendingFinishingRecords.remove(record);
        releaseLocationListenerIfPossible();
    }

    private void releaseLocationListenerIfPossible() {
        Timber.d("releaseLocationListenerIfPossible");
        // The listener is kept while any record runs or awaits its location; only when both lists
        // are empty is it released.
        if (mRecords.isEmpty() && mPendingFinishingRecords.isEmpty()) {
            Timber.d("actually releasing LocationListener()");
            LocationUtils.releaseLocationListener(mGoogleApiClient, mLocationUpdater);
        }
    }

    private void createSample(final Record record) {
        Timber.d("createSample()");
        // With any reading missing or invalid the tick takes no sample but still reschedules, so
        // sampling begins once all four sensors have reported.
        if (areMeasuresValid()) {
            Sample sample = new Sample();
            sample.setRecord(record);
            // The sample is linked to the record both ways before saving; the record's first
            // sample later gives the recording's start date.
            record.getTimeRecords().add(sample);
            sample.setDateRecord(new Date());
            sample.setIlluminance(mIlluminance);
            sample.setHumidity(mHumidity);
            sample.setTemperature(mTemperature);
            sample.setNoiseLevel(mSoundLevel);
            Timber.i("Take sample");
            DBProvider.saveSample(sample);
            LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(newBroadcastRecording(record));
        }

        Timber.i("Delay createSample()");
        // Rescheduling after the work at uptime plus RECORD_INTERVAL makes ticks run about every
        // 1000 ms plus processing time; the record is the token stopRecord uses to cancel.
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                createSample(record);
            }
        }, record, SystemClock.uptimeMillis() + RECORD_INTERVAL);
    }

    private boolean areMeasuresValid() {
        // Validity is decided by NumberUtils.isANumber for each of the four cached readings.
        return NumberUtils.isANumber(mIlluminance) && NumberUtils.isANumber(mSoundLevel)
                && NumberUtils.isANumber(mTemperature) && NumberUtils.isANumber(mHumidity);
    }

    private void setupLocation() {
        // The client is built once per service instance and reused by later start commands.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(@Nullable Bundle bundle) {
                            // The connection may complete after records were added, so
                            // registration here depends on some record running or pending at that
                            // moment.
                            if (!mRecords.isEmpty() || !mPendingFinishingRecords.isEmpty()) {
                                // record in progress start location listener
                                LocationUtils.registerLocationUpdater(mGoogleApiClient, mLocationUpdater);
                            }
                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            //Ignored
                        }
                    })
                    .addApi(LocationServices.API)
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            Timber.d("error connection google API client : " + connectionResult);
                        }
                    })
                    .build();
        }

        // connect() is only called when the client is neither connected nor connecting, so
        // repeated starts do not restart a connection in progress.
        if (!mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) {
            mGoogleApiClient.connect();
        }

        if (mGoogleApiClient.isConnected()) {
            LocationUtils.registerLocationUpdater(mGoogleApiClient, mLocationUpdater);
        }
    }

    private void handleStartIntent(Intent intent) {
        mBluetoothDevice = intent.getParcelableExtra(EXTRA_BLUETOOTH_DEVICE);
        // The wrapper is created and bound only on the first start; later intents update
        // mBluetoothDevice but the wrapper keeps the device it was built with.
        if (mSensorReaderWrapper == null) {
            mSensorReaderWrapper = new SensorReaderWrapper(mBluetoothDevice);
            mSensorReaderWrapper.bind(this, mCallback);
        }
        startRecord();
    }

    private class LocationUpdater implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            Timber.d("location - onLocationChanged()");
            // A newer fix cancels the previous lookup, and a cancelled AsyncTask skips
            // onPostExecute, so only the latest location's address is applied.
            if (mAddressRetriever != null) {
                mAddressRetriever.cancel(true);
            }
            mAddressRetriever = new AddressRetriever(location, RecordLoggerService.this);
            mAddressRetriever.execute();
        }
    }

    public void updateLocation(android.location.Address address) {
        Timber.d("location - updateLocation(" + address + ")");
        // update running and pending records
        updateLocation(mRecords, address);
        updateLocation(mPendingFinishingRecords, address);
    }

    private void updateLocation(List<Record> records, android.location.Address address) {
        for (Record record : records) {
            // Each record, running or pending, gets the same locality and coordinates; a broadcast
            // goes out only when DBProvider.updateRecordLocation reports true.
            record.setLocation(address.getLocality());
            record.setLatitude(address.getLatitude());
            record.setLongitude(address.getLongitude());
            if (DBProvider.updateRecordLocation(record)) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(newBroadcastRecordUpdated());
            }
        }
    }

    private static class AddressRetriever extends AsyncTask<Void, Void, android.location.Address> {

        private Location mLocation;
        /**
         * A weak reference lets the service be collected while a lookup is running; onPostExecute
         * then skips the update.
         */
        private WeakReference<RecordLoggerService> mRecordLoggerServiceWeakReference;

        public AddressRetriever(Location location, RecordLoggerService recordLoggerService) {
            mLocation = location;
            mRecordLoggerServiceWeakReference = new WeakReference<>(recordLoggerService);
        }

        @Override
        protected android.location.Address doInBackground(Void... params) {
            // Runs on a background thread; when it returns null, onPostExecute leaves the records
            // unchanged.
            return LocationUtils.getAddressFromLocation(mLocation);
        }

        @Override
        protected void onPostExecute(android.location.Address address) {
            super.onPostExecute(address);

            if (mRecordLoggerServiceWeakReference.get() != null && address != null) {
                mRecordLoggerServiceWeakReference.get().updateLocation(address);
            }
        }
    }
}
