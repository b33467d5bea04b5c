/*
 * Common supertype letting headers and sensors share one adapter list.
 */
package com.nornelin.sensortag.adapter

abstract class SensorTagAdapterViewModel
