/*
 * Exception with no message or cause, marking a network failure by its type alone.
 */
package com.nornelin.sensortag.core.error

class NetworkError : Exception()
