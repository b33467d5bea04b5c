/* Stand-in for the Kotlin Android Extensions accessors of layout activity_settings (the compiler plugin has no Maven form): each view looked up by its id. */
package kotlinx.android.synthetic.main.activity_settings

import com.nornelin.sensortag.R

val android.app.Activity.button_settings: android.widget.Button get() = findViewById(R.id.button_settings)
val android.app.Activity.recyclerview_settings: android.support.v7.widget.RecyclerView get() = findViewById(R.id.recyclerview_settings)
val android.app.Activity.stateful_settings: com.gturedi.views.StatefulLayout get() = findViewById(R.id.stateful_settings)
