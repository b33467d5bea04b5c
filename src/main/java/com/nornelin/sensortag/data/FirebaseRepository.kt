/*
 * Exposes the Firebase instance id and its registration token through one shared lazily created
 * instance. The token is nullable because Firebase may not have issued one yet.
 */
package com.nornelin.sensortag.data

import com.google.firebase.iid.FirebaseInstanceId

class FirebaseRepository private constructor() {

    companion object {
        private val instance: FirebaseRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FirebaseRepository() }

        @JvmStatic
        fun sharedInstance(): FirebaseRepository {
            return instance
        }
    }

    fun getToken() : String? {
        return FirebaseInstanceId.getInstance().token
    }

    fun getUuid() : String {
        return FirebaseInstanceId.getInstance().id
    }

}
