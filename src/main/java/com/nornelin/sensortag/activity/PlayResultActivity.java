/*
 * Shows the outcome of a play session: the user's estimations next to the sensor measures, grouped
 * into sections that the current content describes. onCreate first fills a flat array with values
 * in the exact order the sections will read them, using a formula chosen by play type. It then
 * inflates the layout, binds the views and builds the sections, the explanation and the play-more
 * link. The sections read the array through one shared cursor, so the array order must match the
 * content's row order.
 */
package com.nornelin.sensortag.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.model.PlayMeasureContent;
import com.nornelin.sensortag.model.PlayMeasureValueContent;
import com.nornelin.sensortag.util.LogUtils;

import java.util.List;

public class PlayResultActivity extends PlayActivity {

	/**
	 * Filled once by buildGaugeValueTable and read front to back by addSection; any slot the
	 * type's method does not write stays 0.0.
	 */
	private double[] mSortedValuesToUseInResults;
	/**
	 * This cursor is not reset between sections, so each section starts where the previous one
	 * stopped.
	 */
	private int mNextValueToUseIndex;

	@Bind(R.id.explanation_title)
	TextView mExplanationTitle;

	@Bind(R.id.explanation)
	TextView mExplanation;

	@Bind(R.id.section_container)
	LinearLayout mSectionContainer;

	@Bind(R.id.play_more)
	TextView mPlayMoreTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mEstimationsAndMeasures is inherited and must be set by the time super.onCreate returns,
		// because both this log and the value table read it.
		LogUtils.logInstance(this, mEstimationsAndMeasures.toString());

