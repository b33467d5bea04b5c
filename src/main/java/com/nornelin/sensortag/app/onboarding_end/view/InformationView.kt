/*
 * Custom ConstraintLayout that inflates a title and value pair into itself and fills both texts
 * from XML attributes; setValue later replaces only the value text at runtime.
 */
package com.nornelin.sensortag.app.onboarding_end.view

import android.content.Context
import android.util.AttributeSet
import android.support.constraint.ConstraintLayout
import com.nornelin.sensortag.R
import kotlinx.android.synthetic.main.view_information.view.*

class InformationView : ConstraintLayout {
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init(attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        init(attributeSet)
    }

    private fun init(attributeSet: AttributeSet?) {
        // Inflation must come first, because the synthetic text view references below look up
        // children of this layout.
        inflate(context, R.layout.view_information, this)

        // Attributes
        val values = context.theme.obtainStyledAttributes(attributeSet, R.styleable.InformationView, 0, 0)
        // Both attributes are read as strings, so an attribute left out in XML gives null text. The
        // finally block recycles the typed array even if a lookup throws.
        try {
            // Title
            val title = values.getString(R.styleable.InformationView_informationTitle)
            textview_information_view_title.text = title

            // Value
            val value = values.getString(R.styleable.InformationView_informationValue)
            textview_information_view_value.text = value
        } finally {
            values.recycle()
        }
    }

    fun setValue(value: String) {
        textview_information_view_value.text = value
    }
}
