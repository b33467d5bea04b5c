/*
 * Base activity that listens for local sensor broadcasts while it is started. It jumps to the home
 * screen when a sensor connects or reports a characteristic change, provided auto-connect is
 * enabled and the activity is resumed. The receiver is registered in onStart and unregistered in
 * onStop or just before navigating, so the jump happens at most once per start.
 */
package com.nornelin.sensortag.activity;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.nornelin.sensortag.service.SensorReaderService;
import com.nornelin.sensortag.util.SharedPreferencesUtils;

import timber.log.Timber;

public class AutoConnectActivity extends BaseActivity
{
    private SensorConnectedReceiver mSensorConnectedReceiver = null;

    @Override
    protected void onStart()
    {
        super.onStart();
        mSensorConnectedReceiver = new SensorConnectedReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mSensorConnectedReceiver, SensorReaderService.newBroadcastIntentFilter());
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        clean();
    }

    protected void clean()
    {
        Timber.d("clean()");
        // clean can run twice, once after an auto bind and again in onStop; the null check makes
        // the second call a no-op instead of unregistering twice.
        if (mSensorConnectedReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mSensorConnectedReceiver);
            mSensorConnectedReceiver = null;
        }
    }

    private class SensorConnectedReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if ((SensorReaderService.isBroadcastingSensorConnected(intent) || SensorReaderService.isBroadcastingCharacteristicChange(intent)) && SharedPreferencesUtils.isAutoConnectEnable() && isActivityResumed()) {
                Timber.d("Auto bind triggered");

                // Unregisters before navigating, so further broadcasts arriving during the
                // transition cannot start the home screen again.
                clean();
                BluetoothDevice deviceBroadcasted = SensorReaderService.retrieveSensorFromBroadcast(intent);
                startActivity(HomeContainerActivity.newIntent(AutoConnectActivity.this, deviceBroadcasted));
            }
        }
    }
}
