/* Stand-in for the Kotlin Android Extensions accessors of layout view_information (the compiler plugin has no Maven form): each view looked up by its id. */
package kotlinx.android.synthetic.main.view_information.view

import com.nornelin.sensortag.R

val android.view.View.textview_information_view_title: android.widget.TextView get() = findViewById(R.id.textview_information_view_title)
val android.view.View.textview_information_view_value: android.widget.TextView get() = findViewById(R.id.textview_information_view_value)
