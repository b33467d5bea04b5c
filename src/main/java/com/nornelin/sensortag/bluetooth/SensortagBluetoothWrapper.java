/*
 * Manages a single GATT connection to a Sensortag device and reports its progress through one
 * Listener. connectToSensortag reuses, reconnects or replaces the held gatt depending on the
 * device and the caller's connection flag. The inner BluetoothSensortagGattCallback receives the
 * stack's callbacks, passes write events to BluetoothBroadcastableEnabler, and turns reads and
 * notifications into listener calls. Callers connect, then call discoverServices, then read or
 * broadcast once onSensortagServicesDiscovered arrives. Pending one-shot reads are tracked in a
 * set touched only on the main thread.
 */
package com.nornelin.sensortag.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nornelin.sensortag.model.bluetooth.BluetoothBroadcastable;
import com.nornelin.sensortag.model.bluetooth.BluetoothReadable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

/**
 * This class wrap the bluetooth stack to simplify communication with a Sensortag device.
 */
public class SensortagBluetoothWrapper  {

    private static final String LOG_TAG = "connection";

    private final Context context;
    private final Listener listener;
    /**
     * Shares the listener, so service-unavailable and done events go straight to the caller.
     */
    private final BluetoothBroadcastableEnabler bluetoothBroadcastableEnabler;

    /**
     * Kept so connectGatt can run after invalidateGattConnection has nulled gatt.
     */
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    /**
     * Same list object the enabler iterates; entries it removes for missing services also vanish
     * from getBroadcastable's lookup.
     */
    private List<BluetoothBroadcastable> actuallyBroadcastedItems;
    /**
     * Reads awaiting their callback; at most one entry per service/characteristic UUID pair, and
     * only accessed on the main thread.
     */
    private final Set<BluetoothReadable> actuallyReadItems;

    public SensortagBluetoothWrapper(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        actuallyReadItems = new HashSet<>();
        bluetoothBroadcastableEnabler = new BluetoothBroadcastableEnabler(listener);
    }

    /**
     * isSensorActuallyConnected is supplied by the caller; this method does not check the link
     * itself.
     */
    public void connectToSensortag(BluetoothDevice device, boolean isSensorActuallyConnected) {
        // Save the sensortag device currently handled by the wrapper
        this.device = device;
        // Check if we have already bound something in the gatt. If yes it may be the same sensor or another one
        if(gatt != null) {
            if(device.equals(gatt.getDevice())){
                Timber.tag(LOG_TAG).d("The Gatt is valid");
                if(isSensorActuallyConnected) {
                    Timber.tag(LOG_TAG).d("Already connected");
                    // So we have actually connected with the same Sensortag
                    // and we are actually connected. So nothing to do in this case.
                    dispatchSensortagAlreadyConnected();
                } else {
                    Timber.tag(LOG_TAG).d("Try to re establish connection");
                    // So we have actually connected with the same Sensortag
                    // but we have been disconnected in the mean time
                    // So we need to reconnect.
                    gatt.connect();
                    dispatchSensortagConnecting();
                }
            } else {
                Timber.tag(LOG_TAG).d("The Gatt is invalid");
                // The gatt previously created is for another Sensor
                // So we must invalidate it and recreate properly the binding
                invalidateGattConnection();
                connectGatt();
            }
        } else {
            Timber.tag(LOG_TAG).d("No Gatt available, launch connection");
            // No connection has been previously established with a sensortag, so just create the binding
            connectGatt();
        }
    }

    private void invalidateGattConnection() {
        if(gatt != null) {
            Timber.tag(LOG_TAG).d("invalidateGattConnection for " + gatt.getDevice().getAddress());
            // close releases the old client's resources before the reference is dropped.
            gatt.close();
            gatt = null;
            dispatchSensortagConnectionInvalidated();
        }
    }

