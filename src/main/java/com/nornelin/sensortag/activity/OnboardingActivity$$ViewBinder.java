/*
 * Binds the onboarding views on top of the SetupActivity bindings. bind calls the parent binder
 * first and then looks up the two spinners and three buttons. Each button's click goes through a
 * DebouncingOnClickListener to the matching handler on the activity. unbind clears the parent's
 * fields first and then its own five.
 */
package com.nornelin.sensortag.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dd.CircularProgressButton;
import com.nornelin.sensortag.R;

public class OnboardingActivity$$ViewBinder<T extends OnboardingActivity> extends SetupActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent fields must be bound as well, because OnboardingActivity extends SetupActivity
    // and relies on both sets.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.discomfort, "field 'discomfortSpinner'");
    target.discomfortSpinner = finder.castView(view, R.id.discomfort, "field 'discomfortSpinner'");
    view = finder.findRequiredView(source, R.id.age_range, "field 'ageRangeSpinner'");
    target.ageRangeSpinner = finder.castView(view, R.id.age_range, "field 'ageRangeSpinner'");
    view = finder.findRequiredView(source, R.id.gender_female, "field 'genderFemaleButton' and method 'onGenderFemaleClicked'");
    target.genderFemaleButton = finder.castView(view, R.id.gender_female, "field 'genderFemaleButton'");
    // The debouncing listener drops a repeat click that arrives before it re-enables itself on the
    // next main-loop pass, so one tap runs the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onGenderFemaleClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.gender_male, "field 'genderMaleButton' and method 'onGenderMaleClicked'");
    target.genderMaleButton = finder.castView(view, R.id.gender_male, "field 'genderMaleButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onGenderMaleClicked();
        }
      });
    // The next button's click leads to storing the form and navigating away, so the debouncing
    // here keeps a double tap from doing both twice.
    view = finder.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'onNextButtonClicked'");
    target.nextButton = finder.castView(view, R.id.next_button, "field 'nextButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onNextButtonClicked();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.discomfortSpinner = null;
    target.ageRangeSpinner = null;
    target.genderFemaleButton = null;
    target.genderMaleButton = null;
    target.nextButton = null;
  }
}
