/*
 * Creates the sound measure handler, returning a new SoundMeasureHandlerImpl on every call.
 */
package com.nornelin.sensortag.factory;

import com.nornelin.library.SoundMeasureHandler;
import com.nornelin.library.SoundMeasureHandlerImpl;

public class MeasureHandlerFactory {

    public SoundMeasureHandler createSoundMeasureHandler() {
        return new SoundMeasureHandlerImpl();
    }

}
