/*
 * Keeps the latest reading of each sensor quantity, five doubles in all, with NaN standing for no
 * reading yet. The constructor and resetBuffer both set every field to NaN, so a reset buffer
 * looks the same as a new one.
 */
package com.nornelin.sensortag.model;

import timber.log.Timber;

public class ValuesBuffer {
    /**
     * Test for an empty value with Double.isNaN, because NaN compares unequal to everything,
     * itself included.
     */
    private double mTemperature;
    private double mTargetTemperature;
    private double mHumidity;
    private double mIlluminance;
    private double mSoundLevel;


    public ValuesBuffer() {
        mTemperature = Double.NaN;
        mTargetTemperature = Double.NaN;
        mHumidity = Double.NaN;
        mIlluminance = Double.NaN;
        mSoundLevel = Double.NaN;
    }

    /**
     * Clears all five values at once and logs at debug level; a new field has to be cleared here
     * as well as in the constructor.
     */
    public void resetBuffer() {
        Timber.d("Reset values buffer");
        mTemperature = Double.NaN;
        mTargetTemperature = Double.NaN;
        mHumidity = Double.NaN;
        mIlluminance = Double.NaN;
        mSoundLevel = Double.NaN;
    }


    public double getTemperature() {
        return mTemperature;
    }

    public void setTemperature(double temperature) {
        mTemperature = temperature;
    }

    public double getTargetTemperature() {
        return mTargetTemperature;
    }

    public void setTargetTemperature(double targetTemperature) {
        mTargetTemperature = targetTemperature;
    }

    public double getHumidity() {
        return mHumidity;
    }

    public void setHumidity(double humidity) {
        mHumidity = humidity;
    }

    public double getIlluminance() {
        return mIlluminance;
    }

    public void setIlluminance(double illuminance) {
        mIlluminance = illuminance;
    }

    public double getSoundLevel() {
        return mSoundLevel;
    }

    public void setSoundLevel(double soundLevel) {
        mSoundLevel = soundLevel;
    }
}
