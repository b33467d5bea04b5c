/*
 * Turns on notifications for a list of sensors one at a time over a BluetoothGatt. For each entry
 * it writes {1} to the config characteristic and waits for onCharacteristicWrite. It then enables
 * notification on the data characteristic's descriptor and waits for onDescriptorWrite before
 * taking the next entry, so SensortagBluetoothWrapper's GATT callback must forward both callbacks
 * here. Steps whose cached value already matches are skipped. When the iterator is exhausted the
 * listener gets onBroadcastableConnectionsDone.
 */
package com.nornelin.sensortag.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.nornelin.sensortag.model.bluetooth.BluetoothBroadcastable;
import com.nornelin.sensortag.util.SensorUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * This class wraps the whole set of operation to enable broadcast hence notification on the sensortag
 */
public class BluetoothBroadcastableEnabler {

    private final Listener listener;

    /**
     * Cursor shared across callbacks; it also removes entries whose service is missing, which
     * changes the caller's list.
     */
    private Iterator<BluetoothBroadcastable> broadcastableIterator;
    /**
     * Entry whose config write is in flight; onCharacteristicWrite uses it because that callback
     * carries only the characteristic.
     */
    private BluetoothBroadcastable currentlyEnabledBroadcastable;
    private BluetoothGatt gatt;

    public BluetoothBroadcastableEnabler(Listener listener){
        this.listener = listener;
    }

    /**
     * The list must support Iterator.remove; an empty list reports done at once.
     */
    public void broadcast(BluetoothGatt gatt, List<BluetoothBroadcastable> broadcastables){
        this.gatt = gatt;
        broadcastableIterator = broadcastables.iterator();
        enableNextBroadcastable();
    }

    private void enableNextBroadcastable() {
        if(!broadcastableIterator.hasNext()){
            dispatchBroadcastableConnectionsDone();
        } else {
            currentlyEnabledBroadcastable = broadcastableIterator.next();
            enableBroadcastable(currentlyEnabledBroadcastable);
        }
    }

    private void enableBroadcastable(BluetoothBroadcastable broadcastable) {
        Timber.d("Enabling sensor " + broadcastable.getClass().getSimpleName() + " : START");
        BluetoothGattService service = gatt.getService(broadcastable.getServiceUUID());
        // Example with [A, B] where A's service is missing: A is reported and removed, B is
        // enabled, and after B's descriptor write the iterator is empty, so done is dispatched.
        if(service == null){
            dispatchBroadcastableServiceUnavailable(broadcastable);
            broadcastableIterator.remove();
            enableNextBroadcastable();
        } else {
            BluetoothGattCharacteristic characWrite = service.getCharacteristic(broadcastable.getConfigUUID());
            // getValue is the locally cached value; when it already holds {1}, the write and the
            // wait for its callback are skipped.
            boolean characteristicMatchesBroadcast = Arrays.equals(characWrite.getValue(), new byte[]{1});
            if(!characteristicMatchesBroadcast) {
                characWrite.setValue(new byte[]{1});
                // A false return means the write could not be started; without its callback the
                // sequence cannot continue, so it throws.
                if (!gatt.writeCharacteristic(characWrite)) {
                    throw new IllegalStateException("Cannot initiate write");
                }
            } else {
                enableNotification(broadcastable);
            }
        }
    }

    private void enableNotification(BluetoothBroadcastable broadcastable) {
        Timber.d("Enabling sensor notification " + broadcastable.getClass().getSimpleName() + " : START");
        BluetoothGattService service = gatt.getService(broadcastable.getServiceUUID());
        BluetoothGattCharacteristic charac = service.getCharacteristic(broadcastable.getCharacteristicUUID());
        BluetoothGattDescriptor descriptor = charac.getDescriptor(SensorUtils.NOTIFICATION_UUID);
        boolean descriptorMatchesEnableNotification = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if(!descriptorMatchesEnableNotification) {
            // setCharacteristicNotification only enables local delivery; the descriptor write asks
            // the sensor to send notifications.
            gatt.setCharacteristicNotification(charac, true);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            if(!gatt.writeDescriptor(descriptor)) {
                throw new IllegalStateException("Cannot initiate notification");
            }
        } else {
            Timber.d("Enabling sensor notification " + broadcastable.getClass().getSimpleName() + " : END");
            enableNextBroadcastable();
        }
    }

    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Timber.d("onCharacteristicWrite:" + characteristic);
        // Only a write whose value is {1} advances the sequence; other writes are ignored here.
        boolean characteristicMatchesBroadcast = Arrays.equals(characteristic.getValue(), new byte[]{1});
        if(characteristicMatchesBroadcast){
            Timber.d("Enabling sensor : END");
            enableNotification(currentlyEnabledBroadcastable);
        }
    }

    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        Timber.d("onDescriptorWrite:" + descriptor);
        boolean descriptorMatchesEnableNotification = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // Moving to the next entry closes the loop started in broadcast.
        if(descriptorMatchesEnableNotification) {
            Timber.d("Enabling sensor notification : END");
           enableNextBroadcastable();
        }

    }

    private void dispatchBroadcastableServiceUnavailable(BluetoothBroadcastable broadcastable) {
        if(listener != null){
            listener.onBroadcastableServiceUnavailable(broadcastable);
        }
    }

    private void dispatchBroadcastableConnectionsDone() {
        if(listener != null){
            listener.onBroadcastableConnectionsDone();
        }
    }

    public interface Listener {
        void onBroadcastableServiceUnavailable(BluetoothBroadcastable broadcastable);
        void onBroadcastableConnectionsDone();
    }

}
