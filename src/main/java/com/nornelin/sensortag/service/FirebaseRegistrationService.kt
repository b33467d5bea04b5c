/*
 * Overrides the token-refresh callback with an empty body, so refreshes do nothing here.
 */
package com.nornelin.sensortag.service

import com.google.firebase.iid.FirebaseInstanceIdService

class FirebaseRegistrationService : FirebaseInstanceIdService() {
    override fun onTokenRefresh() {
    }
}
