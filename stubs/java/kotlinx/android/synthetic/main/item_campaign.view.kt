/* Stand-in for the Kotlin Android Extensions accessors of layout item_campaign (the compiler plugin has no Maven form): each view looked up by its id. */
package kotlinx.android.synthetic.main.item_campaign.view

import com.nornelin.sensortag.R

val android.view.View.imageview_campaign_logo: android.widget.ImageView get() = findViewById(R.id.imageview_campaign_logo)
val android.view.View.textview_campaign_title: android.widget.TextView get() = findViewById(R.id.textview_campaign_title)
val android.view.View.textview_campaign_description: android.widget.TextView get() = findViewById(R.id.textview_campaign_description)
val android.view.View.imageview_campaign_arrow: android.widget.ImageView get() = findViewById(R.id.imageview_campaign_arrow)
val android.view.View.constraint_test: android.view.View get() = findViewById(R.id.constraint_test)
