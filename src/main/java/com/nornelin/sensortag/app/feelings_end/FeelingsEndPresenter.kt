/*
 * Collects the level the user picked for each of four categories and sends it through two
 * interactors. Submit stores the four levels and, only once that succeeds, posts the archive; skip
 * posts the archive alone. Both paths show loading first. A successful archive post closes the
 * screen with a result, while a failure in either step shows a mapped error message. Retry then
 * brings back the content with the picks kept. Dispose releases both interactors.
 */
package com.nornelin.sensortag.app.feelings_end

import com.nornelin.sensortag.core.interactor.CompletableInteractor
import com.nornelin.sensortag.core.interactor.PostArchiveInteractor
import com.nornelin.sensortag.core.interactor.StoreAdditionalInformationInteractor
import com.nornelin.sensortag.core.model.Level
import com.nornelin.sensortag.util.NavigationHelper
import com.nornelin.sensortag.util.Presenter
import com.nornelin.sensortag.util.helper.ErrorMapper
import me.aartikov.alligator.AndroidNavigator

class FeelingsEndPresenter(view: FeelingsEndViewContract) : Presenter<FeelingsEndViewContract>(view) {

    private val archiveInteractor = PostArchiveInteractor()
    private val dataInteractor = StoreAdditionalInformationInteractor()
    private val navigator: AndroidNavigator = NavigationHelper.navigator()
    private val errorMapper = ErrorMapper()

    private var illuminanceLevel: Level? = null
    private var noiseLevel: Level? = null
    private var temperatureLevel: Level? = null
    private var humidityLevel: Level? = null

    /**
     * Unchecking any level clears its category to null, whatever level is passed. A category the
     * user never touched, or unchecked, is therefore sent as null.
     */
    fun onItemChange(content: FeelingsEndContent, level: Level, checked: Boolean) {
        when (content) {
            FeelingsEndContent.ILLUMINANCE -> illuminanceLevel = if (checked) level else null
            FeelingsEndContent.NOISE -> noiseLevel = if (checked) level else null
            FeelingsEndContent.TEMPERATURE -> temperatureLevel = if (checked) level else null
            FeelingsEndContent.HUMIDITY -> humidityLevel = if (checked) level else null
        }
    }

    fun onSkip() {
        view.displayLoading()
        sendArchive()
    }

    /**
     * Shared by skip and submit. Only this call's success closes the screen.
     */
    private fun sendArchive() {
        archiveInteractor.execute(object : CompletableInteractor.Listener {
            override fun onSuccess() {
                navigator.finishWithResult(FeelingsEndActivity.ScreenResult())
            }

            override fun onError(exception: Exception) {
                view.displayError(errorMapper.mapMessage(exception))
            }
        })
    }

    fun onSubmit() {
        view.displayLoading()
        // Takes the four levels as they stand at submit time.
        val params = StoreAdditionalInformationInteractor.Params(
                illuminanceLevel, noiseLevel, temperatureLevel, humidityLevel
        )
        dataInteractor.execute(object : CompletableInteractor.Listener {
            override fun onSuccess() {
                // Runs only after storing succeeds, so a failed store posts nothing.
                sendArchive()
            }

            override fun onError(exception: Exception) {
                view.displayError(errorMapper.mapMessage(exception))
            }
        }, params)
    }

    /**
     * Only restores the content. The stored levels stay in the fields until the user submits or
     * skips again.
     */
    fun onRetry() {
        view.displayContent()
    }

    override fun dispose() {
        archiveInteractor.dispose()
        dataInteractor.dispose()
    }

}
