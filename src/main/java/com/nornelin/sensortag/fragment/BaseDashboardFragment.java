/*
 * Shows the dashboard: four sensor readings as styled text with matching progress gauges, plus a
 * home image whose drawable follows the state. Both updateUI overloads send each sensor through
 * updateSensorValue, which picks the text view, gauge and gauge detail for it, then through
 * updateGauge, which normalises the value and sets or animates the progress. The home image is
 * changed by updateHomeDrawable, which keeps the shown drawable id in the view's tag and, when
 * animated, cross-fades for HOME_DRAWABLE_UPDATE_MILLIS before installing the new resource. Each
 * progress bar's tag holds its running animator so a newer update can cancel it.
 */
package com.nornelin.sensortag.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.model.GaugeDetailContent;
import com.nornelin.sensortag.model.HomeState;
import com.nornelin.sensortag.model.LearnAndPlayType;
import com.nornelin.sensortag.model.bluetooth.sensors.BLESensor;
import com.nornelin.sensortag.util.NumberUtils;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class BaseDashboardFragment extends BaseFragment {

    /**
     * Serves both as the cross-fade duration and as the delay before the new home drawable is
     * installed, so the swap lands when the fade ends.
     */
    public static final int HOME_DRAWABLE_UPDATE_MILLIS = 300;

    /**
     * Its tag holds the resource id of the drawable last installed, which isTheSameDrawable
     * compares against.
     */
    protected GifImageView mHome;
    private TextView mTextViewIlluminance;
    private TextView mTextViewNoiseLevel;
    private TextView mTextViewTemperature;
    private TextView mTextViewHumidity;

    private ProgressBar mProgressBarIlluminance;
    private ProgressBar mProgressBarNoiseLevel;
    private ProgressBar mProgressBarTemperature;
    private ProgressBar mProgressBarHumidity;

    /**
     * True during a home cross-fade; updateHomeDrawable drops requests while it is set, and the
     * delayed runnable clears it.
     */
    private boolean mIsHomeAnimating = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dashboard, container, false);
        ButterKnife.bind(this, rootView);

        mTextViewIlluminance = (TextView) rootView.findViewById(R.id.illuminance);
        mTextViewNoiseLevel = (TextView) rootView.findViewById(R.id.noise_level);
        mTextViewTemperature = (TextView) rootView.findViewById(R.id.temperature);
        mTextViewHumidity = (TextView) rootView.findViewById(R.id.humidity);

        mProgressBarIlluminance = (ProgressBar) rootView.findViewById(R.id.progress_illuminance);
        mProgressBarNoiseLevel = (ProgressBar) rootView.findViewById(R.id.progress_noise_level);
        mProgressBarTemperature = (ProgressBar) rootView.findViewById(R.id.progress_temperature);
        mProgressBarHumidity = (ProgressBar) rootView.findViewById(R.id.progress_humidity);

        mHome = (GifImageView) rootView.findViewById(R.id.home);

        return rootView;
    }

    /**
     * Refreshes all four sensors; the home image here is always swapped without a transition, even
     * when isAnimated is true.
     */
    public void updateUI(HomeState homeState, boolean isAnimated) {

        updateSensorValue(BLESensor.BLESensorType.SOUND, homeState, isAnimated);
        updateSensorValue(BLESensor.BLESensorType.TEMPERATURE, homeState, isAnimated);
        updateSensorValue(BLESensor.BLESensorType.HUMIDITY, homeState, isAnimated);
        updateSensorValue(BLESensor.BLESensorType.ILLUMINANCE, homeState, isAnimated);

        updateHomeDrawable(homeState, false);
    }

    /**
     * Single-sensor refresh; here isAnimated also decides whether the home image cross-fades.
     */
    public void updateUI(BLESensor.BLESensorType sensorType, HomeState homeState, boolean isAnimated) {
        updateSensorValue(sensorType, homeState, isAnimated);
        updateHomeDrawable(homeState, isAnimated);
    }

    /**
     * Only TEMPERATURE, HUMIDITY, ILLUMINANCE and SOUND are mapped; each case builds the styled
     * value-and-unit text from the same reading it passes to the gauge.
     */
    private void updateSensorValue(BLESensor.BLESensorType sensorType, HomeState homeState, boolean isAnimated) {

        Double value = null;
        TextView textView = null;
        ProgressBar progressBar = null;
        SpannableStringBuilder span = null;
        GaugeDetailContent detail = null;

        switch (sensorType) {
            case TEMPERATURE:
                span = LearnAndPlayType.LearnAndPlayTypeTemperature.getSpannableStringBuilder(
                        homeState.getTemperature(),
                        R.style.TextValueDashBoard, R.style.TextUnitDashBoard);

                value = homeState.getTemperature();
                textView = mTextViewTemperature;
                progressBar = mProgressBarTemperature;
                detail = homeState.getGaugeDetailContentTemperature();
                break;
            case HUMIDITY:
                span = LearnAndPlayType.LearnAndPlayTypeHumidity.getSpannableStringBuilder(
                        homeState.getHumidity(),
                        R.style.TextValueDashBoard, R.style.TextUnitDashBoard);

                value = homeState.getHumidity();
                textView = mTextViewHumidity;
                progressBar = mProgressBarHumidity;
                detail = homeState.getGaugeDetailContentHumidity();
                break;

            case ILLUMINANCE:
                span = LearnAndPlayType.LearnAndPlayTypeIlluminance.getSpannableStringBuilder(
                        homeState.getIlluminance(),
                        R.style.TextValueDashBoard, R.style.TextUnitDashBoard);
                value = homeState.getIlluminance();
                textView = mTextViewIlluminance;
                progressBar = mProgressBarIlluminance;
                detail = homeState.getGaugeDetailContentIlluminance();
                break;

            case SOUND:
                span = LearnAndPlayType.LearnAndPlayTypeNoiseLevel.getSpannableStringBuilder(
                        homeState.getNoise(),
                        R.style.TextValueDashBoard, R.style.TextUnitDashBoard);
                value = homeState.getNoise();
                textView = mTextViewNoiseLevel;
                progressBar = mProgressBarNoiseLevel;
                detail = homeState.getGaugeDetailContentNoise();
                break;
        }

        textView.setText(span, TextView.BufferType.SPANNABLE);

        updateGauge(progressBar, detail, value, isAnimated);
    }

    /**
     * A reading NumberUtils rejects empties the gauge to 0; otherwise the normalised value is
     * scaled by 100, e.g. 0.428 gives 42.8, which the next step truncates to progress 42.
     */
    private void updateGauge(ProgressBar progressBar, GaugeDetailContent gaugeDetail, Double value, boolean isAnimated) {
        double target = 0.0;
        if (NumberUtils.isANumber(value)) {
            target = gaugeDetail.getNormalizedValue(value) * 100.0;
        }

        updateGauge(progressBar, target, isAnimated);
    }

    /**
     * Cancelling first keeps an older animation from overwriting the new progress later. A
     * non-animated update sets the value at once; an animated one moves the progress property from
     * its current value to the target.
     */
    private void updateGauge(final ProgressBar progressBar, Double target, boolean isAnimated) {
        // The running animation is kept in the bar's tag so a new update cancels it before
        // setting or animating the progress.
        ObjectAnimator previousAnimation = (ObjectAnimator) progressBar.getTag();
        if (previousAnimation != null) {
            previousAnimation.cancel();
        }

        if (!isAnimated) {
            progressBar.setProgress(target.intValue());
            return;
        }

        // intValue truncates toward zero, and ofInt with a single value starts from the bar's
        // current progress.
        ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", target.intValue());

        progressBar.setTag(animation);

        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // The tag is cleared both on end and on cancel, so a later update finds no stale
            // animator to cancel.
            @Override
            public void onAnimationEnd(Animator animation) {
                progressBar.setTag(null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                progressBar.setTag(null);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animation.start();
    }

    // Home animation

    private void updateHomeDrawable(HomeState homeState, boolean isAnimated) {
        // A request arriving mid-transition is dropped, not queued; the next call after the
        // delayed runnable has run brings the image up to date.
        if (mIsHomeAnimating) {
            return;
        }

        final Integer currentDrawableId = homeState.getCurrentHomeDrawableId();

        // Avoids reloading and restarting the same GIF on every sensor update.
        if (isTheSameDrawable(currentDrawableId)) {
            return;
        }

        if (!isAnimated) {
            updateHomeDrawableUnanimated(currentDrawableId);
        } else {
            updateHomeDrawableAnimated(currentDrawableId);
        }
    }

    private boolean isTheSameDrawable(Integer currentDrawableId) {
        return mHome.getTag() != null && mHome.getTag().equals(currentDrawableId);
    }

    /**
     * Resets looping and records the new id; the tag is set only here, so during a cross-fade it
     * still holds the previous id.
     */
    private void updateHomeDrawableUnanimated(Integer currentDrawableId) {
        mHome.setImageResource(currentDrawableId);
        ensureAnimationLoop();
        mHome.setTag(currentDrawableId);
    }

    /**
     * In the GIF library a loop count of 0 means looping forever, so a GIF whose file limits its
     * loops is made to loop endlessly.
     */
    private void ensureAnimationLoop() {
        if (mHome.getDrawable() instanceof GifDrawable &&
                ((GifDrawable) mHome.getDrawable()).getLoopCount() > 0) {
            ((GifDrawable) mHome.getDrawable()).setLoopCount(0);
        }
    }

    /**
     * Runs the cross-fade, then after the same duration clears the guard flag and replaces the
     * TransitionDrawable with the plain resource, which restores looping and updates the tag. The
     * Handler binds to the calling thread's looper, so this must be called on a thread that has
     * one.
     */
    private void updateHomeDrawableAnimated(final Integer newDrawableId) {
        mIsHomeAnimating = true;
        animateHomeUpdateTransition(newDrawableId);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mIsHomeAnimating = false;
                updateHomeDrawableUnanimated(newDrawableId);
            }
        }, HOME_DRAWABLE_UPDATE_MILLIS);
    }

    /**
     * When the image is still a TransitionDrawable from an earlier fade, its second layer (the
     * destination) is used as origin so transitions do not nest; e.g. after fading A to B, a move
     * to C fades from B rather than from the A-to-B pair.
     */
    private void animateHomeUpdateTransition(Integer drawableId) {
        Drawable drawableOrigin;
        if (mHome.getDrawable() instanceof TransitionDrawable) {
            drawableOrigin = ((TransitionDrawable) mHome.getDrawable()).getDrawable(1);
        } else {
            drawableOrigin = mHome.getDrawable();
        }

        Drawable drawableDest = ContextCompat.getDrawable(getActivity(), drawableId);

        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{
                drawableOrigin, drawableDest
        });

        mHome.setImageDrawable(transitionDrawable);
        // Fades the first layer out and the second in over HOME_DRAWABLE_UPDATE_MILLIS.
        transitionDrawable.startTransition(HOME_DRAWABLE_UPDATE_MILLIS);
    }

}
