/*
 * Runs a job that returns no value on an AsyncTask background thread, then reports to a listener
 * whether the job threw. Subclasses supply doJob. execute stores the listener and starts the task.
 * dispose clears the listener, so a task that finishes later notifies no one.
 */
package com.nornelin.sensortag.core.interactor

import android.os.AsyncTask
import java.io.IOException

abstract class CompletableInteractor<T> {

    /**
     * There is only one listener slot, so a second execute replaces it and a task still running
     * from the first call reports to the newer listener.
     */
    protected var listener: Listener? = null

    interface Listener {
        fun onSuccess()
        fun onError(exception: Exception)
    }

    fun execute(newListener: Listener, params: T? = null) {
        this.listener = newListener

        object : AsyncTask<T, Any, Exception?>() {
            override fun doInBackground(vararg params: T): Exception? {
                try {
                    doJob(if (params.isEmpty()) null else params[0])
                } catch (exception: Exception) {
                    // The exception is returned instead of thrown, so it reaches onError in
                    // onPostExecute rather than failing on the background thread.
                    return exception
                }

                return null
            }

            override fun onPostExecute(exception: Exception?) {
                if (exception != null) {
                    this@CompletableInteractor.listener?.onError(exception)
                } else {
                    this@CompletableInteractor.listener?.onSuccess()
                }
            }
        }.execute(params)
    }

    @Throws(IOException::class)
    protected abstract fun doJob(params: T?)

    fun dispose() {
        this.listener = null
    }
}
