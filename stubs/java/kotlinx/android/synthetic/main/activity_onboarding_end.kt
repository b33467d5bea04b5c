/* Stand-in for the Kotlin Android Extensions accessors of layout activity_onboarding_end (the compiler plugin has no Maven form): each view looked up by its id. */
package kotlinx.android.synthetic.main.activity_onboarding_end

import com.nornelin.sensortag.R

val android.app.Activity.top_container: android.support.v7.widget.Toolbar get() = findViewById(R.id.top_container)
val android.app.Activity.information_view_onboarding_country: com.nornelin.sensortag.app.onboarding_end.view.InformationView get() = findViewById(R.id.information_view_onboarding_country)
val android.app.Activity.information_view_onboarding_profession: com.nornelin.sensortag.app.onboarding_end.view.InformationView get() = findViewById(R.id.information_view_onboarding_profession)
val android.app.Activity.button_onboarding_validation: android.widget.Button get() = findViewById(R.id.button_onboarding_validation)
val android.app.Activity.checkbox_onboarding_conditions: android.widget.CheckBox get() = findViewById(R.id.checkbox_onboarding_conditions)
val android.app.Activity.textview_onboarding_conditions: android.widget.TextView get() = findViewById(R.id.textview_onboarding_conditions)
val android.app.Activity.stateful_onboarding_end: com.gturedi.views.StatefulLayout get() = findViewById(R.id.stateful_onboarding_end)
