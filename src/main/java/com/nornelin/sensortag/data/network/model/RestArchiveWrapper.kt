/*
 * Nests one RestArchive under a single archive field.
 */
package com.nornelin.sensortag.data.network.model

data class RestArchiveWrapper(val archive: RestArchive)
