/*
 * Identifies which measured quantity a rating row and its selection belong to.
 */
package com.nornelin.sensortag.app.feelings_end

enum class FeelingsEndContent {
  ILLUMINANCE, NOISE, TEMPERATURE, HUMIDITY
}
