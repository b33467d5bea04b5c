/*
 * Jackson-bound entry that maps a list of device model names to one sound configuration;
 * GlobalSoundConfiguration checks the running device's model against getModels.
 */
package com.nornelin.sensortag.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class DevicesSoundConfiguration {

    @JsonProperty("device_models")
    protected List<String> mModels;

    @JsonProperty("sound_configuration")
    protected SoundConfiguration mSoundConfiguration;

    public List<String> getModels() {
        return mModels;
    }

    public SoundConfiguration getSoundConfiguration() {
        return mSoundConfiguration;
    }
}
