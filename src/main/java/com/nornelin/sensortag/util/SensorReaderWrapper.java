/*
 * Connects UI code to a bound SensorReaderService for one Bluetooth device. bind starts or binds
 * the service and stores the caller's callback. The service connection registers the wrapper, then
 * either connects to the device or starts service discovery, depending on the sensor state.
 * Service events move the sensor through connect, service discovery and sensor enabling, and every
 * event for the UI goes through a proxy that reposts it onto the main thread. The read and record
 * methods delegate straight to the service and need it connected first; disconnectWrapper unbinds
 * and clears all state.
 */
package com.nornelin.sensortag.util;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nornelin.sensortag.model.ValuesBuffer;
import com.nornelin.sensortag.service.SensorReaderService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

public class SensorReaderWrapper implements SensorReaderService.SensorReaderServiceCallback {
    private Context context;

    /**
     * The caller's listener. It is set in bind and cleared in cleanBinding; each queued event
     * checks it when it runs.
     */
    private SensorReaderCallback sensorReaderCallback;
    private final SensorReaderServiceConnection sensorReaderServiceConnection
            = new SensorReaderServiceConnection();
    /**
     * Null until onServiceConnected and again after cleanBinding. Methods that use it directly
     * fail in those periods.
     */
    private SensorReaderService sensorReaderService;
    /**
     * A proxy implementing SensorReaderCallback; every call on it is queued to the main thread and
     * forwarded to sensorReaderCallback.
     */
    private SensorReaderCallback callbackDispatcher = null;
    private BluetoothDevice bluetoothDevice;
    private Handler callbackHandler;


    /**
     * Constructor with bluetoothDevice.
     *
     * @param bluetoothDevice The Bluetooth device to read SensorTag values from.
     */
    public SensorReaderWrapper(@NonNull BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
        // A main-looper Handler makes listener calls run on the UI thread, whatever thread the
        // service calls the wrapper on.
        this.callbackHandler = new Handler(Looper.getMainLooper());
        initCallbackDispatcher();
    }

