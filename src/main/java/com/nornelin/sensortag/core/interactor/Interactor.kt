/*
 * Runs doJob once per execute call on an AsyncTask background thread and hands the outcome to a
 * Listener on the main thread. The background step wraps either the returned value or any thrown
 * Exception in the private Result, and onPostExecute picks the callback from that. The listener
 * field is shared state: execute replaces it, dispose clears it, and the callback uses whatever
 * listener is set when the task finishes.
 */
package com.nornelin.sensortag.core.interactor

import android.os.AsyncTask

import java.io.IOException

abstract class Interactor<T, U> {
    private var listener: Listener<in U>? = null

    protected fun getListener(): Listener<U>? {
        @Suppress("UNCHECKED_CAST")
        return listener as Listener<U>?
    }

    protected fun setListener(listener: Listener<in U>?) {
        this.listener = listener
    }

    fun execute(newListener: Listener<in U>, params: T? = null) {
        listener = newListener
        object : AsyncTask<T, Any, Result<U?>>() {

            override fun doInBackground(vararg params: T): Result<U?> {
                return try {
                    val result = this@Interactor.doJob(if (params.isNotEmpty()) params[0] else null)
                    Result(result, null)
                } catch (exception: Exception) {
                    Result(null, exception)
                }
            }

            override fun onPostExecute(result: Result<U?>) {
                when {
                    // The exception is checked first; a null value with no exception calls neither
                    // callback.
                    result.exception != null -> listener?.onError(result.exception)
                    result.result != null -> listener?.onSuccess(result.result)
                }
            }
        }.execute(params)
    }

    fun dispose() {
        listener = null
    }

    @Throws(IOException::class, InterruptedException::class)
    protected abstract fun doJob(params: T?): U?

    private data class Result<U>(val result: U? = null, val exception: Exception? = null)

    interface Listener<U> {
        fun onSuccess(result: U)
        fun onError(exception: Exception)
    }
}
