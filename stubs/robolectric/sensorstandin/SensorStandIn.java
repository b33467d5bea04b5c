/*
 * Stand-in for the Bluetooth LE environment sensor (a device), on Robolectric's Bluetooth: it
 * advertises under its name to the LE scans in progress, accepts the GATT connection, offers the
 * temperature, humidity, light and (optionally) audio services with their data, configuration and
 * notification descriptor, and the battery service. Once the app has switched a sensor on
 * (configuration 1) and enabled its notifications, notifyReadings() sends it the physical
 * readings it was given, encoded as the sensor encodes them.
 */
package sensorstandin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class SensorStandIn {

    private static final String TI_BASE = "F000%s-0451-4000-B000-000000000000";
    private static final UUID NOTIFICATION = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_SERVICE = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    private final BluetoothDevice device;
    private final int rssi;
    private final List<BluetoothGattService> services = new ArrayList<>();
    /** The services whose sensor the app has switched on, in the order it did. */
    private final List<UUID> switchedOn = new ArrayList<>();
    private BluetoothGatt gatt;

    public double temperature = 20;
    public double humidity = 50;
    public double illuminance = 300;
    public double sound = 40;
    public int battery = 100;

    public SensorStandIn(String name, String address, int rssi, boolean withAudio) {
        this.rssi = rssi;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        services.add(tiService("AA00", "AA01", "AA02"));
        services.add(tiService("AA20", "AA21", "AA22"));
        services.add(tiService("AA70", "AA71", "AA72"));
        if (withAudio) {
            services.add(tiService("B000", "B005", "B006"));
        }
        BluetoothGattService batteryService = new BluetoothGattService(BATTERY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        batteryService.addCharacteristic(new BluetoothGattCharacteristic(BATTERY_LEVEL,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
        services.add(batteryService);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    private static UUID ti(String shortUuid) {
        return UUID.fromString(String.format(TI_BASE, shortUuid));
    }

    /**
     * Each service here has only a data and a configuration characteristic, whereas the real
     * sensor's temperature, humidity and light services also have a period characteristic, which
     * an app looking it up here would not find.
     */
    private static BluetoothGattService tiService(String service, String data, String config) {
        BluetoothGattService gattService = new BluetoothGattService(ti(service), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic dataCharacteristic = new BluetoothGattCharacteristic(ti(data),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        dataCharacteristic.addDescriptor(new BluetoothGattDescriptor(NOTIFICATION,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        gattService.addCharacteristic(dataCharacteristic);
        gattService.addCharacteristic(new BluetoothGattCharacteristic(ti(config),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE));
        return gattService;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** Answers the LE scans in progress, once, as an advertisement does. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback callback
                : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            // The scan record is empty here, whereas a real advertisement carries its data fields,
            // so the app gets only the device and the RSSI.
            callback.onLeScan(device, rssi, new byte[0]);
        }
    }

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        shadowOf(gatt).setGattCallback(new Link(shadowOf(gatt).getGattCallback(), switchedOn));
        for (BluetoothGattService service : services) {
            shadowOf(gatt).addDiscoverableService(service);
        }
        updateBattery();
        shadowOf(gatt).notifyConnection(device.getAddress());
    }

    /**
     * The radio link between the sensor and the app's callback: like a real link it answers later,
     * on the main thread, and reports a disconnection once (Robolectric's GATT answers at once,
     * and to every disconnect() call).
     */
    private static class Link extends BluetoothGattCallback {

        private final BluetoothGattCallback app;
        private final List<UUID> switchedOn;
        private final Handler radio = new Handler(Looper.getMainLooper());
        private int state = BluetoothProfile.STATE_DISCONNECTED;

        Link(BluetoothGattCallback app, List<UUID> switchedOn) {
            this.app = app;
            this.switchedOn = switchedOn;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState != BluetoothProfile.STATE_DISCONNECTED || state != newState) {
                state = newState;
                radio.post(() -> app.onConnectionStateChange(gatt, status, newState));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            radio.post(() -> app.onServicesDiscovered(gatt, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            radio.post(() -> app.onCharacteristicRead(gatt, characteristic, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (Arrays.equals(characteristic.getValue(), new byte[]{1})) {
                switchedOn.add(characteristic.getService().getUuid());
            }
            radio.post(() -> app.onCharacteristicWrite(gatt, characteristic, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            radio.post(() -> app.onDescriptorWrite(gatt, descriptor, status));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            radio.post(() -> app.onCharacteristicChanged(gatt, characteristic));
        }
    }

    public List<UUID> switchedOnServices() {
        return switchedOn;
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    private BluetoothGattService service(String shortUuid) {
        for (BluetoothGattService service : services) {
            if (service.getUuid().equals(ti(shortUuid))) {
                return service;
            }
        }
        return null;
    }

    private void updateBattery() {
        services.get(services.size() - 1).getCharacteristic(BATTERY_LEVEL)
                .setValue(new byte[]{(byte) battery});
    }

    /** Sends the current readings of every sensor that the app has switched on. */
    public void notifyReadings() {
        updateBattery();
        int rawTemperature = ((int) Math.round(temperature / 0.03125)) << 2;
        // Both halves carry the same reading, whereas the real sensor sends the object temperature
        // in the first two bytes and the ambient temperature in the last two.
        notify("AA00", "AA01", "AA02", new byte[]{(byte) rawTemperature, (byte) (rawTemperature >> 8),
                (byte) rawTemperature, (byte) (rawTemperature >> 8)});
        int rawHumidity = (int) Math.min(65535, Math.round(humidity / 100.0 * 65536));
        // The first two bytes are zero here, whereas the real sensor sends its own temperature
        // reading there.
        notify("AA20", "AA21", "AA22", new byte[]{0, 0, (byte) rawHumidity, (byte) (rawHumidity >> 8)});
        int exponent = 0;
        while (illuminance / (0.01 * Math.pow(2, exponent)) > 4095 && exponent < 15) {
            exponent++;
        }
        int rawLight = (exponent << 12) | (int) Math.round(illuminance / (0.01 * Math.pow(2, exponent)));
        notify("AA70", "AA71", "AA72", new byte[]{(byte) rawLight, (byte) (rawLight >> 8)});
        int rawSound = (int) Math.round(sound * 10);
        notify("B000", "B005", "B006", new byte[]{(byte) rawSound, (byte) (rawSound >> 8)});
    }

    private void notify(String serviceUuid, String dataUuid, String configUuid, byte[] value) {
        BluetoothGattService service = service(serviceUuid);
        if (gatt == null || service == null) {
            return;
        }
        BluetoothGattCharacteristic data = service.getCharacteristic(ti(dataUuid));
        boolean switchedOn = Arrays.equals(service.getCharacteristic(ti(configUuid)).getValue(), new byte[]{1});
        boolean notifying = Arrays.equals(data.getDescriptor(NOTIFICATION).getValue(),
                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (switchedOn && notifying) {
            data.setValue(value);
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, data);
        }
    }
}
