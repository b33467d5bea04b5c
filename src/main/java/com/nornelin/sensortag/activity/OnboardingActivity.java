/*
 * Collects the user's discomfort, age range and gender, and moves on once all three are given. The
 * two spinners fill from string-array resources, and position 0 counts as no choice. The gender is
 * kept only as the selected state of two image buttons. Each spinner change or gender tap
 * re-checks the form and enables the next button only when all three are set. Pressing next stores
 * the three values in the shared TemporaryOnboardingRepository, then navigates forward to the
 * onboarding end screen.
 */
package com.nornelin.sensortag.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dd.CircularProgressButton;
import com.nornelin.sensortag.R;
import com.nornelin.sensortag.app.onboarding_end.OnBoardingEndActivity;
import com.nornelin.sensortag.core.model.AgeRange;
import com.nornelin.sensortag.core.model.Discomfort;
import com.nornelin.sensortag.core.model.Gender;
import com.nornelin.sensortag.data.TemporaryOnboardingRepository;
import com.nornelin.sensortag.util.NavigationHelper;

public class OnboardingActivity extends SetupActivity {

    public static Intent newIntent(Context appContext) {
        return new Intent(appContext, OnboardingActivity.class);
    }

    @Bind(R.id.discomfort)
    Spinner discomfortSpinner;

    @Bind(R.id.age_range)
    Spinner ageRangeSpinner;

    @Bind(R.id.gender_female)
    ImageButton genderFemaleButton;

    @Bind(R.id.gender_male)
    ImageButton genderMaleButton;

    @Bind(R.id.next_button)
    CircularProgressButton nextButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, and the spinners are set up only
        // after the fields are bound.
        setContentView(R.layout.activity_onboarding);
        ButterKnife.bind(this);
        setupSpinners();
    }

    private void setupSpinners() {
        setupDiscomfortSpinner();
        setupAgeRangeSpinner();
    }

    private void setupDiscomfortSpinner() {
        ArrayAdapter<CharSequence> adapter;
        // Spinner positions are used as direct indexes into Discomfort.values(), so the array
        // order must match the enum order, with position 0 as the no-choice entry and no more
        // entries than enum constants.
        adapter = ArrayAdapter.createFromResource(this, R.array.onboarding_discomfort, R.layout.view_onboarding_spinner_item);
        adapter.setDropDownViewResource(R.layout.view_onboarding_spinner_item);
        discomfortSpinner.setAdapter(adapter);
        DiscomfortSpinnerListener discomfortSpinnerListener = new DiscomfortSpinnerListener();
        discomfortSpinner.setOnItemSelectedListener(discomfortSpinnerListener);
    }

    /**
     * True only when all three getters return non-null, that is, both spinners are past position 0
     * and one gender button is selected.
     */
    private boolean isFormFilled() {
        return getSelectedGender() != null && getSelectedDiscomfort() != null && getSelectedAgeRange() != null;
    }

    private class DiscomfortSpinnerListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Re-checks the whole form on each selection; choosing position 0 again disables the
            // button.
            nextButton.setEnabled(isFormFilled());
        }

        /**
         * Leaves the next button as it was.
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    }

    private void setupAgeRangeSpinner() {
        ArrayAdapter<CharSequence> adapter;
        // The same index rule as the discomfort spinner applies, here against AgeRange.values().
        adapter = ArrayAdapter.createFromResource(this, R.array.onboarding_age, R.layout.view_onboarding_spinner_item);
        adapter.setDropDownViewResource(R.layout.view_onboarding_spinner_item);
        ageRangeSpinner.setAdapter(adapter);
        AgeRangeSpinnerListener ageRangeSpinnerListener = new AgeRangeSpinnerListener();
        ageRangeSpinner.setOnItemSelectedListener(ageRangeSpinnerListener);
    }

    private class AgeRangeSpinnerListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            nextButton.setEnabled(isFormFilled());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Selecting one gender button deselects the other, so at most one is selected at a time.
     */
    @OnClick(R.id.gender_female)
    public void onGenderFemaleClicked() {
        genderFemaleButton.setSelected(true);
        genderMaleButton.setSelected(false);
        nextButton.setEnabled(isFormFilled());
    }

    @OnClick(R.id.gender_male)
    public void onGenderMaleClicked() {
        genderMaleButton.setSelected(true);
        genderFemaleButton.setSelected(false);
        nextButton.setEnabled(isFormFilled());
    }

    /**
     * Stores the answers first and then navigates, so the repository holds them before the end
     * screen opens.
     */
    @OnClick(R.id.next_button)
    public void onNextButtonClicked() {
        sendOnboardingForm();
        navigateToOnboardingEnd();
    }

    private void sendOnboardingForm() {
        TemporaryOnboardingRepository.sharedInstance()
                .storeParams(getSelectedDiscomfort(),
                        getSelectedGender(),
                        getSelectedAgeRange());
    }

    @Nullable
    private Discomfort getSelectedDiscomfort() {
        int discomfortIndex = discomfortSpinner.getSelectedItemPosition();
        // Position 0 gives null. Any other position indexes the enum directly, so position 3
        // yields Discomfort.values()[3].
        return discomfortIndex == 0 ? null : Discomfort.values()[discomfortIndex];
    }

    @Nullable
    private Gender getSelectedGender() {
        // Male is checked first. Because the click handlers keep at most one button selected, the
        // order only matters if both are set some other way.
        return genderMaleButton.isSelected() ? Gender.MAN : (genderFemaleButton.isSelected() ? Gender.WOMAN : null);
    }

    @Nullable
    private AgeRange getSelectedAgeRange() {
        int ageIndex = ageRangeSpinner.getSelectedItemPosition();
        // Position 0 gives null. Position 2 yields AgeRange.values()[2].
        return ageIndex == 0 ? null : AgeRange.values()[ageIndex];
    }

    private void navigateToOnboardingEnd() {
        NavigationHelper.navigator().goForward(new OnBoardingEndActivity.Screen());
    }
}
