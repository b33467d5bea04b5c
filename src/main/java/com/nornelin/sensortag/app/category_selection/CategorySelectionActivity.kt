/*
 * Hosts a list of categories whose title and rows come from CategorySelectionPresenter, which
 * picks its behaviour from the mode carried in the Screen this activity was opened with. The
 * presenter drives a StatefulLayout through loading, content and error states via the view
 * contract methods. Row taps travel from the adapter's listener to the presenter, and results
 * coming back from later screens are handed to it too. The presenter's pending work is disposed
 * when the activity is destroyed.
 */
package com.nornelin.sensortag.app.category_selection

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.gturedi.views.StatefulLayout
import com.nornelin.sensortag.R
import com.nornelin.sensortag.activity.BaseActivity
import com.nornelin.sensortag.util.NavigationHelper
import me.aartikov.alligator.ScreenResolver
import me.aartikov.alligator.ScreenResult
import java.io.Serializable

class CategorySelectionActivity : BaseActivity(), CategorySelectionViewContract {

    /**
     * Created with the activity itself as the view, so every view call from the presenter lands on
     * the overrides below.
     */
    private val presenter = CategorySelectionPresenter(this)

    private val screenResolver: ScreenResolver = NavigationHelper.screenResolver()

    private val adapter =
        CategorySelectionAdapter(
            buildListener()
        )

    private fun buildListener(): CategorySelectionAdapter.Listener =
        object : CategorySelectionAdapter.Listener {
            override fun onCategoryClick(id: Int) = presenter.onCategoryClick(id)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_category_selection)

        val statefulLayout = findViewById<StatefulLayout>(R.id.stateful_category_selection)
        statefulLayout.setAnimationEnabled(false)

        setupRecycler()

        setupToolbar(findViewById<Toolbar>(R.id.toolbar_category_selection), true)

        // Runs last because init sets the title and shows loading at once, and in profession mode
        // delivers content synchronously, so the layout, recycler and toolbar must already exist.
        presenter.init(screenResolver.getScreen<Screen>(this))
    }

    private fun setupRecycler() {
        findViewById<RecyclerView>(R.id.recyclerview_category_selection).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerview_category_selection).adapter = adapter
    }

    override fun setTitle(titleId: Int) =
        findViewById<Toolbar>(R.id.toolbar_category_selection).setTitle(titleId)

    override fun displayContent(data: List<CategorySelectionViewModel>) {
        adapter.setData(data)
        findViewById<StatefulLayout>(R.id.stateful_category_selection).showContent()
    }

    override fun displayLoading() =
        findViewById<StatefulLayout>(R.id.stateful_category_selection).showLoading()

    override fun displayError(errorMessage: String) =
        findViewById<StatefulLayout>(R.id.stateful_category_selection)
            .showError(errorMessage) { presenter.onRetry() }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        NavigationHelper.resultHandler().handle(requestCode, resultCode, data)
    }

    override fun onScreenResult(screenClass: Class<out me.aartikov.alligator.Screen>?, result: ScreenResult?) {
        presenter.onScreenResult(result)
    }

    /**
     * Cancels the operator's pending fetch when the activity is destroyed; a stopped activity
     * still gets its list.
     */
    override fun onDestroy() {
        presenter.dispose()
        super.onDestroy()
    }

    /**
     * Serializable so the screen and its mode can be carried to this activity and read back by the
     * screen resolver in onCreate.
     */
    class Screen(
        val mode: CategorySelectionPresenter.Mode
    ) : me.aartikov.alligator.Screen, Serializable
}
