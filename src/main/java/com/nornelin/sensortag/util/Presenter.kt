package com.nornelin.sensortag.util

/**
 * The presenter holds its view strongly until it is released.
 */
abstract class Presenter<T : ViewContract>(protected val view: T) {

    /**
     * Subclasses override this to release resources; the base implementation does nothing.
     */
    open fun dispose() {
        // Nothing to do here.
    }
}
