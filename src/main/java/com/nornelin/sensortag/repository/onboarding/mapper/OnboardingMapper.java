/*
 * Converts onboarding answers between the Discomfort, AgeRange and Gender enums and the strings
 * sent to or read from the server. Discomfort and age range go through resource string arrays
 * indexed by enum ordinal, so each array must list its ids in the enum's declaration order; gender
 * uses the two fixed constants. Reverse lookups throw IllegalStateException for any string they do
 * not recognise.
 */
package com.nornelin.sensortag.repository.onboarding.mapper;

import android.support.annotation.NonNull;

import com.nornelin.sensortag.App;
import com.nornelin.sensortag.R;
import com.nornelin.sensortag.core.model.AgeRange;
import com.nornelin.sensortag.core.model.Discomfort;
import com.nornelin.sensortag.core.model.Gender;

public class OnboardingMapper {

    public static final String REST_GENDER_MALE = "MALE";
    public static final String REST_GENDER_FEMALE = "FEMALE";

    public String mapDiscomfort(Discomfort discomfort) {
        String result;
        if (discomfort == Discomfort.NONE) {
            // NONE has no server value and maps to null instead of an array entry.
            result = null;
        } else {
            CharSequence[] discomfortItems = App.getContext().getResources().getTextArray(R.array.onboarding_discomfort_ids);
            // The enum's ordinal picks the id: a value declared third reads index 2 of the array.
            result = discomfortItems[discomfort.ordinal()].toString();
        }

        return result;
    }

    @NonNull
    public Discomfort mapDiscomfort(@NonNull String discomfort) {
        String[] discomforts = App.getContext().getResources().getStringArray(R.array.onboarding_discomfort_ids);

        for (int i = 0; i < discomforts.length; i++) {
            if (discomforts[i].equals(discomfort)) {
                // The index found is turned back into the enum constant with that ordinal,
                // mirroring the forward mapping.
                return Discomfort.values()[i];
            }
        }

        throw new IllegalStateException("Unknown discomfort");
    }

    @NonNull
    public String mapGender(@NonNull Gender gender) {
        String result;

        switch (gender) {
            case MAN:
                result = REST_GENDER_MALE;
                break;
            default:
                // Every gender other than MAN is sent as FEMALE.
                result = REST_GENDER_FEMALE;
                break;
        }
        return result;
    }

    @NonNull
    public Gender mapGender(@NonNull String gender) {
        Gender result;

        // Matching is exact and case-sensitive; any other string, including lowercase forms,
        // throws.
        if (gender.equals(REST_GENDER_FEMALE))
            result = Gender.WOMAN;
        else if (gender.equals(REST_GENDER_MALE))
            result = Gender.MAN;
        else
            throw new IllegalStateException("Unknown gender");

        return result;
    }

    public String mapAgeRange(AgeRange age) {
        String result;

        if (age == AgeRange.NONE) {
            result = null;
        } else {
            CharSequence[] ageRangeItems = App.getContext().getResources().getTextArray(R.array.onboarding_age_ids);
            result = ageRangeItems[age.ordinal()].toString();
        }

        return result;
    }

    @NonNull
    public AgeRange mapAgeRange(@NonNull String ageRange) {
        String[] ageRanges = App.getContext().getResources().getStringArray(R.array.onboarding_age_ids);

        for (int i = 0; i < ageRanges.length; i++) {
            if (ageRanges[i].equals(ageRange)) {
                return AgeRange.values()[i];
            }
        }

        throw new IllegalStateException("Unknown age range");
    }
}
