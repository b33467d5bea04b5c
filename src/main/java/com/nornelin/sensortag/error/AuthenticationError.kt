/*
 * An Exception subtype with no message or cause, distinguished only by its type.
 */
package com.nornelin.sensortag.error

class AuthenticationError : Exception()
