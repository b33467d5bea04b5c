/*
 * Follow-up screen that lists four measured quantities, each with low, medium and high ratings,
 * and passes every check change to FeelingsEndPresenter. A skip link and a submit button also hand
 * off to the presenter. The presenter switches the stateful container between loading, content and
 * an error with a retry action. The list itself is static and built by the adapter, not loaded by
 * the presenter.
 */
package com.nornelin.sensortag.app.feelings_end

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.view.View
import com.nornelin.sensortag.R
import com.nornelin.sensortag.activity.BaseActivity
import com.nornelin.sensortag.core.model.Level
import kotlinx.android.synthetic.main.activity_feelings_end.*
import java.io.Serializable

class FeelingsEndActivity : BaseActivity(), FeelingsEndViewContract {

  private val presenter = FeelingsEndPresenter(this)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_feelings_end)
    setupToolbar()
    setupRecycler()
    setupButtons()
  }

  private fun setupToolbar() {
    setupToolbar(toolbar_feelings_end, true)
    toolbar_feelings_end.setNavigationIcon(R.drawable.ic_cross)
  }

  private fun setupRecycler() {
    recyclerview_feelings_end.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    val adapter = FeelingsEndAdapter(buildListener())
    recyclerview_feelings_end.adapter = adapter
    // Rows come from the adapter's fixed list, so nothing is fetched to fill it.
    adapter.init()
  }

  private fun buildListener() = object : FeelingsEndAdapter.Listener {
    override fun onItemSelected(content: FeelingsEndContent, level: Level, isChecked: Boolean) {
      presenter.onItemChange(content, level, isChecked)
    }

  }

  private fun setupButtons() {
    // The skip label is a string resource rendered as HTML. The one-argument fromHtml is
    // deprecated, hence the suppression.
    @Suppress("DEPRECATION") val underlinedText = Html.fromHtml(getString(R.string.skip_step))
    textview_feelings_end.text = underlinedText
    textview_feelings_end.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        presenter.onSkip()
      }
    })

    button_feelings_end.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        presenter.onSubmit()
      }
    })
  }

  override fun displayContent() {
    stateful_feelings_end.showContent()
  }

  override fun displayLoading() {
    stateful_feelings_end.showLoading()
  }

  override fun displayError(errorMessage: String) {
    stateful_feelings_end.showError(errorMessage, object : View.OnClickListener {
      override fun onClick(v: View?) {
        // Retry is handed to the presenter, which decides what to run again.
        presenter.onRetry()
      }
    })
  }

  override fun onStop() {
    // The presenter is disposed on every stop, not only when the screen finishes.
    presenter.dispose()
    super.onStop()
  }

  class Screen : me.aartikov.alligator.Screen

  /**
   * Serializable so it can be put in an Intent. FeelingActivity closes on any result without
   * reading it.
   */
  class ScreenResult: me.aartikov.alligator.ScreenResult, Serializable
}
