/*
 * Shows one scanned sensor: bind fills the name and id text, sends row clicks to the callback with
 * the device, and picks a signal icon from the RSSI. animateChangeSignal cross-fades from the icon
 * already shown to the new one, so rebinding a recycled or refreshed row animates a strength
 * change instead of swapping images.
 */
package com.nornelin.sensortag.adapter

import android.graphics.drawable.TransitionDrawable
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.nornelin.sensortag.App
import com.nornelin.sensortag.R

class SensorViewHolder(itemView: View) :
    SensorAdapterViewHolder<SensorViewModel>(itemView) {
    private val context = App.getContext()

    val name: TextView = itemView.findViewById(R.id.sensor_name)
    val id: TextView = itemView.findViewById(R.id.sensor_id)
    val signal: ImageView = itemView.findViewById(R.id.sensor_signal)

    override fun bind(viewModel: SensorViewModel, callback: SensorAdapter.SensorAdapterCallback) {
        name.text = viewModel.name
        id.text = viewModel.id
        itemView.setOnClickListener { callback.onSensorClicked(viewModel.deviceInfo.bluetoothDevice) }

        // Determine which image to apply
        val rssi = viewModel.deviceInfo.rssi
        @DrawableRes
        val targetDrawable: Int
        // RSSI is in dBm, higher is stronger: e.g. -50 gives signal_1, -42 signal_2, -38 signal_3,
        // and -35 or -30 signal_4.
        if(rssi < -45) {
            targetDrawable = R.drawable.signal_1
        } else if(rssi < -40) {
            targetDrawable = R.drawable.signal_2
        } else if(rssi < -35) {
            targetDrawable = R.drawable.signal_3
        } else {
            targetDrawable = R.drawable.signal_4
        }

        animateChangeSignal(signal, targetDrawable)
    }

    private fun animateChangeSignal(imageView: ImageView, @DrawableRes targetDrawable: Int) {
        // A fresh view has no drawable and gets the icon set directly; if a transition is already
        // shown, its second layer is the last target, so fades start from that icon instead of
        // nesting transitions.
        if(imageView.drawable != null) {
            // Retrieve current Drawable
            val currentDrawable = if(imageView.drawable is TransitionDrawable) {
                (imageView.drawable as TransitionDrawable).getDrawable(1)
            } else {
                imageView.drawable
            }
            // Drawables to add to the TransitionDrawable
            val newDrawable = ContextCompat.getDrawable(context, targetDrawable)
            // If the resource can't be loaded the image stays unchanged; otherwise the fade from
            // layer 0 to layer 1 runs for 300 ms.
            newDrawable?.let {
                // Create your TransitionDrawable
                val transitionDrawable = TransitionDrawable(arrayOf(currentDrawable, it))
                // Apply into the ImageView
                imageView.setImageDrawable(transitionDrawable)
                // Begin the transition
                transitionDrawable.startTransition(300) }
        } else {
            // no anim
            imageView.setImageResource(targetDrawable)
        }
    }
}
