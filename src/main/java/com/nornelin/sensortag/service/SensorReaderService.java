/*
 * Android service that owns the connection to one SensorTag and turns the Bluetooth wrapper's
 * events into a connection state, buffered readings, app-local broadcasts and calls to registered
 * callbacks. Clients start it with an intent from newIntent, which connects at once, or bind to it
 * and reach the instance through the binder. While connected, a client calls discoverServices and
 * then enableSensors; the sensor values then arrive through onSensorBroadcastValueRead. Each value
 * is stored in the ValuesBuffer and passed to every callback through a single proxy dispatcher. If
 * the tag reports that it has no audio service, the phone's microphone, through SoundMeter,
 * provides sound levels instead, but only while the tag is connected and at least one callback is
 * registered.
 */
package com.nornelin.sensortag.service;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.nornelin.sensortag.App;
import com.nornelin.sensortag.bluetooth.SensortagBluetoothWrapper;
import com.nornelin.sensortag.model.ValuesBuffer;
import com.nornelin.sensortag.model.bluetooth.BatteryLevel;
import com.nornelin.sensortag.model.bluetooth.BluetoothBroadcastable;
import com.nornelin.sensortag.model.bluetooth.BluetoothReadable;
import com.nornelin.sensortag.model.bluetooth.sensors.AudioSensor;
import com.nornelin.sensortag.model.bluetooth.sensors.HumiditySensor;
import com.nornelin.sensortag.model.bluetooth.sensors.IlluminanceSensor;
import com.nornelin.sensortag.model.bluetooth.sensors.SoundMeter;
import com.nornelin.sensortag.model.bluetooth.sensors.TemperatureSensor;
import com.nornelin.sensortag.util.BluetoothUtils;
import com.nornelin.sensortag.util.LogUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import timber.log.Timber;

/**
 * The wrapper built in onCreate reports every connection and read event back to this object
 * through the Listener methods at the end of the class.
 */
public class SensorReaderService extends BaseService implements SensortagBluetoothWrapper.Listener {

    /**
     * Copy-on-write, so a callback that is added twice is stored once. Whether this set is empty
     * decides whether disconnect is allowed and whether the microphone meter runs.
     */
    private final Set<SensorReaderServiceCallback> callbacks = new CopyOnWriteArraySet<>();

    private SensortagBluetoothWrapper sensortagBluetoothWrapper;
    private final SensorReaderBinder sensorReaderBinder = new SensorReaderBinder();
    /**
     * Created together with the service, so the delayed state broadcast runs on the looper of the
     * thread that constructed the service.
     */
    private final Handler broadcastStateHandler = new Handler();
    /**
     * Keeps the latest value of each quantity so that a client registering later can be replayed
     * with triggerCallbackWithValuesBuffer. It is reset on disconnect.
     */
    private final ValuesBuffer valuesBuffer = new ValuesBuffer();
    /**
     * Created on first need in connectSoundLevelSensor and then reused, so stopping it only pauses
     * listening.
     */
    private SoundMeter soundMeter = null;

    /**
     * onBind and onStartCommand overwrite this with the intent extra, even when that extra is
     * null. connectToSensor keeps it when it is given null.
     */
    private BluetoothDevice bluetoothDevice = null;
    /**
     * Stays null until onCreate builds the proxy, so no listener event may reach it before then.
     */
    private SensorReaderServiceCallback callbackDispatcher = null;
    private BroadcastReceiver disconnectReceiver = null;
    private SensorState sensorState = SensorState.DISCONNECTED;
    /**
     * Stops enableSensors from starting a second round of broadcasts. It is cleared by
     * onBroadcastableConnectionsDone or by a disconnect.
     */
    private boolean isEnablingSensors = false;
    /**
     * Lets discoverServices answer from the cache after the first discovery. It is cleared on
     * disconnect so that the next connection discovers again.
     */
    private boolean isServicesDiscovered = false;
    /**
     * Starts true and is set to false only in onBroadcastableServiceUnavailable. Nothing in this
     * class sets it back, so the microphone fallback lasts as long as this service object.
     */
    private boolean useSensortagAudioSensor = true;