    private void initCallbackDispatcher() {
        InvocationHandler myInvocationHandler = new InvocationHandler() {
            @Override
            public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
                // The listener is checked here, to avoid posting with no one to receive, and again
                // inside the Runnable, because it may be cleared before the post runs.
                if (sensorReaderCallback != null) {
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            //just forward to the listener
                            if (sensorReaderCallback != null) {
                                try {
                                    // The same Method and arguments are replayed on the real
                                    // listener. An exception thrown by the listener arrives
                                    // wrapped in InvocationTargetException and is only printed, so
                                    // it does not escape the Handler.
                                    method.invoke(sensorReaderCallback, args);
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                } catch (InvocationTargetException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
                // Null fits because every SensorReaderCallback method returns void.
                return null;
            }
        };

        callbackDispatcher = (SensorReaderCallback) Proxy.newProxyInstance(SensorReaderCallback.class.getClassLoader(),
                new Class[]{SensorReaderCallback.class}, myInvocationHandler);
    }

    /**
     * Bind wrapper to BLE service.
     *
     * @param context Current running context.
     */
    public void bind(Context context, @NonNull SensorReaderCallback sensorReaderCallback) {
        LogUtils.logInstance(this, "bind()");
        this.context = context;
        this.sensorReaderCallback = sensorReaderCallback;
        Intent readerIntent = SensorReaderService.newIntent(this.context, this.bluetoothDevice);
        // BIND_AUTO_CREATE creates the service if needed. Setup continues asynchronously in
        // SensorReaderServiceConnection.onServiceConnected, so the service-backed methods cannot
        // be used right after bind returns.
        this.context.bindService(readerIntent, this.sensorReaderServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Read values buffer.
     *
     * @return Current values buffer.
     */
    public ValuesBuffer readCurrentValueBuffer() {
        return sensorReaderService.readValueBuffer();
    }

    /**
     * Start record sound as certain time interval.
     */
    public void startSoundRecordOverTime() {
        sensorReaderService.startSoundRecordOverTime();
    }

    /**
     * Stop record sound as certain time interval and retrieve record.
     */
    public List<Short> stopSoundRecordOverTime() {
        return sensorReaderService.stopSoundRecordOverTime();
    }

    /**
     * Disconnect & unbind SensorTag.
     */
    public void disconnectWrapper() {
        LogUtils.logInstance(this, "disconnectWrapper()");
        // A null context means bind was never called or the wrapper is already cleaned, so
        // unbinding is skipped; the clean-up still runs.
        if (context != null) {
            this.context.unbindService(this.sensorReaderServiceConnection);
        }
        cleanBinding();
    }

    /**
     * Detaching from the service stops further events reaching this wrapper, and clearing the
     * listener makes any events already queued on the main thread do nothing.
     */
    private void cleanBinding() {
        if (sensorReaderService != null) {
            sensorReaderService.removeCallback(this);
            sensorReaderService = null;
        }
        context = null;
        sensorReaderCallback = null;
    }

    /**
     * Asynchronous call to read battery level.
     */
    public void readBatteryLevel() {
        sensorReaderService.readBatteryLevel();
    }

    @Override
    public void onConnected() {
        // The listener hears of the connection first; discovery then follows, and its completion
        // in onServicesDiscovered enables the sensors.
        this.callbackDispatcher.onSensorConnected();
        sensorReaderService.discoverServices();
        sensorReaderService.triggerCallbackWithValuesBuffer(this);
    }

    @Override
    public void onDisconnected() {
        this.callbackDispatcher.onSensorDisconnected();
    }

    @Override
    public void onServicesDiscovered() {
        // Sensors are enabled only after discovery, because enabling follows from this callback.
        sensorReaderService.enableSensors();
    }

    @Override
    public void onSensorsEnabled() {
        this.callbackDispatcher.onSensorsEnabled();
    }

    @Override
    public void onBatteryServiceUnavailable() {
        this.callbackDispatcher.onBatteryServiceUnavailable();
    }

    @Override
    public void onTemperatureRead(Double temperature) {
        this.callbackDispatcher.onTemperatureRead(temperature);
    }

    @Override
    public void onTargetTemperatureRead(Double irTemperature) {
        this.callbackDispatcher.onTargetTemperatureRead(irTemperature);
    }

    @Override
    public void onHumidityRead(Double humidity) {
        this.callbackDispatcher.onHumidityRead(humidity);
    }

    @Override
    public void onIlluminanceRead(Double illuminance) {
        this.callbackDispatcher.onIlluminanceRead(illuminance);
    }

    @Override
    public void onSoundLevelRead(Double soundLevel) {
        this.callbackDispatcher.onSoundLevelRead(soundLevel);
    }

    @Override
    public void onBatteryLevelRead(Integer batteryLevel) {
        this.callbackDispatcher.onBatteryLevelRead(batteryLevel);
    }

    private class SensorReaderServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogUtils.logInstance(SensorReaderWrapper.this, "onServiceConnected");
            // The binder is assumed to be the service's own SensorReaderBinder, so this only works
            // with the service in the same process.
            sensorReaderService = ((SensorReaderService.SensorReaderBinder)iBinder).getService();
            // The wrapper registers before reading the state, so events raised after this point
            // reach it.
            sensorReaderService.addCallback(SensorReaderWrapper.this);
            SensorReaderService.SensorState sensorState = sensorReaderService.getSensorState();
            // Already connected: the listener is told and discovery starts here, since onConnected
            // will not fire again. Disconnected: a connection is started, and onConnected carries
            // on the sequence. Any other state starts nothing here and waits for later service
            // events.
            if (sensorState.equals(SensorReaderService.SensorState.CONNECTED)) {
                SensorReaderWrapper.this.callbackDispatcher.onSensorConnected();
                sensorReaderService.discoverServices();
            } else if (sensorState.equals(SensorReaderService.SensorState.DISCONNECTED)) {
                sensorReaderService.connectToSensor(bluetoothDevice);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LogUtils.logInstance(SensorReaderWrapper.this, "onServiceDisConnected");
            // Called when the service connection is lost unexpectedly; the wrapper clears its
            // state but does not bind again.
            cleanBinding();
        }
    }

    /**
     * Callback dedicated to handle SensorTag events.
     */
    public interface SensorReaderCallback {
        /**
         * Called when SensorTag is ready to be used.
         */
        void onSensorConnected();

        /**
         * Called when SensorTag is disconnected.
         */
        void onSensorDisconnected();

        /**
         * Called when SensorTag sensors are enabled.
         */
        void onSensorsEnabled();

        /**
         * Called when battery service is not available.
         */
        void onBatteryServiceUnavailable();

        /**
         * New temperature available.
         *
         * @param temperature The new temperature.
         */
        void onTemperatureRead(Double temperature);

        /**
         * New target temperature available.
         *
         * @param irTemperature The new temperature.
         */
        void onTargetTemperatureRead(Double irTemperature);

        /**
         * New humidity available.
         *
         * @param humidity The new humidity.
         */
        void onHumidityRead(Double humidity);

        /**
         * New illuminance available.
         *
         * @param illuminance The new illuminance.
         */
        void onIlluminanceRead(Double illuminance);

        /**
         * New sound level available.
         *
         * @param soundLevel The new sound level.
         */
        void onSoundLevelRead(Double soundLevel);

        /**
         * New battery level available.
         *
         * @param batteryLevel The new battery level.
         */
        void onBatteryLevelRead(@Nullable Integer batteryLevel);
    }
}
