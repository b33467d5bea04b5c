/*
 * Common abstract base type for every row model in the profile list.
 */
package com.nornelin.sensortag.app.profile

abstract class ProfileViewModel
