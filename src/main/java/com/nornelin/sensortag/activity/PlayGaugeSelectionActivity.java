/*
 * Play screen where the user slides a graduated gauge to give an estimate. The gauge is set up
 * from the type and step, and each move updates mValue and the formatted label. Next sends on the
 * estimations with this value appended. For humidity, step 2 leads to another gauge screen; in
 * every other case it leads to the measure screen.
 */
package com.nornelin.sensortag.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.model.GaugeDetailContent;
import com.nornelin.sensortag.model.LearnAndPlayType;
import com.nornelin.sensortag.model.PlayEstimationsAndMeasures;
import com.nornelin.sensortag.view.GraduatedGaugeView;

public class PlayGaugeSelectionActivity extends PlayActivity {
    @Bind(R.id.title) protected TextView            mTitle;
    @Bind(R.id.value_label) protected TextView      mValueLabel;
    @Bind(R.id.graduated_gauge_view) protected GraduatedGaugeView mGaugeView;
    private GaugeDetailContent gaugeContent;
    private double mValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so that the step, type and content are ready before they are used below.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_play_gauge_selection);

        // Binding must follow setContentView so that the required views exist.
        ButterKnife.bind(this);

        // Step 2 shows the main selection title; any other step shows the alternative text.
        mTitle.setText(getStep() == 2 ? getContent().getGaugeSelectionTitle() : getContent().getGaugeSelectionAlternative());

        gaugeContent = GaugeDetailContent.playGaugeSelectionDetailContent(getType(), getStep());
        mGaugeView.setGaugeDetailContent(gaugeContent);
        mGaugeView.setSlidable(true);
        mGaugeView.setListener(new GaugeSelectionGaugeListener());

        // mValue starts at the gauge's starting position, so accepting it unmoved keeps that value.
        mValue = mGaugeView.getValue();
        updateValueLabel();
    }

    @Override
    protected void onViewDrawn() {
        super.onViewDrawn();
    }

    @Override
    Class getNextActivityClass() { return getType() == LearnAndPlayType.LearnAndPlayTypeHumidity && getStep() == 2 ? PlayGaugeSelectionActivity.class : PlayMeasureActivity.class; }

    @Override
    public void startNext() {
        // Needs the launching intent to have carried estimations. The estimate goes into the
        // result of copy() rather than into the field, and the nextIntent overload puts it in
        // place of the stored estimations.
        PlayEstimationsAndMeasures estimationsAndMeasures = mEstimationsAndMeasures.copy();
        estimationsAndMeasures.addEstimations(this.mValue);
        startActivity(nextIntent(estimationsAndMeasures), getBundle());
    }

    @Override
    int getNextButtonTitleResourceId() {
        return R.string.next;
    }

    private class GaugeSelectionGaugeListener implements GraduatedGaugeView.GraduatedGaugeViewListener {

        @Override
        public void onValueChanged() {
            mValue = mGaugeView.getValue();
            updateValueLabel();
        }
    }

    /**
     * Must run after gaugeContent is set. It uses the placeholder string when the gauge content
     * has one, and the plain value format otherwise.
     */
    private void updateValueLabel() {
        SpannableStringBuilder sb;
        if (gaugeContent.hasValuePlaceholder()) {
            sb = getType().getSpannableStringBuilder(Double.valueOf(mValue), gaugeContent.getValuePlaceholderStringId(), R.style.TextValuePlayGaugeSelection, R.style.TextUnitPlayGaugeSelection);
        } else {
            sb = getType().getSpannableStringBuilder(Double.valueOf(mValue), R.style.TextValuePlayGaugeSelection, R.style.TextUnitPlayGaugeSelection);
        }
        mValueLabel.setText(sb, TextView.BufferType.SPANNABLE);
    }

}
