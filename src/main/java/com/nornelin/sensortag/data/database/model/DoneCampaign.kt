package com.nornelin.sensortag.data.database.model

import com.raizlabs.android.dbflow.structure.BaseModel

/**
 * A campaign that the user has taken part in, by its id.
 */
class DoneCampaign(@JvmField var id: Int = 0) : BaseModel()
