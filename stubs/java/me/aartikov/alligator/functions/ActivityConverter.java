/* Stand-in for Alligator 2's ActivityConverter: makes the intent that opens a screen. */
package me.aartikov.alligator.functions;

import android.content.Context;
import android.content.Intent;

import me.aartikov.alligator.Screen;

public class ActivityConverter<S extends Screen> {

    private final Function2<Context, S, Intent> function;

    public ActivityConverter(Function2<Context, S, Intent> function) {
        this.function = function;
    }

    public Intent convert(Context context, S screen) {
        return function.call(context, screen);
    }
}
