/*
 * Feeds a RecyclerView with settings rows of three kinds, each built from a ProfileViewModel in
 * dataSet. getItemViewType maps each model's class to an int code. onCreateViewHolder inflates the
 * layout and holder for that code, and onBindViewHolder passes the model to that holder. All
 * holders share the one Listener given at construction, so user actions come back through it.
 */
package com.nornelin.sensortag.app.profile

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.nornelin.sensortag.R

open class SettingsAdapter(
        private val listener: Listener
) : RecyclerView.Adapter<ProfileViewHolder<*>>() {

    /**
     * Every callback has an empty default body, so implementers override only the events they
     * need.
     */
    interface Listener {
        fun onClickInformation(content: InformationContent) {}
        fun onClickMenu(content: MenuContent) {}
        fun onChangeSwitch(content: SwitchContent, newValue: Boolean) {}
    }

    interface InformationContent
    interface MenuContent
    interface SwitchContent

    /**
     * Subclasses fill and replace this list directly, so they must notify the adapter after each
     * change.
     */
    protected val dataSet = mutableListOf<ProfileViewModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder<*> {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            INFORMATION_ITEM -> {
                val view = inflater.inflate(R.layout.item_information, parent, false)
                InformationViewHolder(view, listener)
            }
            MENU_ITEM -> {
                val view = inflater.inflate(R.layout.item_menu, parent, false)
                MenuViewHolder(view, listener)
            }
            SWITCH_ITEM -> {
                val view = inflater.inflate(R.layout.item_switch, parent, false)
                SwitchViewHolder(view, listener)
            }
            else -> throw IllegalStateException()
        }
    }

    /**
     * Any other ProfileViewModel subtype reaches the else branch and throws. A new subtype needs a
     * branch here and in onCreateViewHolder and onBindViewHolder.
     */
    override fun getItemViewType(position: Int) = when (dataSet[position]) {
        is InformationViewModel -> INFORMATION_ITEM
        is MenuViewModel -> MENU_ITEM
        is SwitchViewModel -> SWITCH_ITEM
        else -> throw IllegalStateException("Unknown item type")
    }

    /**
     * The casts rely on getItemViewType and onCreateViewHolder pairing each model class with its
     * holder type; a mismatch throws ClassCastException.
     */
    override fun onBindViewHolder(holder: ProfileViewHolder<*>, position: Int) {
        when (holder) {
            is InformationViewHolder -> holder.bind(dataSet[position] as InformationViewModel)
            is MenuViewHolder -> holder.bind(dataSet[position] as MenuViewModel)
            is SwitchViewHolder -> holder.bind(dataSet[position] as SwitchViewModel)
        }
    }

    override fun getItemCount() = dataSet.size

    companion object {
        private const val INFORMATION_ITEM = 0
        private const val MENU_ITEM = 1
        private const val SWITCH_ITEM = 2
    }
}
