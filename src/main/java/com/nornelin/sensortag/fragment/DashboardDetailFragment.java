/*
 * Base for the dashboard detail screens that show one sensor's readings from one Bluetooth device.
 * newInstance picks the concrete subclass and puts the device and LearnAndPlayType in the argument
 * bundle. onCreate reads them back and builds a SensorReaderWrapper for that device. onStart binds
 * the wrapper with the fragment as callback, and onStop disconnects it. The sensor callbacks here
 * do nothing, so subclasses override only the readings they show.
 */
package com.nornelin.sensortag.fragment;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import com.nornelin.sensortag.model.LearnAndPlayType;
import com.nornelin.sensortag.util.SensorReaderWrapper;

public abstract class DashboardDetailFragment extends BaseFragment implements SensorReaderWrapper.SensorReaderCallback {
    private static final String LEARN_AND_PLAY_TYPE = "LEARN_AND_PLAY_TYPE";
    private static final String BLUETOOTH_DEVICE = "BLUETOOTH_DEVICE";

    protected LearnAndPlayType mType;
    protected BluetoothDevice mBluetoothDevice;
    protected SensorReaderWrapper mSensorReaderWrapper;

    /**
     * GAUGE yields the gauge fragment and GRAPH the graph fragment. onCreate reads mType and
     * mBluetoothDevice only from the arguments set here, so instances must be created through this
     * method.
     */
    public static DashboardDetailFragment newInstance(BluetoothDevice bluetoothDevice, LearnAndPlayType type, DetailType detailType) {
        DashboardDetailFragment fragment = null;
        switch (detailType) {
            case GAUGE:
                fragment = new DashboardDetailGaugeFragment();
                break;
            case GRAPH:
                fragment = new DashboardDetailGraphFragment();
                break;
        }

        Bundle arguments = new Bundle();
        arguments.putParcelable(BLUETOOTH_DEVICE, bluetoothDevice);
        arguments.putSerializable(LEARN_AND_PLAY_TYPE, type);
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = (LearnAndPlayType) getArguments().getSerializable(LEARN_AND_PLAY_TYPE);
        mBluetoothDevice = getArguments().getParcelable(BLUETOOTH_DEVICE);
        mSensorReaderWrapper = new SensorReaderWrapper(mBluetoothDevice);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bound on every start and disconnected in onStop, so readings arrive only between onStart
        // and onStop.
        mSensorReaderWrapper.bind(getContext(), this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mSensorReaderWrapper.disconnectWrapper();
    }

    @Override
    public void onSensorConnected() {

    }

    @Override
    public void onTemperatureRead(Double temperature) {

    }


    @Override
    public void onTargetTemperatureRead(Double irTemperature) {

    }

    @Override
    public void onIlluminanceRead(Double illuminance) {

    }

    @Override
    public void onHumidityRead(Double humidity) {

    }

    @Override
    public void onSoundLevelRead(Double soundLevel) {

    }

    @Override
    public void onSensorDisconnected() {

    }

    public enum DetailType {
        GAUGE,
        GRAPH

    }
}
