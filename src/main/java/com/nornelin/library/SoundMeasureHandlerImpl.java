/*
 * Implements the sound measure interface. Decay is computed by copying the boxed samples into a
 * primitive short array and handing it to the native Seer wrapper, which signals failures as
 * negative results. Noise level is computed entirely in Java as the arithmetic mean of the
 * samples.
 */
package com.nornelin.library;

import android.util.Log;

import com.nornelin.library.exception.CorruptedSignalException;
import com.nornelin.library.wrapper.Seer;

import java.util.List;

public class SoundMeasureHandlerImpl implements SoundMeasureHandler {

    /**
     * One native analyser per handler instance, created by the constructor and reused for every
     * decay computation.
     */
    private final Seer mSeerWrapper;

    public SoundMeasureHandlerImpl() {
        mSeerWrapper = new Seer();
    }


    @Override
    public double computeSoundDecay(List<Short> measures) throws CorruptedSignalException {
        Log.v("SoundMeasureHandlerImpl","Measure count = " + measures.size() + "\n");
        short[] measuresAsShort = new short[measures.size()];
        Log.v("SoundMeasureHandlerImpl","short conversion start");
        for (int i = 0; i < measures.size(); i++) {
            // Unboxing each element means a null entry in the list throws a NullPointerException
            // here.
            measuresAsShort[i] = measures.get(i);
        }
        Log.v("SoundMeasureHandlerImpl","short conversion end");
        float res = mSeerWrapper.analyzeEDT(measuresAsShort);
        // Negative results are error codes from the native analysis
        if (res < 0)
            throw new CorruptedSignalException(res);
        // The native float result is widened to double; only non-negative values reach this line.
        return res;
    }

    @Override
    public double computeNoiseLevel(final List<Short> measures) {
        double avg = 0;
        for(Short m : measures)
            avg += m;

        // Guards the division, because 0.0 divided by zero would give NaN for an empty list, so
        // the mean becomes 0. For example, samples 2, 4 and 6 sum to 12, and 12 / 3 gives 4.
        if (measures.size() != 0) {
            avg /= measures.size();
        } else
            avg = 0;
        return avg;
    }
}
