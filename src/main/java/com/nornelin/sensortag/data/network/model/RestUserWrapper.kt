/*
 * Wraps one non-null RestUser under a single user property.
 */
package com.nornelin.sensortag.data.network.model

data class RestUserWrapper(val user: RestUser)
