/*
 * Runs one measuring step of a play sequence, then passes the accumulated values to the next
 * screen. onCreate builds the step's content and creates the sensor wrapper and the sound handler.
 * Each resume binds the wrapper with this activity as its callback, and sensor callbacks overwrite
 * the main and secondary measures for the current type. A tap on the button either moves on at
 * once, or starts a timed recording. That recording ends through a posted runnable or, for sound
 * decay, a second tap, and its samples are reduced to one value. startNext appends the values to a
 * copy of the estimations and opens another measure step or the result screen.
 */
package com.nornelin.sensortag.activity;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nornelin.library.SoundMeasureHandler;
import com.nornelin.library.exception.CorruptedSignalException;
import com.nornelin.sensortag.R;
import com.nornelin.sensortag.factory.MeasureHandlerFactory;
import com.nornelin.sensortag.fragment.dialog.BadPlayRecordingDialog;
import com.nornelin.sensortag.model.LearnAndPlayType;
import com.nornelin.sensortag.model.PlayEstimationsAndMeasures;
import com.nornelin.sensortag.model.PlayMeasureContent;
import com.nornelin.sensortag.model.ValuesBuffer;
import com.nornelin.sensortag.util.SensorReaderWrapper;
import com.nornelin.sensortag.view.PlayMeasureImagesView;

import java.util.ArrayList;
import java.util.List;

public class PlayMeasureActivity extends PlayActivity implements SensorReaderWrapper.SensorReaderCallback {
    @Bind(R.id.title_view) protected TextView mTitleView;
    @Bind(R.id.subtitle_view) protected TextView mSubtitleView;
    @Bind(R.id.measure_button) protected Button mMeasureButton;
    @Bind(R.id.play_measure_view) protected PlayMeasureImagesView mImagesView;

    private PlayMeasureContent mContent;

    private SensorReaderWrapper mSensorReaderWrapper;
    private SoundMeasureHandler mSoundMeasureHandler;
    /**
     * True from handleMeasureOverTime until handleMeasuresOverTimeAcquired or onPause. It gates
     * sound sampling, the button state, and the sound-record stop in onPause.
     */
    private boolean mIsRecording;

    /**
     * Keeps 0.0 until a sensor value arrives. NaN values read from the buffer are ignored, so they
     * never replace it.
     */
    private double mMeasure = .0;
    private double mSecondaryMeasure = .0;
    /**
     * Noise-level samples appended by onSoundLevelRead. For sound decay with a connected sensor,
     * compute replaces the whole list with the wrapper's recording.
     */
    private List<Short> mMeasuresOverTime = new ArrayList<>();

    private boolean mIsSensorConnected = false;

