/*
 * Shows the tutorial screen and routes the user onward. onCreate inflates the layout, binds the
 * views and attaches the two button listeners. setupLayout then reads whether the onboarding form
 * has been filled and keeps the answer in isFillingOnboardingForm, which decides field visibility,
 * message text, whether the email is validated and which screen follows the exit animation. The
 * no-connection button skips that flow and opens HomeContainerActivity directly.
 */
package com.nornelin.sensortag.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.data.TemporaryOnboardingRepository;
import com.nornelin.sensortag.repository.onboarding.OnboardingRepository;

public class TutorialActivity extends SetupActivity {
    @Bind(R.id.message)
    TextView messageView;

    @Bind(R.id.email)
    EditText emailEditText;

    @Bind(R.id.next_button)
    Button nextButton;

    @Bind(R.id.no_connection_button)
    Button noConnectionButton;

    /**
     * True while the onboarding form is still unfilled; set once in setupLayout and read again
     * when the exit animation ends.
     */
    private boolean isFillingOnboardingForm;

    public static Intent newIntent(Context context) {
        return new Intent(context, TutorialActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        // Binding must follow setContentView because views are looked up in the inflated layout;
        // the listeners and setupLayout below dereference those fields.
        ButterKnife.bind(this);
        nextButton.setOnClickListener(getOnNextButtonClickListener());
        noConnectionButton.setOnClickListener(getOnNoConnectionButtonClickListener());
        setupLayout();
    }

    @NonNull
    private View.OnClickListener getOnNextButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation applies only while the form is being filled; otherwise the field,
                // which is then GONE, is not checked, though saveUserEmail still stores its
                // current text.
                if (!isFillingOnboardingForm || isEmailValid()) {
                    saveUserEmail();
                    triggerExitAnimation(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {}

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Navigation waits for the exit animation to finish, so the transition
                            // plays before the next screen starts.
                            if (TutorialActivity.this.isFillingOnboardingForm) {
                                startSetupActivity(OnboardingActivity.newIntent(TutorialActivity.this));
                            } else {
                                startSetupActivity(StartOffActivity.newIntent(TutorialActivity.this));
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {}

                        @Override
                        public void onAnimationRepeat(Animator animation) {}
                    });
                } else {
                    String error = getResources().getString(R.string.onboarding_email_error);
                    // Invalid input keeps the user on this screen and shows the error on the email
                    // field itself.
                    emailEditText.setError(error);
                }
            }
        };
    }

    private boolean isEmailValid() {
        return !TextUtils.isEmpty(emailEditText.getText())
                && Patterns.EMAIL_ADDRESS.matcher(emailEditText.getText()).matches();
    }

    private void saveUserEmail() {
        TemporaryOnboardingRepository.sharedInstance().storeEmail(emailEditText.getText().toString());
    }

    @NonNull
    private View.OnClickListener getOnNoConnectionButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(HomeContainerActivity.newIntent(TutorialActivity.this, null));
            }
        };
    }

    private void setupLayout() {
        isFillingOnboardingForm = !OnboardingRepository.sharedInstance().hasOnboardingFormBeenFilled();
        emailEditText.setVisibility(isFillingOnboardingForm ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the button's space in the layout while it is hidden.
        noConnectionButton.setVisibility(isFillingOnboardingForm ? View.INVISIBLE : View.VISIBLE);
        messageView.setText(isFillingOnboardingForm ? R.string.tutorial_message_short : R.string.tutorial_message);
    }
}
