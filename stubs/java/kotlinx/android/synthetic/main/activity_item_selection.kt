/* Stand-in for the Kotlin Android Extensions accessors of layout activity_item_selection (the compiler plugin has no Maven form): each view looked up by its id. */
package kotlinx.android.synthetic.main.activity_item_selection

import com.nornelin.sensortag.R

val android.app.Activity.toolbar_item_selection: android.support.v7.widget.Toolbar get() = findViewById(R.id.toolbar_item_selection)
val android.app.Activity.recyclerview_item_selection: android.support.v7.widget.RecyclerView get() = findViewById(R.id.recyclerview_item_selection)
val android.app.Activity.stateful_item_selection: com.gturedi.views.StatefulLayout get() = findViewById(R.id.stateful_item_selection)
