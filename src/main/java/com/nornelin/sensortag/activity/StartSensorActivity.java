/*
 * Setup screen asking the user to start the sensor. After the parent's enter slide finishes, it
 * loops two animations: the arrow moves left and back, and the signal icon fades out and in. Both
 * run forever until onDestroy() cancels the set held in mAnimatorSet. The start button plays the
 * exit slide and opens ScanActivity when that slide ends.
 */
package com.nornelin.sensortag.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nornelin.sensortag.R;

public class StartSensorActivity extends SetupActivity {
    @Bind(R.id.button_activate_sensor) protected Button mButtonStartSensor;
    @Bind(R.id.sensor_arrow) protected ImageView mImageViewArrow;
    @Bind(R.id.sensor_signal) protected ImageView mImageViewSignal;
    /**
     * Holds the looping animations so onDestroy() can cancel them. It stays null if the enter
     * animation never finished.
     */
    private AnimatorSet mAnimatorSet;

    public static Intent newIntent(Context context) {
        return new Intent(context, StartSensorActivity.class);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_sensor);
        ButterKnife.bind(this);

        mButtonStartSensor.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Only the end callback navigates, so a cancelled exit slide leaves this screen
                // showing.
                triggerExitAnimation(new Animator.AnimatorListener() {
                    @Override public void onAnimationStart(Animator animation) {

                    }

                    @Override public void onAnimationEnd(Animator animation) {
                        startSetupActivity(ScanActivity.newIntent(StartSensorActivity.this));
                    }

                    @Override public void onAnimationCancel(Animator animation) {

                    }

                    @Override public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        });
    }

    @Override protected void onCustomEnterAnimationFinish() {
        super.onCustomEnterAnimationFinish();
        // getWidth() / 2 is integer division, so the shift rounds down; for example, with x 100
        // and width 41 the arrow moves from 100 to 80 and back.
        ObjectAnimator objectAnimatorArrow =
                ObjectAnimator.ofFloat(mImageViewArrow, "x", mImageViewArrow.getX(),
                        mImageViewArrow.getX() - mImageViewArrow.getWidth() / 2);
        objectAnimatorArrow.setRepeatMode(ValueAnimator.REVERSE);
        // INFINITE with REVERSE ping-pongs until onDestroy cancels these animators.
        objectAnimatorArrow.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimatorArrow.setDuration(1_000);

        // Fades the signal icon from fully opaque to transparent over 1,000 ms, then back, in step
        // with the arrow.
        ObjectAnimator objectAnimatorSignal =
                ObjectAnimator.ofFloat(mImageViewSignal, "alpha", 1f, 0f);
        objectAnimatorSignal.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimatorSignal.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimatorSignal.setDuration(1_000);

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(objectAnimatorArrow, objectAnimatorSignal);
        mAnimatorSet.start();

    }

    /**
     * The cancel runs only if the enter animation finished and created the set.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
    }
}
