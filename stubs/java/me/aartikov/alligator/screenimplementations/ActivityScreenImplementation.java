/*
 * Stand-in for Alligator 2's ActivityScreenImplementation: a screen shown by an activity (or by
 * the intent of a converter), optionally opened for a result.
 */
package me.aartikov.alligator.screenimplementations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import java.io.Serializable;

import me.aartikov.alligator.Screen;
import me.aartikov.alligator.ScreenResult;
import me.aartikov.alligator.functions.ActivityConverter;

public class ActivityScreenImplementation implements ScreenImplementation {

    public static final String KEY_SCREEN = "me.aartikov.alligator.KEY_SCREEN";

    private final Class<? extends Activity> activityClass;
    private final ActivityConverter<Screen> converter;
    private final Class<? extends ScreenResult> resultClass;
    private final int requestCode;

    public ActivityScreenImplementation(@Nullable Class<? extends Activity> activityClass,
                                        @Nullable ActivityConverter<Screen> converter,
                                        @Nullable Class<? extends ScreenResult> resultClass,
                                        int requestCode) {
        this.activityClass = activityClass;
        this.converter = converter;
        this.resultClass = resultClass;
        this.requestCode = requestCode;
    }

    public Intent createIntent(Context context, Screen screen,
                               @Nullable Class<? extends Screen> previousScreenClass) {
        Intent intent = converter != null ? converter.convert(context, screen)
                : new Intent(context, activityClass);
        // Only Serializable screens are put in the intent, whereas Alligator also passes
        // Parcelable screens.
        if (screen instanceof Serializable) {
            intent.putExtra(KEY_SCREEN, (Serializable) screen);
        }
        return intent;
    }

    public boolean isForResult() {
        return resultClass != null;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
