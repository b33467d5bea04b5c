/*
 * Chooses a mode operator from the screen's mode in init, then routes loading, retries, taps and
 * disposal through it, turning its callbacks into view states.
 */
package com.nornelin.sensortag.app.category_selection

import com.nornelin.sensortag.core.interactor.Interactor
import com.nornelin.sensortag.util.NavigationHelper
import com.nornelin.sensortag.util.Presenter
import com.nornelin.sensortag.util.helper.ErrorMapper
import me.aartikov.alligator.ScreenResult

class CategorySelectionPresenter(
    view: CategorySelectionViewContract
) : Presenter<CategorySelectionViewContract>(view) {

    /**
     * Assigned only in init and read by every other method, so init must run before anything else.
     */
    private lateinit var operator: CategorySelectionModeOperator

    private val errorMapper = ErrorMapper()

    fun init(screen: CategorySelectionActivity.Screen) {
        // The when is exhaustive over Mode, so adding a mode needs a branch here.
        operator = when (screen.mode) {
            Mode.COUNTRY -> CountryModeOperator()
            Mode.PROFESSION -> ProfessionModeOperator()
        }
        view.setTitle(operator.title)

        fetchData()
    }

    /**
     * Shows loading first; the operator then calls back with rows for displayContent or with an
     * exception that ErrorMapper turns into the text for displayError.
     */
    private fun fetchData() {
        view.displayLoading()
        operator.fetchItems(object : Interactor.Listener<List<CategorySelectionViewModel>> {
            override fun onSuccess(result: List<CategorySelectionViewModel>) =
                view.displayContent(result)

            override fun onError(exception: Exception) =
                view.displayError(errorMapper.mapMessage(exception))
        })
    }

    fun onRetry() = fetchData()

    fun onCategoryClick(id: Int) = operator.handleClick(id)

    fun onScreenResult(result: ScreenResult?) {
        // Any non-null result from a later screen closes this one too; a null result leaves it
        // open.
        if (result != null) NavigationHelper.navigator().finish()
    }

    override fun dispose() {
        operator.dispose()
    }

    enum class Mode {
        COUNTRY, PROFESSION
    }
}
