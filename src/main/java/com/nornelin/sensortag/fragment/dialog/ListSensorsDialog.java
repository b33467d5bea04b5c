/*
 * Sensor picker that shows scanned devices in a RecyclerView, strongest signal first. newInstance
 * keeps the caller's device list as a field. onCreateDialog creates the adapter, passing the
 * activity as its click callback, then fills it. Each notifyScan re-sorts the current contents of
 * that list and hands the result to the adapter.
 */
package com.nornelin.sensortag.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.adapter.SensorAdapter;
import com.nornelin.sensortag.model.BluetoothScanDeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the sensors found by the scan, nearest (strongest signal) first; a click goes to the
 * activity, which is the adapter's callback.
 */
public class ListSensorsDialog extends BaseDialog {

    private List<BluetoothScanDeviceInfo> mDevices;
    private SensorAdapter mAdapter;

    public static ListSensorsDialog newInstance(List<BluetoothScanDeviceInfo> devices) {
        ListSensorsDialog dialog = new ListSensorsDialog();
        // The list is kept as a field, not in the arguments, so later changes to it show up at the
        // next updateList.
        dialog.mDevices = devices;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The activity must implement SensorAdapter.SensorAdapterCallback, or this cast throws.
        mAdapter = new SensorAdapter((SensorAdapter.SensorAdapterCallback) getActivity());
        list.setAdapter(mAdapter);
        // Called only after mAdapter exists, so the first sort reaches the view.
        updateList();
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.choose_sensor)
                .setView(list)
                .create();
    }

    /**
     * A device was found or seen again with a new signal strength.
     */
    public void notifyScan(BluetoothScanDeviceInfo deviceInfo) {
        updateList();
    }

    private void updateList() {
        // A scan reported before onCreateDialog, or with no device list, is ignored.
        if (mAdapter == null || mDevices == null) {
            return;
        }
        // Sorting a copy leaves the order of the caller's list untouched.
        List<BluetoothScanDeviceInfo> sorted = new ArrayList<>(mDevices);
        Collections.sort(sorted, new Comparator<BluetoothScanDeviceInfo>() {
            @Override
            public int compare(BluetoothScanDeviceInfo first, BluetoothScanDeviceInfo second) {
                // This orders by descending RSSI: for -50 and -70, compare(-50, -70) gives -20, so
                // -50 comes first.
                return second.getRSSI() - first.getRSSI();
            }
        });
        mAdapter.setDataSet(sorted);
    }
}
