/* Stand-in for the Kotlin Android Extensions accessors of layout activity_feelings (the compiler plugin has no Maven form): each view looked up by its id. */
package kotlinx.android.synthetic.main.activity_feelings

import com.nornelin.sensortag.R

val android.app.Activity.toolbar_feelings: android.support.v7.widget.Toolbar get() = findViewById(R.id.toolbar_feelings)
val android.app.Activity.where: android.widget.Spinner get() = findViewById(R.id.where)
val android.app.Activity.seekbar: android.widget.SeekBar get() = findViewById(R.id.seekbar)
val android.app.Activity.submit: android.widget.Button get() = findViewById(R.id.submit)
val android.app.Activity.commentary: android.widget.EditText get() = findViewById(R.id.commentary)
val android.app.Activity.sharing_title: android.widget.TextView get() = findViewById(R.id.sharing_title)
