/*
 * Empty marker interface that bounds the view type a Presenter holds.
 */
package com.nornelin.sensortag.util

interface ViewContract
