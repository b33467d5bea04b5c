/*
 * Builds a styled string in which one phrase from a string resource is inserted into a format
 * resource and then made bold, blue and clickable. Taps on that phrase are forwarded to a
 * Listener. The resources are taken once from the app context when the helper is constructed.
 */
package com.nornelin.sensortag.util.helper

import android.content.res.Resources
import android.graphics.Typeface
import android.support.annotation.StringRes
import android.support.v4.content.res.ResourcesCompat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View

import com.nornelin.sensortag.App
import com.nornelin.sensortag.R

class ConditionsHelper {

    //region Variables
    private val resources: Resources =
        App.getContext()
            .resources
    //endregion

    //region Public Methods

    fun getConditionsBody(
        @StringRes text: Int,
        @StringRes boldTextId: Int,
        listener: Listener
    ): SpannableStringBuilder {
        val boldText = resources.getString(boldTextId)
        val boldSpanItem =
            StyleSpan(Typeface.BOLD)
        val color =
            ResourcesCompat.getColor(resources, R.color.blue, null)
        val colorSpan =
            ForegroundColorSpan(color)
        val clickableSpan = object : ClickableSpan() {
            // ClickableSpan receives taps only where the showing TextView has a movement method
            // such as LinkMovementMethod.
            override fun onClick(widget: View?) = listener.onClick()
        }

        // The text resource must contain a format slot that the phrase fills. For example, "Accept
        // the %1$s" with "terms" gives content in which the phrase starts at index 11.
        val content = resources.getString(text, boldText)
        // indexOf takes the first match, so an earlier copy of the phrase in the format text gets
        // the spans. An absent phrase gives -1, which makes setSpan throw.
        val boldStart = content.indexOf(boldText)
        val spannableStringBuilder =
            SpannableStringBuilder(content)
        spannableStringBuilder.apply {
            // With inclusive-inclusive spans, text inserted later at either edge of the phrase
            // joins the styling.
            setSpan(boldSpanItem, boldStart, boldStart + boldText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            setSpan(clickableSpan, boldStart, boldStart + boldText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            setSpan(colorSpan, boldStart, boldStart + boldText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }

        return spannableStringBuilder
    }
    //endregion

    //region Interface
    interface Listener {
        fun onClick()
    }
    //endregion
}
