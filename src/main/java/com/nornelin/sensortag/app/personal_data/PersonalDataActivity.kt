/*
 * Screen that lists the signed-in user's personal data. The presenter loads the data, the activity
 * switches a stateful container between loading, content and error, and the adapter renders the
 * rows. Loading starts in onCreate and runs again in onRestart, while onStop disposes the
 * presenter. Each return to the screen, such as after editing, therefore fetches fresh data.
 */
package com.nornelin.sensortag.app.personal_data

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import com.nornelin.sensortag.R
import com.nornelin.sensortag.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_personal_data.*

class PersonalDataActivity : BaseActivity(), PersonalDataViewContract {

    val presenter = PersonalDataPresenter(this)
    val adapter = PersonalDataAdapter(buildListener())

    // Relies on the listener's default implementations
    private fun buildListener() = object : PersonalDataAdapter.Listener {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_data)
        setupToolbar(toolbar_personal_info, true)
        // The recycler gets its adapter before presenter.init, so the first result has somewhere
        // to land.
        setupRecycler()
        presenter.init()
    }

    private fun setupRecycler() {
        recyclerview_personal_info.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerview_personal_info.adapter = adapter
    }

    override fun onRestart() {
        super.onRestart()
        presenter.onRestart()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.personal_data_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_edit) {
            presenter.onEdit()
        }
        // Edit clicks are still passed to super, so its result decides whether the event counts as
        // handled.
        return super.onOptionsItemSelected(item)
    }

    override fun displayInformation(viewModel: PersonalDataPresenter.PersonalDataViewModel) {
        adapter.setData(viewModel)
        stateful_personal_info.showContent()
    }

    override fun onLoading() {
        stateful_personal_info.showLoading()
    }

    override fun onError(message: String) {
        // The retry lambda runs the same fetch again through the presenter.
        stateful_personal_info.showError(message) { presenter.onRetry() }
    }

    override fun onStop() {
        presenter.dispose()
        super.onStop()
    }

    // Navigation key the alligator navigator uses to open this activity.
    class Screen : me.aartikov.alligator.Screen
}
