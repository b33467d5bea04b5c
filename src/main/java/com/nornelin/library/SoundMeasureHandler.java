/*
 * Interface for turning lists of 16-bit sound samples into a sound decay value and a noise level.
 */
package com.nornelin.library;

import java.util.List;

public interface SoundMeasureHandler {

    double computeSoundDecay(List<Short> measures);
    double computeNoiseLevel(List<Short> measures);

}
