/*
 * Exposes one lazily created instance that reads and sets the onboarding-form-filled flag held by
 * SharedPreferencesUtils.
 */
package com.nornelin.sensortag.repository.onboarding;

import com.nornelin.sensortag.util.SharedPreferencesUtils;

public class OnboardingRepository {

    private OnboardingRepository() {
    }

    public static OnboardingRepository sharedInstance() {
        // The volatile field and the UNINITIALIZED sentinel, re-checked under the class lock, make
        // racing threads create the instance only once.
        if (instance == UNINITIALIZED) {
            synchronized (OnboardingRepository.class) {
                if (instance == UNINITIALIZED) {
                    instance = new OnboardingRepository();
                }
            }
        }
        return (OnboardingRepository) instance;
    }

    private static final Object UNINITIALIZED = new Object();

    private static volatile Object instance = UNINITIALIZED;

    public boolean hasOnboardingFormBeenFilled() {
        return SharedPreferencesUtils.hasOnboardingFormBeenFilled();
    }

    public void setOnboardingFormFilled() {
        SharedPreferencesUtils.setOnboardingFormFilled();
    }
}
