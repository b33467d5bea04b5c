/*
 * Loads all sound settings from a raw JSON resource and picks the one for the running device.
 * getSoundConfiguration returns the first device entry whose model list contains Build.MODEL, or
 * the default configuration when none matches, after first computing each filter's scale.
 */
package com.nornelin.sensortag.model;

import android.os.Build;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.nornelin.sensortag.App;
import com.nornelin.sensortag.R;

import java.util.List;

import timber.log.Timber;

public class GlobalSoundConfiguration {

    @JsonProperty("default_device_sound_configuration")
    protected SoundConfiguration mDefaultSoundConfiguration;

    @JsonProperty("device_sound_configurations")
    protected List<DevicesSoundConfiguration> mDevicesSoundConfigurations;

    public static GlobalSoundConfiguration newInstance() {
        return JsonContentHelper.generateContent(App.getContext(), R.raw.sound_configurations, new TypeReference<GlobalSoundConfiguration>() {
        });
    }

    public SoundConfiguration getSoundConfiguration() {
        // Entries are checked in JSON order, so if a model appears in several lists the first one
        // wins; the match is exact string equality against Build.MODEL.
        for (DevicesSoundConfiguration devicesSoundConfiguration : mDevicesSoundConfigurations) {
            if (devicesSoundConfiguration.getModels().contains(Build.MODEL)) {
                Timber.d("Sound configuration : " + devicesSoundConfiguration.getModels());
                return prepareSoundConfiguration(devicesSoundConfiguration.getSoundConfiguration());
            }
        }

        Timber.d("Sound configuration : default");
        return prepareSoundConfiguration(mDefaultSoundConfiguration);
    }

    private SoundConfiguration prepareSoundConfiguration(SoundConfiguration soundConfiguration) {
        // Computes and caches each filter's scale ahead of use
        for (Filter filter : soundConfiguration.getEqualizer().getFilters()) {
            filter.getScale();
        }
        // The same object is returned, so the cached scales stay available to later callers.
        return soundConfiguration;
    }
}
