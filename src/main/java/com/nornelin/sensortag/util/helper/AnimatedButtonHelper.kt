/*
 * Press feedback for a button. The button is disabled, then animated down to 90% scale over
 * ANIMATION_DURATION milliseconds. At the end it snaps back to full size, is enabled again and
 * runs onEnd. Disabling stops a second tap from starting another run during the animation.
 */
package com.nornelin.sensortag.util.helper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.Button

/**
 * Plays a short press animation on a button, disabled meanwhile, then runs onEnd.
 */
class AnimatedButtonHelper {

    fun launchAnimation(button: Button, onEnd: () -> Unit) {
        button.isEnabled = false
        button.animate()
                .scaleX(0.9f).scaleY(0.9f)
                .setDuration(ANIMATION_DURATION)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The view's animator keeps its listener, so it is cleared here; otherwise
                        // a later animation on this button would run onEnd again.
                        button.animate().setListener(null)
                        // The animation only scales down, so the scale is reset here.
                        button.scaleX = 1f
                        button.scaleY = 1f
                        button.isEnabled = true
                        onEnd()
                    }
                })
    }

    companion object {
        private const val ANIMATION_DURATION = 200L
    }
}
