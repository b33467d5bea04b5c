/*
 * Drives the item selection screen: picks a mode operator from the screen's mode, sets the header
 * title, then loads items and shows loading, the list or an error on the view. Clicks and disposal
 * go to the chosen operator, so init must run before onRetry, onItemClick or dispose.
 */
package com.nornelin.sensortag.app.item_selection

import com.nornelin.sensortag.core.interactor.Interactor
import com.nornelin.sensortag.util.Presenter
import com.nornelin.sensortag.util.helper.ErrorMapper

class ItemSelectionPresenter(view: ItemSelectionViewContract) : Presenter<ItemSelectionViewContract>(view) {

    //region Internal members

    private lateinit var operator: ItemSelectionModeOperator
    private val errorMapper = ErrorMapper()

    //endregion

    //region API for view

    fun init(screen: ItemSelectionActivity.Screen) {
        // Only the country and profession modes use the screen id; the country branch asserts it
        // is non-null and throws if it is missing.
        operator = when (screen.mode) {
            Mode.COUNTRY -> CountryModeOperator(screen.id!!)
            Mode.PROFESSION -> selectProfessionOperator(screen.id)
            Mode.AGE_RANGE -> AgeModeOperator()
            Mode.GENDER -> GenderModeOperator()
            Mode.DISCOMFORT -> DiscomfortModeOperator()
        }

        view.setHeaderTitle(operator.title)
        fetchData()
    }

    /**
     * Each fetch shows loading first; a failure is mapped to a message for the view, and onRetry
     * simply repeats the fetch.
     */
    private fun fetchData() {
        view.displayLoading()
        operator.getItems(object : Interactor.Listener<List<ItemSelectionViewModel>> {
            override fun onSuccess(result: List<ItemSelectionViewModel>) {
                view.displayItems(result)
            }

            override fun onError(exception: Exception) {
                view.displayError(errorMapper.mapMessage(exception))
            }
        })
    }

    fun onRetry() {
        fetchData()
    }

    /**
     * Only an id of exactly 0 picks the external list; for example, null or 3 both give the
     * internal operator.
     */
    private fun selectProfessionOperator(id: Int?): ItemSelectionModeOperator {
        return if (id == null || id != 0)
            NorneLinProfessionModeOperator()
        else
            ExternalProfessionModeOperator()
    }

    fun onItemClick(viewModel: ItemSelectionViewModel) {
        operator.handleClick(viewModel)
    }

    override fun dispose() {
        operator.dispose()
    }

    //endregion

    //region Nested classes

    enum class Mode {
        COUNTRY, PROFESSION, AGE_RANGE, GENDER, DISCOMFORT
    }

    //endregion
}
