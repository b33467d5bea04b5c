/*
 * First setup screen. In onCreate it checks whether Bluetooth is ready to use. If it is, it goes
 * straight to the sensor start screen and closes itself. Otherwise it shows a button that calls
 * enableBluetooth(). Once the onBluetoothEnable() hook runs, the exit slide plays and then the
 * scan screen opens.
 */
package com.nornelin.sensortag.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.util.BluetoothUtils;

public class StartOffActivity extends BluetoothSetupActivity {
    @Bind(R.id.button_activate_bluetooth) Button mButtonActivateBluetooth;

    public static Intent newIntent(Context context) {
        return new Intent(context, StartOffActivity.class);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When Bluetooth is ready, no layout is set and ButterKnife is not bound. finish() takes
        // this screen out of the back stack.
        if (BluetoothUtils.isBluetoothReadyToUse()) {
            startSetupActivity(StartSensorActivity.newIntent(this));
            finish();
        } else {
            setContentView(R.layout.activity_start_off);
            ButterKnife.bind(this);
            mButtonActivateBluetooth.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    enableBluetooth();
                }
            });
        }
    }

    /**
     * Opens ScanActivity only when the slide ends. A cancelled exit leaves the user on this
     * screen.
     */
    @Override protected void onBluetoothEnable() {
        triggerExitAnimation(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {

            }

            @Override public void onAnimationEnd(Animator animation) {
                startSetupActivity(ScanActivity.newIntent(StartOffActivity.this));
            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * An empty type that implements the alligator Screen interface and carries no fields.
     */
    public static class Screen implements me.aartikov.alligator.Screen {}
}
