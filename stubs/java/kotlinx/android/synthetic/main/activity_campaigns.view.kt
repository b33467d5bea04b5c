/* Stand-in for the Kotlin Android Extensions accessors of layout activity_campaigns (the compiler plugin has no Maven form): each view looked up by its id. */
package kotlinx.android.synthetic.main.activity_campaigns.view

import com.nornelin.sensortag.R

val android.view.View.recyclerview_campaigns: android.support.v7.widget.RecyclerView get() = findViewById(R.id.recyclerview_campaigns)
val android.view.View.group_campaigns_empty: android.view.View get() = findViewById(R.id.group_campaigns_empty)
val android.view.View.stateful_campaigns: com.gturedi.views.StatefulLayout get() = findViewById(R.id.stateful_campaigns)
