/*
 * Shows the explanatory text screen of a play sequence, with its header tinted in the play type's
 * colour.
 */
package com.nornelin.sensortag.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nornelin.sensortag.R;

public class PlayTextActivity extends PlayActivity {

	@Bind(R.id.title)
	protected TextView mTitle;

	@Bind(R.id.text)
	protected TextView mText;

	@Bind(R.id.header)
	protected LinearLayout mHeader;

	@Override
	Class getNextActivityClass() {
		// Temperature skips gauge selection and goes straight to PlayMeasureActivity; every other
		// type goes to PlayGaugeSelectionActivity.
		switch (getType()) {
			case LearnAndPlayTypeTemperature:
				return PlayMeasureActivity.class;
			default:
				return PlayGaugeSelectionActivity.class;
		}
	}

	@Override
	int getNextButtonTitleResourceId() {
		return R.string.next;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_play_text);

		ButterKnife.bind(this);

		// The title and text come from the content's own type, while the header colour comes from
		// getType().
		mTitle.setText(getContent().getType().getPlayTextTitle());
		mText.setText(getContent().getType().getPlayTextText());
		mHeader.setBackgroundColor(getResources().getColor(getType().getColorId()));
	}

}
