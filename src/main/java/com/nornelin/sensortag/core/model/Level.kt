/*
 * Three levels, each mapped to a fixed value, the highest being 100.
 */
package com.nornelin.sensortag.core.model

enum class Level(val value: Double) {
    LOW(33.0), MEDIUM(66.0), HIGH(100.0)
}
