/*
 * DBFlow model for one timed reading of temperature, noise level, humidity and illuminance, linked
 * to a Record. Fields are package-private so the generated adapter in this package reads and
 * writes them directly; accessors only pass values through. The date and four readings are stored
 * as NOT NULL columns.
 */
package com.nornelin.sensortag.db;

import com.raizlabs.android.dbflow.annotation.NotNull;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class Sample extends BaseModel {

    /**
     * Zero until the row is inserted; the adapter counts an id above zero as stored.
     */
    long id;

    Record record;

    @NotNull
    Date dateRecord;

    @NotNull
    Double temperature;

    @NotNull
    Double noiseLevel;

    @NotNull
    Double humidity;

    @NotNull
    Double illuminance;


    public Record getRecord() {
        return record;
    }

    public Date getDateRecord() {
        return dateRecord;
    }

    public Double getTemperature() {
        return temperature;
    }

    public Double getNoiseLevel() {
        return noiseLevel;
    }

    public Double getHumidity() {
        return humidity;
    }

    public Double getIlluminance() {
        return illuminance;
    }

    public void setIlluminance(Double illuminance) {
        this.illuminance = illuminance;
    }

    public void setHumidity(Double humidity) {
        this.humidity = humidity;
    }

    public void setNoiseLevel(Double noiseLevel) {
        this.noiseLevel = noiseLevel;
    }

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }

    public void setDateRecord(final Date dateRecord) {
        this.dateRecord = dateRecord;
    }

    public void setRecord(Record record) {
        this.record = record;
    }
}
