/* Stand-in for the Kotlin Android Extensions accessors of layout activity_feelings_end (the compiler plugin has no Maven form): each view looked up by its id. */
package kotlinx.android.synthetic.main.activity_feelings_end

import com.nornelin.sensortag.R

val android.app.Activity.toolbar_feelings_end: android.support.v7.widget.Toolbar get() = findViewById(R.id.toolbar_feelings_end)
val android.app.Activity.recyclerview_feelings_end: android.support.v7.widget.RecyclerView get() = findViewById(R.id.recyclerview_feelings_end)
val android.app.Activity.textview_feelings_end: android.widget.TextView get() = findViewById(R.id.textview_feelings_end)
val android.app.Activity.button_feelings_end: android.widget.Button get() = findViewById(R.id.button_feelings_end)
val android.app.Activity.stateful_feelings_end: com.gturedi.views.StatefulLayout get() = findViewById(R.id.stateful_feelings_end)
