/*
 * Sends a recorded sensor reading to the remote service. postArchive maps the record, device id,
 * optional survey and campaign id into a REST model, wraps it, and runs the call through the
 * shared request manager under the given uuid. One lazily built instance is shared through
 * sharedInstance.
 */
package com.nornelin.sensortag.data

import com.nornelin.sensortag.core.model.Survey
import com.nornelin.sensortag.data.network.ApiManager
import com.nornelin.sensortag.data.network.common.RequestManager
import com.nornelin.sensortag.data.network.model.RestArchiveWrapper
import com.nornelin.sensortag.db.Record
import com.nornelin.sensortag.util.mapper.RecordToArchiveMapper
import java.io.IOException

class ArchiveRepository private constructor() {

    private val mapper = RecordToArchiveMapper()

    private val service = ApiManager.getNorneLinService()

    private val manager = RequestManager.sharedInstance()

    @Throws(IOException::class)
    fun postArchive(record: Record, deviceId: String, survey: Survey?, campaignId: Int?, uuid: String) {
        val restArchive = mapper.map(record, deviceId, survey, campaignId)
        val call = service.postArchive(uuid, RestArchiveWrapper(restArchive))
        // The returned value is not used; failures surface as exceptions from tryToDoRequest,
        // which this method declares as IOException.
        manager.tryToDoRequest(call)
    }

    companion object {

        /**
         * Built on first access; lazy defaults to synchronized mode, so concurrent first callers
         * get the same object.
         */
        private val instance: ArchiveRepository by lazy { ArchiveRepository() }

        @JvmStatic
        fun sharedInstance(): ArchiveRepository {
            return instance
        }
    }
}