    private static final String BLE_DEVICE = "BLE_DEVICE";
    private static final String LOG_TAG = "connection";
    private static final int INTERVAL_BROADCAST_STATE = 1000;
    /**
     * Every broadcast from this class uses this one action, and receivers tell the kinds apart by
     * the boolean extras read through the isBroadcasting helpers.
     */
    private static final String BROADCAST_ACTION = SensorReaderService.class.getName();
    // Broadcast fields
    private static final String BROADCAST_SENSOR_CONNECTED = SensorReaderService.class.getName() + "BROADCAST_SENSOR_CONNECTED";
    private static final String BROADCAST_SENSOR = SensorReaderService.class.getName() + "BROADCAST_SENSOR";
    private static final String BROADCAST_CHARACTERISTIC_CHANGE = SensorReaderService.class.getName() + "BROADCAST_CHARACTERISTIC_CHANGE";
    private static final String BROADCAST_DISCONNECT_SENSOR = SensorReaderService.class.getName() + "BROADCAST_DISCONNECT_SENSOR";

    /**
     * A null device is put into the extra as is. onStartCommand then clears the stored device, so
     * no connection is attempted.
     */
    public static Intent newIntent(Context context, @Nullable BluetoothDevice bluetoothDevice) {
        Intent intent = new Intent(context, SensorReaderService.class);
        intent.putExtra(BLE_DEVICE, bluetoothDevice);
        return intent;
    }

    public static IntentFilter newBroadcastIntentFilter() {
        return new IntentFilter(BROADCAST_ACTION);
    }

    /**
     * Static, so any component can ask for a disconnect without holding the service. The receiver
     * registered in onCreate picks the request up, and it takes effect only when no callback is
     * registered.
     */
    public static void broadcastDisconnectSensor(Context context) {
        Intent intentBroadcast = new Intent(BROADCAST_ACTION);
        intentBroadcast.putExtra(BROADCAST_DISCONNECT_SENSOR, true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intentBroadcast);
    }

    /**
     * Reads the flag from the intent's extras and gives false when the key is absent.
     */
    public static boolean isBroadcastingSensorConnected(Intent intent) {
        return intent.getExtras().getBoolean(BROADCAST_SENSOR_CONNECTED, false);
    }

    public static boolean isBroadcastingCharacteristicChange(Intent intent) {
        return intent.getExtras().getBoolean(BROADCAST_CHARACTERISTIC_CHANGE, false);
    }

    public static boolean isBroadcastingDisconnectSensor(Intent intent) {
        return intent.getExtras().getBoolean(BROADCAST_DISCONNECT_SENSOR, false);
    }

