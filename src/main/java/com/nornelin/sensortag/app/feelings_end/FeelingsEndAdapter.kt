/*
 * Supplies the RecyclerView with a fixed list of four rating rows, one for each FeelingsEndContent
 * value. init fills the list, and every view holder gets the same listener, so a check change in
 * any row reaches the activity with that row's content and level.
 */
package com.nornelin.sensortag.app.feelings_end

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.nornelin.sensortag.R
import com.nornelin.sensortag.core.model.Level

class FeelingsEndAdapter(val listener: Listener) : RecyclerView.Adapter<FeelingsEndViewHolder>() {

  /**
   * Stays empty until init is called, so no rows show before that.
   */
  private val dataSet = ArrayList<FeelingsEndViewModel>()

  fun init() {
    // Cleared first, so calling init again rebuilds the four rows instead of adding duplicates.
    dataSet.clear()

    // Each row gets a label string, an icon drawable, a colour, three rating strings from low to
    // high and its content key. The order of the adds is the order shown on screen.
    dataSet.add(FeelingsEndViewModel(R.string.illuminance,
        R.drawable.ic_sun,
        R.color.illuminance_dark,
        R.string.rating_illuminance_low,
        R.string.rating_illuminance_medium,
        R.string.rating_illuminance_high,
        FeelingsEndContent.ILLUMINANCE))

    dataSet.add(FeelingsEndViewModel(R.string.noise_level,
        R.drawable.ic_noise,
        R.color.noise_level,
        R.string.rating_noise_level_low,
        R.string.rating_noise_level_medium,
        R.string.rating_noise_level_high,
        FeelingsEndContent.NOISE))

    dataSet.add(FeelingsEndViewModel(R.string.temperature,
        R.drawable.ic_thermometer,
        R.color.temperature_dark,
        R.string.rating_temperature_low,
        R.string.rating_temperature_medium,
        R.string.rating_temperature_high,
        FeelingsEndContent.TEMPERATURE))

    dataSet.add(FeelingsEndViewModel(R.string.humidity,
        R.drawable.ic_drop,
        R.color.humidity,
        R.string.rating_humidity_low,
        R.string.rating_humidity_medium,
        R.string.rating_humidity_high,
        FeelingsEndContent.HUMIDITY))

    notifyDataSetChanged()
  }

  override fun getItemCount() = dataSet.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeelingsEndViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    val view = inflater.inflate(R.layout.item_feelings_end, parent, false)
    // Every holder receives the same listener that was given to the adapter.
    return FeelingsEndViewHolder(view, listener)
  }

  override fun onBindViewHolder(holder: FeelingsEndViewHolder, position: Int) {
    holder.bind(dataSet[position])
  }

  interface Listener {
    fun onItemSelected(content: FeelingsEndContent, level: Level, isChecked: Boolean)
  }
}