    /**
     * Posts the end-of-recording runnable. All its pending work is removed on a manual stop and in
     * onPause.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
        setupMeasureTools();
    }

    private void setupView() {
        setContentView(R.layout.activity_play_measure);
        ButterKnife.bind(this);

        // The title, subtitle, background, recording duration and the next screen all depend on
        // this content, chosen from the type and step held by the parent.
        mContent = PlayMeasureContent.playMeasureDetailContent(getType(), getStep());

        mTitleView.setText(mContent.getTitle());
        mSubtitleView.setText(mContent.getSubtitle());

        if (mContent.isDarkBackgroundColor()) {
            setColorBackground();
        }

        mImagesView.setPlayMeasureContent(mContent);
    }

    private void setColorBackground() {
        findViewById(android.R.id.content).setBackgroundResource(R.color.blue);
        mTitleView.setTextColor(getResources().getColor(android.R.color.white));
        colorizeWhite(mBackButton);
        colorizeWhite(mExitButton);
    }

    private void colorizeWhite(ImageView imageView) {
        // mutate() gives this view its own drawable state, so the filter does not tint other views
        // that share the same image resource.
        final Drawable drawable = imageView.getDrawable().mutate();

        // Multiplying by black zeroes every channel and adding white pushes each one to full. A
        // pixel (200, 50, 50) becomes (0+255, 0+255, 0+255), white, while its alpha stays.
        final LightingColorFilter whiteFilter =
                new LightingColorFilter(Color.BLACK, getResources().getColor(android.R.color.white));
        drawable.setColorFilter(whiteFilter);

        imageView.setImageDrawable(drawable);
    }

    private void setupMeasureTools() {
        // Uses the device supplied by the parent activity; the wrapper is only bound later, in
        // onResume.
        mSensorReaderWrapper = new SensorReaderWrapper(mBluetoothDevice);

        MeasureHandlerFactory factory = new MeasureHandlerFactory();
        mSoundMeasureHandler = factory.createSoundMeasureHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Bound on every resume and paired with disconnectWrapper in onPause, so sensor callbacks
        // arrive only while the screen is in front.
        mSensorReaderWrapper.bind(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The service does not stop listening while a sound record runs, so the record stops first.
        if (mIsRecording && shouldUseSoundMeter()) {
            mSensorReaderWrapper.stopSoundRecordOverTime();
        }
        mSensorReaderWrapper.disconnectWrapper();
        // Drops a pending end-of-recording runnable, so it cannot compute and start the next
        // screen after the activity has paused.
        mHandler.removeCallbacksAndMessages(null);
        // An unfinished recording is discarded, not computed: its samples are cleared and the
        // button becomes usable again.
        resetMeasureOverTime();
    }

    private void resetMeasureOverTime() {
        mIsRecording = false;
        mMeasuresOverTime.clear();
        updateMeasureButtonUI();
        mImagesView.reset();
    }

    @Override
    Class getNextActivityClass() {
        // Either repeats this activity for the following step or ends the sequence on the result
        // screen.
        return mContent.shouldMakeAnotherMeasure(getStep()) ? PlayMeasureActivity.class : PlayResultActivity.class;
    }

    @Override
    int getNextButtonTitleResourceId() {
        return R.string.next;
    }

    //region SensorReaderCallback
    @Override
    public void onSensorConnected() {
        mIsSensorConnected = true;

        // Seeds the measures from the wrapper's current buffer, so a value exists even if the user
        // taps before any read callback.
        setupDefaultMeasure();
    }

    @Override
    public void onSensorsEnabled() {

    }

    @Override
    public void onBatteryServiceUnavailable() {

    }

    private void setupDefaultMeasure() {
        final ValuesBuffer buffer = mSensorReaderWrapper.readCurrentValueBuffer();
        // The noise and sound-decay types have no case here; their value comes only from a
        // recording.
        switch (mContent.getType()) {
            case LearnAndPlayTypeHumidity:
                setupDefaultMainMeasure(buffer.getHumidity());
                setupDefaultSecondMeasure(buffer.getTemperature());
                break;
            case LearnAndPlayTypeTemperature:
                setupDefaultMainMeasure(buffer.getTemperature());
                setupDefaultSecondMeasure(buffer.getTargetTemperature());
                break;
            case LearnAndPlayTypeIlluminance:
                setupDefaultMainMeasure(buffer.getIlluminance());
                break;
        }
    }

    private void setupDefaultMainMeasure(final double value) {
        // NaN marks a missing reading; the previous value (0.0 by default) is kept.
        if (!Double.isNaN(value)) {
            mMeasure = value;
        }
    }

    private void setupDefaultSecondMeasure(final double value) {
        if (!Double.isNaN(value)) {
            mSecondaryMeasure = value;
        }
    }

    @Override
    public void onTemperatureRead(Double temperature) {
        // Temperature is the secondary value of a humidity step and the main value of a
        // temperature step; other types ignore it.
        switch (getType()) {
            case LearnAndPlayTypeHumidity:
                mSecondaryMeasure = temperature;
                break;
            case LearnAndPlayTypeTemperature:
                mMeasure = temperature;
                break;
        }
    }

    @Override
    public void onTargetTemperatureRead(Double irTemperature) {
        switch (getType()) {
            case LearnAndPlayTypeTemperature:
                mSecondaryMeasure = irTemperature;
                break;
        }
    }

    @Override
    public void onIlluminanceRead(Double illuminance) {
        switch (getType()) {
            case LearnAndPlayTypeIlluminance:
                mMeasure = illuminance;
                break;
        }
    }

    @Override
    public void onHumidityRead(Double humidity) {
        switch (getType()) {
            case LearnAndPlayTypeHumidity:
                mMeasure = humidity;
                break;
        }
    }

    @Override
    public void onSoundLevelRead(Double soundLevel) {
        if (getType() == LearnAndPlayType.LearnAndPlayTypeNoiseLevel && mIsRecording) {
            // The cast truncates toward zero, so 63.8 dB is stored as 63. Samples count only while
            // recording on a noise-level step.
            mMeasuresOverTime.add((short) soundLevel.doubleValue());
        }
    }

    @Override
    public void onBatteryLevelRead(Integer batteryLevel) {

    }

    @Override
    public void onSensorDisconnected() {
        mIsSensorConnected = false;
    }
    //endregion

    @OnClick(R.id.measure_button)
    public void handleMeasure(View view) {
        // One-shot steps move on with the current value. On timed steps, the first tap starts
        // recording and the second stops it early. Only sound decay can take that second tap,
        // because updateMeasureButtonUI disables the button for other types while recording.
        if (mContent.shouldMakeSeveralMeasuresOverTime()) {
            if (!mIsRecording) {
                handleMeasureOverTime();
            } else {
                // Cancels the timer first, or the runnable would later compute and start the next
                // screen a second time.
                mHandler.removeCallbacksAndMessages(null);
                handleMeasuresOverTimeAcquired();
            }
        } else {
            startNext();
        }
    }

    private void updateMeasureButtonUI() {
        if (mIsRecording) {
            if (getType() == LearnAndPlayType.LearnAndPlayTypeSoundDecay) {
                mMeasureButton.setText(R.string.stop);
                mMeasureButton.setEnabled(true);
            } else {
                mMeasureButton.setText(R.string.measure);
                mMeasureButton.setEnabled(false);
            }
        } else {
            mMeasureButton.setText(R.string.measure);
            mMeasureButton.setEnabled(true);
        }
    }

    private void handleMeasureOverTime() {
        // The same duration, in milliseconds, drives both the animation and the postDelayed timer,
        // so they end together.
        long duration = mContent.getRecordingDuration();

        mImagesView.startAnimation(duration);

        mIsRecording = true;

        // Only sound decay with a connected sensor records through the wrapper; noise level
        // gathers samples through onSoundLevelRead instead.
        if (shouldUseSoundMeter()) {
            mSensorReaderWrapper.startSoundRecordOverTime();
        }

        updateMeasureButtonUI();
        mHandler.postDelayed(getMeasuresOverTimeAcquiredRunnable(), duration);
    }

    private boolean shouldUseSoundMeter() {
        return getType() == LearnAndPlayType.LearnAndPlayTypeSoundDecay && mIsSensorConnected;
    }

    private Runnable getMeasuresOverTimeAcquiredRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                handleMeasuresOverTimeAcquired();
            }
        };
    }

    private void handleMeasuresOverTimeAcquired() {
        // Clearing the flag first stops onSoundLevelRead from adding samples while they are being
        // computed.
        mIsRecording = false;

        try {
            // On success, compute itself calls startNext. A CorruptedSignalException shows the
            // retry dialog instead. In both cases finally empties the samples and resets the
            // images view, so a retry starts from nothing.
            compute();
        } catch (CorruptedSignalException e) {
            e.printStackTrace();
            handleBadRecording();
        } finally {
            resetMeasureOverTime();
        }
        updateMeasureButtonUI();
    }

    private void compute() {
        if (getType() == LearnAndPlayType.LearnAndPlayTypeSoundDecay) {
            if (mIsSensorConnected) {
                // stopSoundRecordOverTime also ends the wrapper's recording, which onPause
                // otherwise does when recording is interrupted.
                mMeasuresOverTime = mSensorReaderWrapper.stopSoundRecordOverTime();
            }
            mMeasure = mSoundMeasureHandler.computeSoundDecay(mMeasuresOverTime);
        } else {
            mMeasure = mSoundMeasureHandler.computeNoiseLevel(mMeasuresOverTime);
        }
        startNext();
    }

    private void handleBadRecording() {
        final BadPlayRecordingDialog dialog = BadPlayRecordingDialog.newInstance();
        dialog.setCallback(getBadPlayRecordingDialogCallback());
        // The dialog is shown with an empty tag; its two callbacks decide what happens next.
        dialog.show(getSupportFragmentManager(), "");
    }

    private BadPlayRecordingDialog.BadPlayRecordingDialogCallback getBadPlayRecordingDialogCallback() {
        return new BadPlayRecordingDialog.BadPlayRecordingDialogCallback() {
            @Override
            public void onContinueWithoutMeasure() {
                // Continuing without a measure records 0.0 for this step.
                mMeasure = .0;
                startNext();
            }

            @Override
            public void onMeasureAgain() {
                // Starts a fresh recording with the same duration, animation and timer as the
                // first attempt.
                handleMeasureOverTime();
            }
        };
    }

    @Override
    public void startNext() {
        // Appends to the object returned by copy(), not to mEstimationsAndMeasures.
        final PlayEstimationsAndMeasures newPlayEstimationsAndMeasures = mEstimationsAndMeasures.copy();
        // Order matters: the main value comes first, then the secondary value. A humidity step
        // reading 45.0 % at 21.5 °C appends 45.0 and then 21.5.
        newPlayEstimationsAndMeasures.addMeasures(mMeasure);
        addAnotherMeasureIfNecessary(newPlayEstimationsAndMeasures);

        // nextIntent and getBundle come from the parent; nextIntent targets the class chosen by
        // getNextActivityClass.
        startActivity(nextIntent(newPlayEstimationsAndMeasures), getBundle());
    }

    private void addAnotherMeasureIfNecessary(final PlayEstimationsAndMeasures newPlayEstimationsAndMeasures) {
        if (shouldAddAnotherMeasure()) {
            newPlayEstimationsAndMeasures.addMeasures(mSecondaryMeasure);
        }
    }

    private boolean shouldAddAnotherMeasure() {
        return getType() == LearnAndPlayType.LearnAndPlayTypeHumidity
                || getType() == LearnAndPlayType.LearnAndPlayTypeTemperature;
    }
}