    /**
     * Gives the device that the service had stored when it sent the broadcast, which can be null.
     */
    public static BluetoothDevice retrieveSensorFromBroadcast(Intent intent) {
        return intent.getExtras().getParcelable(BROADCAST_SENSOR);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initCallbackDispatcher();

        // Posted once only, so the state is broadcast a single time about one second after
        // creation; later broadcasts come from onSensortagConnected and onSensortagDisconnected.
        broadcastStateHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        broadcastConnectionState();
                    }
                },
                INTERVAL_BROADCAST_STATE
        );

        // The service listens on its own action, so broadcastDisconnectSensor from anywhere in the
        // app reaches disconnect(); this receiver is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(disconnectReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (isBroadcastingDisconnectSensor(intent)) {
                    disconnect();
                }
            }

        }, newBroadcastIntentFilter());

        sensortagBluetoothWrapper = new SensortagBluetoothWrapper(this, this);
    }

    /**
     * Builds a dynamic proxy of the callback interface, so that one call on callbackDispatcher is
     * repeated on every registered callback. If a callback throws, the loop stops. The exception
     * reaches the caller wrapped, because Method.invoke raises InvocationTargetException and the
     * proxy wraps that as UndeclaredThrowableException.
     */
    private void initCallbackDispatcher() {
        InvocationHandler handler = new InvocationHandler() {

            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

                for (SensorReaderServiceCallback callback : callbacks) {
                    // The copy-on-write set iterates a snapshot, so a callback may be added or
                    // removed during dispatch, from any thread; every interface method returns
                    // void, so returning null is valid for all of them.
                    method.invoke(callback, args);
                }

                return null;
            }
        };
        callbackDispatcher = (SensorReaderServiceCallback) Proxy.newProxyInstance(
                SensorReaderServiceCallback.class.getClassLoader(),
                new Class[]{SensorReaderServiceCallback.class},
                handler
        );
    }

    /**
     * CONNECTING counts as not connected here. The device extra may be null if no device was ever
     * supplied.
     */
    private void broadcastConnectionState() {
        Intent intentBroadcast = new Intent(BROADCAST_ACTION);
        boolean isSensorStateConnected = sensorState.equals(SensorState.CONNECTED);
        intentBroadcast.putExtra(BROADCAST_SENSOR_CONNECTED, isSensorStateConnected);
        intentBroadcast.putExtra(BROADCAST_SENSOR, bluetoothDevice);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intentBroadcast);
    }

    /**
     * Refuses while any callback is registered, so one client cannot cut the connection from under
     * another. It only logs the refusal.
     */
    private void disconnect() {
        Timber.d("Try to disconnecting sensor");
        if(callbacks.isEmpty()) {
            Timber.d("Actually disconnecting sensor");
            sensortagBluetoothWrapper.disconnectSensortag();

        } else {
            Timber.d("There are wrappers still connected, cannot disconnect sensor");
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding replaces the stored device with the one in the bind intent, but it does not
        // connect.
        bluetoothDevice = intent.getParcelableExtra(BLE_DEVICE);
        return sensorReaderBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        bluetoothDevice = intent.getParcelableExtra(BLE_DEVICE);
        connectToSensor(bluetoothDevice);

        // Not sticky, so if the system kills the process the service is not restarted with a null
        // intent.
        return START_NOT_STICKY;
    }

    /**
     * A null argument reuses the stored device. The connection is attempted only when a device is
     * known and BluetoothUtils reports Bluetooth ready, and otherwise it is skipped silently. The
     * second argument passes on whether this service already considers itself CONNECTED.
     */
    public void connectToSensor(@Nullable BluetoothDevice bluetoothDevice) {
        String deviceAddress = (bluetoothDevice != null) ? bluetoothDevice.getAddress() : "null";
        Timber.tag(LOG_TAG).d("connectToSensor(" + deviceAddress + ")");

        if (bluetoothDevice != null) {
            this.bluetoothDevice = bluetoothDevice;
        }

        if (this.bluetoothDevice != null && BluetoothUtils.isBluetoothReadyToUse()) {
            sensortagBluetoothWrapper.connectToSensortag(this.bluetoothDevice, sensorState.equals(SensorState.CONNECTED));
        }
    }

    @Override
    public void onDestroy() {
        // The receiver registered in onCreate is removed first, so a late disconnect request
        // cannot call into a connection that has been closed.
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(disconnectReceiver);
        sensortagBluetoothWrapper.closeConnection();
        if (soundMeter != null) {
            soundMeter.stopListening();
            soundMeter = null;
        }
    }

    /**
     * Returns the same buffer instance that the service keeps writing to, not a snapshot.
     */
    public ValuesBuffer readValueBuffer() {
        return valuesBuffer;
    }

    /**
     * Replays the buffered readings to one callback directly, bypassing the dispatcher, and skips
     * any quantity whose buffered value is NaN. For example, with only the humidity set, the
     * callback receives a single onHumidityRead.
     */
    public void triggerCallbackWithValuesBuffer(SensorReaderServiceCallback callback) {

        if (!Double.isNaN(valuesBuffer.getTemperature())) {
            callback.onTemperatureRead(valuesBuffer.getTemperature());
        }
        if (!Double.isNaN(valuesBuffer.getTargetTemperature())) {
            callback.onTargetTemperatureRead(valuesBuffer.getTargetTemperature());
        }
        if (!Double.isNaN(valuesBuffer.getHumidity())) {
            callback.onHumidityRead(valuesBuffer.getHumidity());
        }
        if (!Double.isNaN(valuesBuffer.getSoundLevel())) {
            callback.onSoundLevelRead(valuesBuffer.getSoundLevel());
        }
        if (!Double.isNaN(valuesBuffer.getIlluminance())) {
            callback.onIlluminanceRead(valuesBuffer.getIlluminance());
        }
    }

    /**
     * The caller must be CONNECTED, otherwise it throws IllegalStateException. After the first
     * discovery, the callbacks are told at once and no Bluetooth request is made.
     */
    public void discoverServices() {
        if (!sensorState.equals(SensorState.CONNECTED)) {
            throw new IllegalStateException("Cannot discover services if sensor is disconnected");
        }
        if (!isServicesDiscovered) {
            sensortagBluetoothWrapper.discoverServices();
        } else {
            callbackDispatcher.onServicesDiscovered();
        }
    }

    /**
     * The result comes back through onSensorSimpleValueRead as onBatteryLevelRead, or through
     * onReadableServiceUnavailable as onBatteryServiceUnavailable.
     */
    public void readBatteryLevel() {
        sensortagBluetoothWrapper.read(BatteryLevel.getInstance());
    }

    /**
     * Asks the wrapper to stream the four sensor kinds. Each one either yields values through
     * onSensorBroadcastValueRead or is reported through onBroadcastableServiceUnavailable, and the
     * end of the batch arrives as onBroadcastableConnectionsDone.
     */
    public void enableSensors() {
        if (!isEnablingSensors) {
            isEnablingSensors = true;
            List<BluetoothBroadcastable> bluetoothBroadcastables = new ArrayList<>();
            bluetoothBroadcastables.add(TemperatureSensor.getInstance());
            bluetoothBroadcastables.add(HumiditySensor.getInstance());
            bluetoothBroadcastables.add(IlluminanceSensor.getInstance());
            bluetoothBroadcastables.add(AudioSensor.getInstance());
            sensortagBluetoothWrapper.broadcast(bluetoothBroadcastables);
        }
    }

    /**
     * Registering can start the microphone meter, since the callback set is no longer empty.
     */
    public void addCallback(SensorReaderServiceCallback callback) {
        Timber.d("addCallback(" + callback + ")");
        callbacks.add(callback);
        manageEnablingSoundMeter();
    }

    /**
     * Removing the last callback stops the microphone meter through manageEnablingSoundMeter.
     */
    public void removeCallback(SensorReaderServiceCallback callback) {
        Timber.d("removeCallback()");
        callbacks.remove(callback);
        manageEnablingSoundMeter();
    }

    /**
     * The meter runs only when all three conditions hold. Example: the tag lacks the audio
     * service, so the flag becomes false. A callback added while CONNECTED then starts listening,
     * and removing the last callback stops it. Whenever any condition fails, stopListening is
     * called on an existing meter even if it is not listening.
     */
    private void manageEnablingSoundMeter() {
        if (!callbacks.isEmpty() && sensorState.equals(SensorState.CONNECTED) && !useSensortagAudioSensor) {
            connectSoundLevelSensor();
        } else if (soundMeter != null) {
            soundMeter.stopListening();
        }
    }

    private void connectSoundLevelSensor() {

        // Without the RECORD_AUDIO permission it only logs, so no sound levels are produced by
        // either source.
        if (ContextCompat.checkSelfPermission(App.getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            Timber.d("You must have the permission " + Manifest.permission.RECORD_AUDIO + " to use the sound level feature");
        } else {
            if (soundMeter == null) {
                soundMeter = new SoundMeter();
            }
            // Each microphone level is stored in the buffer before dispatch, so
            // triggerCallbackWithValuesBuffer can replay it later.
            soundMeter.startListening(new SoundMeter.SoundMeterListener() {
                @Override
                public void onSoundLevel(double level) {
                    valuesBuffer.setSoundLevel(level);
                    callbackDispatcher.onSoundLevelRead(level);
                }
            }, SoundMeter.DEFAULT_INTERVAL);
        }
    }

    public SensorState getSensorState() {
        return sensorState;
    }

    /**
     * Recording needs a meter that already exists, so it does nothing unless the microphone
     * fallback has run at least once.
     */
    public void startSoundRecordOverTime() {
        if (soundMeter != null) {
            soundMeter.startRecord();
        }
    }

    public List<Short> stopSoundRecordOverTime() {
        // Gives an empty list when no meter was ever created.
        return (soundMeter == null) ? Collections.<Short>emptyList() : soundMeter.stopRecord();
    }

    /***********************************************************************************************
     * SensortagBluetoothWrapper.Listener
     **********************************************************************************************/

    @Override
    public void onSensortagConnecting() {
        // Set by the wrapper while a connection is in progress. broadcastConnectionState reports
        // this state as not connected.
        sensorState = SensorState.CONNECTING;
    }

    @Override
    public void onSensortagAlreadyConnected() {
        // The state is left unchanged and nothing is broadcast here. Only the callbacks hear about
        // the connection.
        callbackDispatcher.onConnected();
    }

    @Override
    public void onSensortagConnectionInvalidated() {
        sensorState = SensorState.DISCONNECTED;
    }

    @Override
    public void onSensortagConnected() {
        // The state is set before dispatch so that a callback which calls discoverServices from
        // onConnected passes its CONNECTED check. The meter is checked last because it also needs
        // CONNECTED.
        sensorState = SensorState.CONNECTED;
        callbackDispatcher.onConnected();
        broadcastConnectionState();
        manageEnablingSoundMeter();
    }

    @Override
    public void onSensortagDisconnected() {
        // The state and both flags are cleared before the callbacks run, so a callback may
        // reconnect and start discovery and enabling again. The buffer is cleared after the
        // broadcast.
        sensorState = SensorState.DISCONNECTED;
        isServicesDiscovered = false;
        isEnablingSensors = false;
        callbackDispatcher.onDisconnected();
        broadcastConnectionState();
        valuesBuffer.resetBuffer();
        if (soundMeter != null) {
            soundMeter.stopListening();
        }
    }

    @Override
    public void onSensortagServicesDiscovered() {
        isServicesDiscovered = true;
        callbackDispatcher.onServicesDiscovered();
    }

    @Override
    public void onReadableServiceUnavailable(BluetoothReadable bluetoothReadable) {
        // Only the battery service is reported to the callbacks. Any other readable that is
        // unavailable is ignored.
        if (bluetoothReadable instanceof BatteryLevel) {
            callbackDispatcher.onBatteryServiceUnavailable();
        }
    }

    @Override
    public void onBroadcastableServiceUnavailable(BluetoothBroadcastable bluetoothBroadcastable) {
        // The sensor is matched by service UUID against the audio sensor. Making the flag false
        // here lets manageEnablingSoundMeter switch to the microphone once the batch is done.
        if (bluetoothBroadcastable.getServiceUUID().equals(AudioSensor.getInstance().getServiceUUID())) {
            useSensortagAudioSensor = false;
        }
    }

    @Override
    public void onBroadcastableConnectionsDone() {
        // The flag is cleared before notifying, so a callback may call enableSensors again. The
        // meter check is handed to runOnMainThread, while onSensorsEnabled is dispatched on the
        // current thread.
        isEnablingSensors = false;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                manageEnablingSoundMeter();
            }
        });
        callbackDispatcher.onSensorsEnabled();
    }

    @Override
    public void onSensorBroadcastValueRead(BluetoothBroadcastable source, BluetoothGattCharacteristic characteristic) {
        // The broadcast carries only the device and a change flag, not the value, and it is sent
        // before the value is parsed and stored.
        Intent intentBroadcast = new Intent(BROADCAST_ACTION);
        intentBroadcast.putExtra(BROADCAST_CHARACTERISTIC_CHANGE, true);
        intentBroadcast.putExtra(BROADCAST_SENSOR, bluetoothDevice);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intentBroadcast);
        readBroadcastable(source, characteristic);
    }

    private void readBroadcastable(BluetoothBroadcastable source, BluetoothGattCharacteristic characteristic) {
        LogUtils.logInstance(this, "onReadValue()");
        // The characteristic is parsed twice, once for the ambient temperature and once for the
        // target temperature. Both values are buffered before either callback runs.
        if (source instanceof TemperatureSensor) {
            valuesBuffer.setTemperature(TemperatureSensor.getInstance().readValue(characteristic).getAmbientTemperature());
            valuesBuffer.setTargetTemperature(TemperatureSensor.getInstance().readValue(characteristic).getTargetTemperature());
            callbackDispatcher.onTemperatureRead(valuesBuffer.getTemperature());
            callbackDispatcher.onTargetTemperatureRead(valuesBuffer.getTargetTemperature());
        } else if (source instanceof HumiditySensor) {
            valuesBuffer.setHumidity(HumiditySensor.getInstance().readValue(characteristic));
            callbackDispatcher.onHumidityRead(valuesBuffer.getHumidity());
        } else if (source instanceof IlluminanceSensor) {
            valuesBuffer.setIlluminance(IlluminanceSensor.getInstance().readValue(characteristic));
            callbackDispatcher.onIlluminanceRead(valuesBuffer.getIlluminance());
        } else if (source instanceof AudioSensor) {
            valuesBuffer.setSoundLevel(AudioSensor.getInstance().readValue(characteristic));
            callbackDispatcher.onSoundLevelRead(valuesBuffer.getSoundLevel());
        }
    }

    @Override
    public void onSensorSimpleValueRead(BluetoothReadable source, BluetoothGattCharacteristic characteristic) {
        readReadable(source, characteristic);
    }

    private void readReadable(BluetoothReadable source, BluetoothGattCharacteristic characteristic) {
        LogUtils.logInstance(this, "onReadValue()");
        if (source instanceof BatteryLevel) {
            // The battery value is dispatched without being stored, so
            // triggerCallbackWithValuesBuffer never replays it.
            Integer readValue = BatteryLevel.getInstance().readValue(characteristic);
            callbackDispatcher.onBatteryLevelRead(readValue);
        }
    }

    /**
     * Every method returns void, which is what lets the dispatcher proxy return null for all of
     * them.
     */
    public interface SensorReaderServiceCallback {
        void onServicesDiscovered();

        void onSensorsEnabled();

        void onConnected();

        void onDisconnected();

        void onBatteryLevelRead(Integer level);

        void onBatteryServiceUnavailable();

        void onTemperatureRead(Double temperature);

        void onTargetTemperatureRead(Double temperature);

        void onHumidityRead(Double humidity);

        void onSoundLevelRead(Double levelDb);

        void onIlluminanceRead(Double lux);
    }

    /**
     * Gives bound clients in the same process direct access to the service instance.
     */
    public class SensorReaderBinder extends Binder {

        public SensorReaderService getService() {
            return SensorReaderService.this;
        }
    }

    /**
     * Only CONNECTED enables discovery and the microphone meter, and only CONNECTED is broadcast
     * as connected.
     */
    public enum SensorState {
        DISCONNECTED,
        CONNECTING,
        CONNECTED
    }
}
