/*
 * Screen where the user rates comfort on a seek bar, picks a place from a spinner and types a
 * comment, acting as a passive view for FeelingPresenter. Widget listeners pass each change to the
 * presenter, which keeps the state and calls back through FeelingViewContract to enable the submit
 * button or change the title. Submitting makes the presenter ask this activity to request coarse
 * location. Only a grant sends the comment on to be stored, while a denial shows a toast.
 */
package com.nornelin.sensortag.app.feelings

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SeekBar
import android.widget.Toast
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.nornelin.sensortag.R
import com.nornelin.sensortag.activity.BaseActivity
import com.nornelin.sensortag.util.NavigationHelper
import kotlinx.android.synthetic.main.activity_feelings.*
import me.aartikov.alligator.ScreenResult

class FeelingActivity : BaseActivity(), FeelingViewContract {

  private val presenter = FeelingPresenter(this)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_feelings)
    setupToolbar()
    setupSpinner()
    setupSeekBar()
    setupValidation()
    // Runs last because it at once updates sharing_title and the submit button, which exist only
    // after setContentView. It shows the starting comfort of 50 and disables submit.
    presenter.init()
  }

  private fun setupToolbar() {
    setupToolbar(toolbar_feelings, true)
    toolbar_feelings.setNavigationIcon(R.drawable.ic_cross)
  }

  private fun setupSpinner() {
    val adapter = ArrayAdapter.createFromResource(this,
        R.array.share_where,
        R.layout.view_share_spinner_item)
    adapter.setDropDownViewResource(R.layout.view_share_spinner_item)
    where.adapter = adapter
    where.onItemSelectedListener =  buildItemSelectedListener()
  }

  private fun buildItemSelectedListener() = object : AdapterView.OnItemSelectedListener {
    // Read once when the listener is built and indexed by spinner position, so share_where_ids
    // must keep the same order as the labels in share_where. For example, position 2 sends the
    // third id.
    val places = resources.getStringArray(R.array.share_where_ids)

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
      // The first entry stands for "no place chosen"
      if(position == 0) {
        presenter.onPlaceSelected(null)
      } else {
        presenter.onPlaceSelected(places[position])
      }
    }
  }

  private fun setupSeekBar() {
    seekbar.setOnSeekBarChangeListener(getOnSeekBarChangeListener())
  }

  private fun getOnSeekBarChangeListener() = object : SeekBar.OnSeekBarChangeListener {
    // fromUser is ignored, so progress changes made in code also reach the presenter and update
    // the title.
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
      presenter.onComfortSelected(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
  }

  private fun setupValidation() {
    submit.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        presenter.onValidation()
      }
    })
  }

  /**
   * Called back by the presenter on submit. The outcome arrives later in the listener built below.
   */
  override fun checkForPermission() {
    Dexter.withActivity(this)
        .withPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
        .withListener(buildPermissionListener())
        .check()
  }

  private fun buildPermissionListener() = object : PermissionListener {
    override fun onPermissionGranted(response: PermissionGrantedResponse?) {
      // The comment is read when the grant arrives, so text typed while the permission dialog is
      // open is included.
      val comment = commentary.text.toString()
      presenter.onPermissionGranted(comment)
    }

    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest?, token: PermissionToken?) {
      // Continues at once without showing an explanation, so the system dialog comes up again
      // directly.
      token?.continuePermissionRequest()
    }

    override fun onPermissionDenied(response: PermissionDeniedResponse?) {
      presenter.onPermissionDenied()
    }
  }

  override fun showPermissionError() {
    Toast.makeText(this, getString(R.string.location_permission_required), Toast.LENGTH_SHORT).show()
  }

  override fun displayComfortPercent(displayableComfort: String?) {
    sharing_title.text = displayableComfort
  }

  override fun displayError(errorMessage: String) {
    Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
  }

  override fun allowValidation(isAllowed: Boolean) {
    submit.isEnabled = isAllowed
  }

  /**
   * Does not call super, so the presenter alone decides how the screen closes.
   */
  override fun onBackPressed() {
    presenter.onBackPressed()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Passes the request code, result code and data to the shared result handler from
    // NavigationHelper.
    NavigationHelper.resultHandler().handle(requestCode, resultCode, data)
  }

  override fun onScreenResult(screenClass: Class<out me.aartikov.alligator.Screen>?, result: ScreenResult?) {
    // Any result from any screen closes this one. screenClass and result are not inspected.
    presenter.onScreenResult()
  }

  override fun onStop() {
    // The presenter is disposed on every stop, including when another screen covers this one, not
    // only when it finishes.
    presenter.dispose()
    super.onStop()
  }

  /**
   * Navigation key used to open this activity through the navigator.
   */
  class Screen : me.aartikov.alligator.Screen
}
