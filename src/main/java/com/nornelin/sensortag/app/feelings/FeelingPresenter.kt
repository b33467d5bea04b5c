/*
 * Holds the feeling form's state, the comfort value and the chosen place, and turns view events
 * into calls on FeelingViewContract and two interactors. Submitting takes a permission round trip:
 * onValidation asks the view to check location, and the view then calls onPermissionGranted or
 * onPermissionDenied. A successful store moves forward to the end screen, while a back press
 * starts an archive and closes.
 */
package com.nornelin.sensortag.app.feelings

import com.nornelin.sensortag.App
import com.nornelin.sensortag.R
import com.nornelin.sensortag.app.feelings_end.FeelingsEndActivity
import com.nornelin.sensortag.core.interactor.CompletableInteractor
import com.nornelin.sensortag.core.interactor.PostArchiveInteractor
import com.nornelin.sensortag.core.interactor.StoreFeelingsInteractor
import com.nornelin.sensortag.util.NavigationHelper
import com.nornelin.sensortag.util.Presenter
import com.nornelin.sensortag.util.helper.ErrorMapper

class FeelingPresenter(view: FeelingViewContract) : Presenter<FeelingViewContract>(view) {

  private val context = App.getContext()
  private val interactor: StoreFeelingsInteractor = StoreFeelingsInteractor()
  private val archiveInteractor: PostArchiveInteractor = PostArchiveInteractor()
  private val errorMapper = ErrorMapper()
  private val navigator = NavigationHelper.navigator()

  /**
   * Starts at 50, so init shows a midpoint before the seek bar is moved.
   */
  private var comfortPercentage = 50
  private var place: String? = null

  fun init() {
    onComfortSelected(comfortPercentage)
    view.allowValidation(false)
  }

  fun onPlaceSelected(place: String?) {
    this.place = place
    // Submit is enabled only while a real place is chosen. Null comes from the spinner's first
    // entry.
    view.allowValidation(place != null)
  }

  fun onComfortSelected(comfort: Int) {
    comfortPercentage = comfort
    // The number is put into the format string as text. For example, 73 gives a title containing
    // "73".
    val displayableComfort = context.getString(R.string.sharing_feeling_title_format, comfort.toString())
    view.displayComfortPercent(displayableComfort)
  }

  fun onValidation() {
    view.checkForPermission()
  }

  fun onPermissionGranted(comment: String) {
    // With no place, a grant does nothing at all. The disabled submit button normally keeps this
    // case from arising.
    place?.let {
      val params = StoreFeelingsInteractor.Params(comfortPercentage.toDouble(), it, comment)
      interactor.execute(object : CompletableInteractor.Listener {
        override fun onSuccess() {
          navigator.goForward(FeelingsEndActivity.Screen())
        }

        override fun onError(exception: Exception) {
          view.displayError(errorMapper.mapMessage(exception))
        }
      }, params)
    }
  }

  fun onPermissionDenied() {
    view.showPermissionError()
  }

  fun onScreenResult() {
    navigator.finish()
  }

  fun onBackPressed() {
    // The archive result is ignored both ways, and the screen closes right away without waiting
    // for it.
    archiveInteractor.execute(object: CompletableInteractor.Listener{
      override fun onError(exception: Exception) {

      }
      override fun onSuccess() {

      }
    })
    navigator.finish()
  }

  override fun dispose() {
    interactor.dispose()
    archiveInteractor.dispose()
  }
}