    private void connectGatt() {
        // Does nothing while a gatt is held, so callers that replace it invalidate first.
        if(gatt == null && device != null) {
            Timber.tag(LOG_TAG).d("connectGatt for " + device.getAddress());
            // autoConnect false asks for a direct connection; events arrive through the new
            // callback object on a Bluetooth binder thread.
            gatt = device.connectGatt(context, false, new BluetoothSensortagGattCallback());
            dispatchSensortagConnecting();
        }
    }

    /**
     * Keeps the gatt object, so a later connectToSensortag for the same device can call
     * gatt.connect() instead of building a new one.
     */
    public void disconnectSensortag(){
        if(gatt != null){
            gatt.disconnect();
        }
    }

    public void closeConnection() {
        // gatt is nulled after close, so a later connect creates a new one.
        if(gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    /**
     * Requires a gatt from connectToSensortag; the outcome comes back in onServicesDiscovered.
     */
    public void discoverServices() {
        gatt.discoverServices();
    }


    /**
     * getService returns null until discovery has completed, so calling before
     * onSensortagServicesDiscovered reports the service as unavailable.
     */
    public void read(final BluetoothReadable readable) {
        BluetoothGattService service = gatt.getService(readable.getServiceUUID());
        if(service == null){
            dispatchReadableServiceUnavailable(readable);
        } else {
            // Registers the readable so the result can be matched; on the main thread this runs at
            // once, elsewhere it is posted and runs later.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    addReadItem(readable);
                }
            });
            BluetoothGattCharacteristic characRead = service.getCharacteristic(readable.getCharacteristicUUID());
            gatt.readCharacteristic(characRead);
        }
    }

    private void runOnMainThread(Runnable runnable) {
        // Compares thread ids to choose between running now and posting to the main looper, which
        // keeps all set access on one thread.
        boolean isUIThread = Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
        if(isUIThread) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Example: two readables for the same service and characteristic requested back to back keep
     * only the first, so the one result is reported to that first object.
     */
    private void addReadItem(BluetoothReadable readable) {
        for(BluetoothReadable readItem : actuallyReadItems){
            if(readItem.getServiceUUID().equals(readable.getServiceUUID())
                    && readItem.getCharacteristicUUID().equals(readable.getCharacteristicUUID())){
                return;
            }
        }
        actuallyReadItems.add(readable);
    }

    /**
     * Ignored when no gatt exists; the stored list is needed to map later notifications back to
     * their broadcastable.
     */
    public void broadcast(List<BluetoothBroadcastable> broadcastables){
        if(gatt != null) {
            actuallyBroadcastedItems = broadcastables;
            bluetoothBroadcastableEnabler.broadcast(gatt, broadcastables);
        }
    }

    /**
     * Matches on service and characteristic UUIDs, returns null when nothing matches, and needs
     * broadcast() to have set the list first.
     */
    private BluetoothBroadcastable getBroadcastable(BluetoothGattCharacteristic characteristic){
        for(BluetoothBroadcastable broadcastable : actuallyBroadcastedItems){
            if(broadcastable.getServiceUUID().equals(characteristic.getService().getUuid())
                    && broadcastable.getCharacteristicUUID().equals(characteristic.getUuid())){
                return broadcastable;
            }
        }
        return null;
    }

    private void dispatchSensortagConnecting(){
        if(listener != null) {
            listener.onSensortagConnecting();
        }
    }

    private void dispatchSensortagAlreadyConnected(){
        if(listener != null) {
            listener.onSensortagAlreadyConnected();
        }
    }

    private void dispatchSensortagConnectionInvalidated(){
        if(listener != null) {
            listener.onSensortagConnectionInvalidated();
        }
    }

    private void dispatchSensortagConnected(){
        if(listener != null) {
            listener.onSensortagConnected();
        }
    }

    private void dispatchSensortagDisconnected(){
        if(listener != null) {
            listener.onSensortagDisconnected();
        }
    }

    private void dispatchSensortagServicesDiscovered(){
        if(listener != null) {
            listener.onSensortagServicesDiscovered();
        }
    }

    private void dispatchReadableServiceUnavailable(BluetoothReadable readable) {
        if(listener != null) {
            listener.onReadableServiceUnavailable(readable);
        }
    }

    private void dispatchSensorBroadcastValueRead(BluetoothBroadcastable broadcastable, BluetoothGattCharacteristic charac) {
        if(listener != null) {
            listener.onSensorBroadcastValueRead(broadcastable, charac);
        }
    }

    private void dispatchSensorSimpleValueRead(BluetoothReadable readable, BluetoothGattCharacteristic charac) {
        if(listener != null) {
            listener.onSensorSimpleValueRead(readable, charac);
        }
    }

    /**
     * Runs on the Bluetooth stack's callback thread; only read results are moved to the main
     * thread.
     */
    private class BluetoothSensortagGattCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            String connectedStateLog = (newState == BluetoothGatt.STATE_CONNECTED) ? "connected" : "not connected";
            Timber.tag(LOG_TAG).d("onConnectionStateChange:" + connectedStateLog + " for sensor " + gatt.getDevice().getAddress());
            // Intermediate states such as connecting are only logged.
            if(newState == BluetoothGatt.STATE_CONNECTED){
                dispatchSensortagConnected();
            } else if(newState == BluetoothGatt.STATE_DISCONNECTED){
                dispatchSensortagDisconnected();
                gatt.disconnect();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            Timber.d("onServicesDiscovered:" + status);
            // Failed discovery sends nothing to the listener.
            if(status == BluetoothGatt.GATT_SUCCESS){
                dispatchSensortagServicesDiscovered();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // Both write callbacks go to the enabler, which uses them to step through its list.
            bluetoothBroadcastableEnabler.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            bluetoothBroadcastableEnabler.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            Timber.d("onCharacteristicRead:" + characteristic);
            // Lookup and removal happen on the main thread because read() also changes the set
            // there.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    BluetoothReadable readable = getReadable(characteristic);
                    // A failed read, or one with no registered readable, dispatches nothing but
                    // still clears the entry.
                    if(status == BluetoothGatt.GATT_SUCCESS && readable != null) {
                        dispatchSensorSimpleValueRead(readable, characteristic);
                    }
                    // When no entry matched, readable is null and HashSet.remove does nothing.
                    removeReadItem(readable);
                }
            });
        }

        /**
         * addReadItem keeps one entry per UUID pair, so at most one item matches here.
         */
        private BluetoothReadable getReadable(BluetoothGattCharacteristic characteristic){
            BluetoothReadable result = null;
            for(BluetoothReadable readItem : actuallyReadItems){
                if(readItem.getServiceUUID().equals(characteristic.getService().getUuid())
                        && readItem.getCharacteristicUUID().equals(characteristic.getUuid())){
                    result = readItem;
                }
            }
            return result;
        }

        private void removeReadItem(BluetoothReadable readable) {
            actuallyReadItems.remove(readable);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            Timber.d("onCharacteristicChanged:" + characteristic);
            // Notifications are dispatched on the callback thread, unlike reads; the broadcastable
            // is null if the characteristic is not in the broadcast list.
            dispatchSensorBroadcastValueRead(getBroadcastable(characteristic), characteristic);
        }
    }

    /**
     * Extends the enabler's listener so one object receives both connection and enabling events.
     */
    public interface Listener extends BluetoothBroadcastableEnabler.Listener {
        void onSensortagServicesDiscovered();
        void onSensortagConnecting();
        void onSensortagAlreadyConnected();
        void onSensortagConnectionInvalidated();
        void onSensortagConnected();
        void onSensortagDisconnected();
        void onReadableServiceUnavailable(BluetoothReadable readable);
        void onSensorBroadcastValueRead(BluetoothBroadcastable broadcastable, BluetoothGattCharacteristic charac);
        void onSensorSimpleValueRead(BluetoothReadable readable, BluetoothGattCharacteristic charac);
    }
}
