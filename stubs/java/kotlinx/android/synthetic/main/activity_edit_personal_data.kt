/* Stand-in for the Kotlin Android Extensions accessors of layout activity_edit_personal_data (the compiler plugin has no Maven form): each view looked up by its id. */
package kotlinx.android.synthetic.main.activity_edit_personal_data

import com.nornelin.sensortag.R

val android.app.Activity.button_personal_info: android.widget.Button get() = findViewById(R.id.button_personal_info)
val android.app.Activity.checkbox_personal_info: android.widget.CheckBox get() = findViewById(R.id.checkbox_personal_info)
val android.app.Activity.textview_personal_info: android.widget.TextView get() = findViewById(R.id.textview_personal_info)
val android.app.Activity.recyclerview_personal_info: android.support.v7.widget.RecyclerView get() = findViewById(R.id.recyclerview_personal_info)
val android.app.Activity.stateful_personal_info: com.gturedi.views.StatefulLayout get() = findViewById(R.id.stateful_personal_info)
