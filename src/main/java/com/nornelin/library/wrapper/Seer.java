/*
 * Java side of the native audioseer library. The constructor allocates native state, analyzeEDT
 * runs on it, and finalize releases it when the object is collected.
 */
package com.nornelin.library.wrapper;

public class Seer {

    static
    {
        System.loadLibrary("audioseer");
    }

    public Seer()
    {
        alloc();
    }

    @Override
    protected void finalize() throws Throwable
    {
        free();
        super.finalize();
    }

    public native float analyzeEDT(short[] buffer);
    public native void alloc();
    public native void free();

    private long nativeHandle;
}
