/*
 * Binds a menu row: it shows or hides the icon, sets the title resource and sends clicks with the
 * row's MenuContent to the listener, which ProfileActivity maps to presenter navigation.
 */
package com.nornelin.sensortag.app.profile

import android.support.v4.content.res.ResourcesCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.nornelin.sensortag.R

class MenuViewHolder(itemView: View, private val listener: SettingsAdapter.Listener)
    : ProfileViewHolder<MenuViewModel>(itemView) {

    override fun bind(viewModel: MenuViewModel) {
        with(itemView) {
            val image = findViewById<ImageView>(R.id.imageview_item_menu_logo)
            // Same icon rule as information rows: null means GONE, otherwise the image is VISIBLE
            // with the drawable as its background.
            if (viewModel.icon == null) {
                image.visibility = View.GONE
            } else {
                image.visibility = View.VISIBLE
                image.background = ResourcesCompat.getDrawable(resources, viewModel.icon, null)
            }
            val title = findViewById<TextView>(R.id.textview_item_menu)
            title.setText(viewModel.title)
            // Menu rows without content get no click listener, so tapping them does nothing.
            if (viewModel.content != null) {
                setOnClickListener {
                    listener.onClickMenu(viewModel.content)
                }
            }
        }
    }
}