		// The table must exist before setupView, because building the sections consumes it.
		buildGaugeValueTable();
		setupView();
	}

	/**
	 * Sizes the array from the type's gauge-result count, resets the cursor, then lets the type's
	 * method fill the array; a type with no case leaves every slot at 0.0. The count must cover
	 * the slots each method writes: 3 for illuminance and noise, 2 for temperature and sound
	 * decay, 4 for humidity.
	 */
	private void buildGaugeValueTable() {
		// Values shown in the results, in the order the result sections consume them
		mSortedValuesToUseInResults = new double[getType().getNumberOfGaugeResult()];

		mNextValueToUseIndex = 0;
		
		switch (getType()) {
			case LearnAndPlayTypeIlluminance:
				createValuesForIlluminance();
				break;
			case LearnAndPlayTypeTemperature:
				createValuesForTemperature();
				break;
			case LearnAndPlayTypeHumidity:
				createValuesForHumidity();
				break;
			case LearnAndPlayTypeNoiseLevel:
				createValuesForNoise();
				break;
			case LearnAndPlayTypeSoundDecay:
				createValuesForSoundDecay();
				break;
			default:
				break;
		}
	}

	private void createValuesForIlluminance() {
		mSortedValuesToUseInResults[0] = mEstimationsAndMeasures.getEstimation(0);
		mSortedValuesToUseInResults[1] = mEstimationsAndMeasures.getMeasure(0);
		// The third slot is the rise from measure 0 to measure 1. Measures 300 and 500 give 200,
		// while 300 and 250 give -50, which is clamped to 0.
		mSortedValuesToUseInResults[2] = mEstimationsAndMeasures.getMeasure(1) - mSortedValuesToUseInResults[1];
		if (mSortedValuesToUseInResults[2] < 0) {
			mSortedValuesToUseInResults[2] = 0;
		}
	}

	private void createValuesForTemperature() {
		// Gauge index 0: Measure 0 and 2
		mSortedValuesToUseInResults[0] = mEstimationsAndMeasures.getMeasure(0);
		// Measure 1 is skipped.
		mSortedValuesToUseInResults[1] = mEstimationsAndMeasures.getMeasure(2);
	}

	/**
	 * Uses measure 0 as humidity and measure 1 as temperature to derive an absolute-humidity
	 * value. The exponent scales with temperature, and the saturated pressure is 10 raised to
	 * 2.7877 plus that exponent. That pressure is multiplied by the humidity and then turned into
	 * the result through 746.4 times its ratio to 1.013E7 minus itself. At a temperature of 0 the
	 * exponent is 0.
	 */
	private void createValuesForHumidity() {
		double humidity = mEstimationsAndMeasures.getMeasure(0);
		double temperature = mEstimationsAndMeasures.getMeasure(1);
		double exponent = (7.625 * temperature) / (241.6 + temperature);
		double saturatedVaporPressure = Math.pow(10.0, 2.7877 + exponent);
		double vaporPressure = saturatedVaporPressure * humidity;
		double absoluteHumidity = 746.4 * (vaporPressure / (1.013E7 - vaporPressure));

		// Gauge 0: Estimation 0 and Measure 0
		// Gauge 1: Estimation 1 and Absolute Humidity
		mSortedValuesToUseInResults[0] = mEstimationsAndMeasures.getEstimation(0);
		mSortedValuesToUseInResults[1] = humidity;
		mSortedValuesToUseInResults[2] = mEstimationsAndMeasures.getEstimation(1);
		mSortedValuesToUseInResults[3] = absoluteHumidity;
	}

	private void createValuesForNoise() {
		// Gauge index 0: Estimation #0 and Measure #0
		mSortedValuesToUseInResults[0] = mEstimationsAndMeasures.getEstimation(0);
		mSortedValuesToUseInResults[1] = mEstimationsAndMeasures.getMeasure(0);
		mSortedValuesToUseInResults[2] = mEstimationsAndMeasures.getMeasure(1);
	}

	private void createValuesForSoundDecay() {
		// Estimation #0 and Measure #0
		mSortedValuesToUseInResults[0] = mEstimationsAndMeasures.getEstimation(0);
		mSortedValuesToUseInResults[1] = mEstimationsAndMeasures.getMeasure(0);
	}

	private void setupView() {
		// The layout must be set before ButterKnife.bind, which finds the bound fields in it; the
		// setup calls below rely on those fields.
		setContentView(R.layout.activity_play_result);

		ButterKnife.bind(this);

		setupMeasureResults();
		setupExplanation();
		setupExtra();
	}

	private void setupExtra() {
		mPlayMoreTextView.setText(getContent().getExtraTitle());
		int color = getResources().getColor(getType().getColorId());
		mPlayMoreTextView.setTextColor(color);

		// Apply additional icon tint - "Play More" icon
		Drawable drawable = mPlayMoreTextView.getCompoundDrawables()[0];
		// mutate gives this view its own drawable state, so the tint does not reach other users of
		// the same resource.
		drawable.mutate();
		// Multiplying by black clears every colour channel and the type's colour is then added, so
		// each visible pixel takes that colour and keeps its alpha.
		drawable.setColorFilter(new LightingColorFilter(Color.BLACK, color));
	}

	private void setupMeasureResults() {
		List<PlayMeasureContent> contents = getContent().getMeasures();
		for (PlayMeasureContent content : contents) {
			addSection(content);
		}
	}

	private void addSection(PlayMeasureContent content) {
		LinearLayout sectionView =
				(LinearLayout) getLayoutInflater().inflate(R.layout.view_play_result_section, mSectionContainer, false);
		// This search runs inside the inflated section, so it finds the section's own row
		// container and not the activity's view with the same id.
		LinearLayout sectionContainer = (LinearLayout) sectionView.findViewById(R.id.section_container);

		TextView sectionTitle = (TextView) sectionView.findViewById(R.id.title);
		sectionTitle.setText(content.getTitle());

		for (PlayMeasureValueContent measureValueContent : content.getValues()) {
			// Each value row takes the next table slot. The content's total number of rows must
			// not exceed the table length, or this read goes past the end of the array.
			addResult(sectionContainer, measureValueContent, mSortedValuesToUseInResults[mNextValueToUseIndex]);
			mNextValueToUseIndex++;
		}

		mSectionContainer.addView(sectionView);
	}

	private void addResult(LinearLayout sectionContainer, PlayMeasureValueContent content, double value) {
		View resultView = getLayoutInflater().inflate(R.layout.view_play_result_measure, sectionContainer, false);

		ImageView icon = (ImageView) resultView.findViewById(R.id.icon);
		icon.setImageDrawable(content.getIcon());

		TextView title = (TextView) resultView.findViewById(R.id.title);
		title.setText(content.getTitle());

		setValue(value, resultView, content);

		sectionContainer.addView(resultView);
	}

	/**
	 * A content-specific placeholder overrides the type's default; both are format strings that
	 * take one argument.
	 */
	private void setValue(double value, View resultView, PlayMeasureValueContent content) {
		int valuePlaceholderId;

		if (content.hasAlternativeValuePlaceholder()) {
			valuePlaceholderId = content.getAlternativeValuePlaceholderId();
		} else {
			valuePlaceholderId = getType().getValueStringId();
		}

		// The table holds raw values, and each row runs its value through the type's convert
		// before formatting.
		value = getType().convert(value);
		String valueString = getString(valuePlaceholderId, getType().decimalFormat().format(value));

		TextView valueTextView = (TextView) resultView.findViewById(R.id.value);
		valueTextView.setText(valueString);
	}

	private void setupExplanation() {
		mExplanationTitle.setText(getContent().getSubtitle());
		mExplanation.setText(getContent().getText());

	}

	@Override
	Class getNextActivityClass() {
		// No more activities
		return null;
	}

	@Override
	int getNextButtonTitleResourceId() {
		// No button is required
		return 0;
	}

	@OnClick(R.id.play_more)
	public void handlePlayMoreClick() {
		// Passes on this activity's type, Bluetooth device and return-to-gauge flag, so the next
		// screen keeps the same context.
		Intent intent = PlayMoreActivity.newIntent(this, getType(), mBluetoothDevice, mReturnToGaugeOnExit);
		startActivity(intent);
	}

	@OnClick(R.id.finish_button)
	public void handleFinishClick() {
		exit();
	}

}
