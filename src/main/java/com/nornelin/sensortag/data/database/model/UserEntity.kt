package com.nornelin.sensortag.data.database.model

import com.raizlabs.android.dbflow.structure.BaseModel

/**
 * The onboarded user as stored in the local database; the same fields as the REST user.
 */
class UserEntity(
        @JvmField var id: Int? = null,
        @JvmField var pushToken: String = "",
        @JvmField var email: String = "",
        @JvmField var gender: String = "",
        @JvmField var ageRange: String = "",
        @JvmField var discomfort: String = "",
        @JvmField var countryId: Int = 0,
        @JvmField var professionId: Int = 0
) : BaseModel()
