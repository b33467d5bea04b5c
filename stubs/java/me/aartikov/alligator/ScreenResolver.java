/* Stand-in for Alligator 2's ScreenResolver: reads back the screen an activity was opened with. */
package me.aartikov.alligator;

import android.app.Activity;

import me.aartikov.alligator.screenimplementations.ActivityScreenImplementation;

public class ScreenResolver {

    @SuppressWarnings("unchecked")
    public <S extends Screen> S getScreen(Activity activity) {
        return (S) activity.getIntent().getSerializableExtra(ActivityScreenImplementation.KEY_SCREEN);
    }
}
