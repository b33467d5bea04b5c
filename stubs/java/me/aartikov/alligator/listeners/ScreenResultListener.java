/* Stand-in for Alligator 2's ScreenResultListener: told the result of a screen opened for result. */
package me.aartikov.alligator.listeners;

import android.support.annotation.Nullable;

import me.aartikov.alligator.Screen;
import me.aartikov.alligator.ScreenResult;

public interface ScreenResultListener {

    void onScreenResult(Class<? extends Screen> screenClass, @Nullable ScreenResult result);
}
