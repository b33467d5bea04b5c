/*
 * Scans for Bluetooth LE devices whose names match the sensor pattern and lets the user pick one
 * from a list dialog. When the phone slide-in has finished and onConnected() has run,
 * enableBluetooth() is called. The onBluetoothEnable() hook then starts a 15-second watchdog and a
 * scan that restarts every second. onLeScan() moves to the UI thread, adds new matches to
 * mDevices, which the dialog shares, and shows or updates that dialog. An empty list when the
 * watchdog fires stops the scan and shows an error dialog. Picking a sensor saves it, starts the
 * reader service and opens the home screen after the exit animation.
 */
package com.nornelin.sensortag.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.adapter.SensorAdapter;
import com.nornelin.sensortag.fragment.dialog.ListSensorsDialog;
import com.nornelin.sensortag.fragment.dialog.SensorErrorDialog;
import com.nornelin.sensortag.model.BluetoothScanDeviceInfo;
import com.nornelin.sensortag.service.SensorReaderService;
import com.nornelin.sensortag.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ScanActivity extends BluetoothSetupActivity
        implements BluetoothAdapter.LeScanCallback, SensorAdapter.SensorAdapterCallback {
    /**
     * String.matches() must match the whole name, so the leading and trailing .* let either token
     * appear anywhere; for example "CC2650 SensorTag" matches, while a null name is rejected
     * before matching.
     */
    private static final String REGEX_DEVICE_NAME = ".*SensorTag.*|.*MC350.*";
    @Bind(R.id.phone_container) protected View mPhoneContainer;
    /**
     * Set only when the phone slide-in ends, so onConnected() does not enable Bluetooth while that
     * animation is still playing; if the connection comes first, the animation's end handler
     * enables it instead.
     */
    private boolean mEnterAnimationHasBeenPlayed = false;

    /**
     * One list instance is handed to ListSensorsDialog, so it is cleared in place (never replaced)
     * at each scan start and in onPause().
     */
    private List<BluetoothScanDeviceInfo> mDevices;
    /**
     * Created in onCreate on the main thread, so their posted runnables run on the UI thread with
     * the lifecycle methods. mHandlerScan holds only the 15 s watchdog and mHandlerReplayScan only
     * the 1 s restart loop, so each can be cleared without touching the other.
     */
    private Handler mHandlerScan, mHandlerReplayScan;
    private static final int SCAN_DURATION = 1000;
    private static final int SCAN_TOTAL_DURATION = 15_000;
    private ListSensorsDialog mDialogSensors;
    private SensorErrorDialog mDialogError;

    public static Intent newIntent(Context context) {
        return new Intent(context, ScanActivity.class);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        ButterKnife.bind(this);
        // Kept hidden until onCustomEnterAnimationFinish() makes it visible at the start of its
        // slide.
        mPhoneContainer.setVisibility(View.INVISIBLE);

        mDevices = new ArrayList<>();
        mHandlerScan = new Handler();
        mHandlerReplayScan = new Handler();
    }

    @Override public void onConnected(@Nullable Bundle bundle) {
        super.onConnected(bundle);
        if (mEnterAnimationHasBeenPlayed) {
            enableBluetooth();
        }
    }

    /**
     * Runs after the parent's top and bottom slide-in. The phone starts one height below its
     * laid-out y and rises to it over 600 ms; for example, with y 500 and height 300 it moves from
     * 800 to 500.
     */
    @Override protected void onCustomEnterAnimationFinish() {
        ObjectAnimator phoneAnimator = ObjectAnimator.ofFloat(mPhoneContainer, "y",
                mPhoneContainer.getY() + mPhoneContainer.getHeight(), mPhoneContainer.getY());
        phoneAnimator.setDuration(600);
        phoneAnimator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {
                mPhoneContainer.setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationEnd(Animator animator) {
                mEnterAnimationHasBeenPlayed = true;
                enableBluetooth();
            }

            @Override public void onAnimationCancel(Animator animator) {}

            @Override public void onAnimationRepeat(Animator animator) {}
        });
        phoneAnimator.start();
    }

    /**
     * Stops all scanning work so nothing fires while paused. The watchdog is removed so
     * mayFinishScanForDevices() cannot show a dialog later. stopScan() cancels the pending
     * restart, which would otherwise start the scan again within a second. The dialogs are
     * dismissed and nulled so the next scan builds a fresh list dialog.
     */
    @Override protected void onPause() {
        super.onPause();
        mBluetoothAdapter.stopLeScan(this);
        if (mDialogError != null) {
            mDialogError.dismiss();
            mDialogError = null;
        }
        if (mDialogSensors != null) {
            mDialogSensors.dismiss();
            mDialogSensors = null;
        }
        mHandlerScan.removeCallbacksAndMessages(null);
        stopScan();
        mDevices.clear();
    }

    @Override protected void onBluetoothEnable() {
        startScanForDevices();
    }

    /**
     * The watchdog is posted before the list is cleared and the first scan starts, so it fires
     * SCAN_TOTAL_DURATION (15,000 ms) after this call whatever onLeScan() adds in the meantime.
     */
    public void startScanForDevices() {
        mHandlerScan.postDelayed(new Runnable() {
            @Override public void run() {
                mayFinishScanForDevices();
            }
        }, SCAN_TOTAL_DURATION);
        mDevices.clear();
        doScan();
    }

    /**
     * Stops and restarts the LE scan every SCAN_DURATION by re-posting itself, so a 15 s window
     * runs about 15 cycles. The loop ends only when stopScan() removes the pending runnable.
     */
    private void doScan() {
        mBluetoothAdapter.startLeScan(this);
        mHandlerReplayScan.postDelayed(new Runnable() {
            @Override public void run() {
                mBluetoothAdapter.stopLeScan(ScanActivity.this);
                doScan();
            }
        }, SCAN_DURATION);
    }

    private void stopScan() {
        mBluetoothAdapter.stopLeScan(this);
        mHandlerReplayScan.removeCallbacksAndMessages(null);
    }

    /**
     * This method may or may not terminate the scan depending of the state of the
     * scanned list. If it something has been found then, we continue the scan, else
     * we stop it.
     */
    private void mayFinishScanForDevices() {
        // A non-empty list leaves the restart loop running, so scanning goes on until onPause() or
        // stopScan().
        if (mDevices.isEmpty()) {
            stopScan();
            // Showing the dialog only while resumed avoids a fragment transaction on a stopped
            // activity. The scan is stopped either way.
            if (isActivityResumed()) {
                mDialogError = SensorErrorDialog.newInstance();
                mDialogError.show(getSupportFragmentManager(), null);
            }
        }
    }

    @Override public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        Timber.d("onLeScan : " + device.getName());
        // The callback is not run on the UI thread here, while mDevices and the dialogs are also
        // touched by the main-thread handlers and lifecycle methods, so all of the work is posted
        // there.
        runOnUiThread(new Runnable() {
            @Override public void run() {
                if (device.getName() != null && device.getName().matches(REGEX_DEVICE_NAME)) {
                    BluetoothScanDeviceInfo bluetoothScanDeviceInfo =
                            new BluetoothScanDeviceInfo(device, rssi);
                    // Duplicate filtering relies on BluetoothScanDeviceInfo.equals(). A repeated
                    // match is not added again, but it still reaches the dialog's notifyScan()
                    // below.
                    if (!mDevices.contains(bluetoothScanDeviceInfo)) {
                        mDevices.add(bluetoothScanDeviceInfo);
                    }
                    // The first match creates the dialog with the shared list. Later matches
                    // notify it while it is shown.
                    if (mDialogSensors == null) {
                        Timber.d("onLeScan : show");
                        mDialogSensors = ListSensorsDialog.newInstance(mDevices);
                        mDialogSensors.show(getSupportFragmentManager(), null);
                    } else if (mDialogSensors.isAdded()) {
                        Timber.d("onLeScan : notify");
                        mDialogSensors.notifyScan(bluetoothScanDeviceInfo);
                    }
                }
            }
        });
    }

    /**
     * The chosen device is saved and the reader service is started right away. Only the move to
     * HomeContainerActivity waits for the exit animation.
     */
    @Override public void onSensorClicked(BluetoothDevice bluetoothDevice) {
        mDialogSensors.dismiss();
        SharedPreferencesUtils.saveBluetoothDevice(bluetoothDevice);

        final Intent intent = HomeContainerActivity.newIntent(this, bluetoothDevice);
        triggerExitAnimation(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {

            }

            // Both end and cancel open the next screen, so the navigation still happens if the
            // exit animation is cut short.
            @Override public void onAnimationEnd(Animator animation) {
                startActivity(intent);
            }

            @Override public void onAnimationCancel(Animator animation) {
                startActivity(intent);
            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });

        startService(SensorReaderService.newIntent(this, bluetoothDevice));
    }
}
