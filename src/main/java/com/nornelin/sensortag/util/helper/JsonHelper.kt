package com.nornelin.sensortag.util.helper

import com.google.gson.Gson
import com.nornelin.sensortag.App

import java.io.BufferedInputStream
import java.io.InputStreamReader

class JsonHelper {

    //region Variables
    private val context = App.getContext()

    private val gson = Gson()
    //endregion

    //region Public Methods

    fun <T> parseJson(
        fileName: String,
        expectedClass: Class<T>
    ): T {
        // The file name is relative to the app assets folder. The open call throws IOException if
        // the file is absent.
        // Gson maps the JSON onto expectedClass. For an empty file it returns null despite the
        // non-null T. The stream is closed once read, also when parsing throws.
        return context.assets.open(fileName).use { inputStream ->
            gson.fromJson(
                InputStreamReader(BufferedInputStream(inputStream)),
                expectedClass
            )
        }
    }

    //endregion

}
