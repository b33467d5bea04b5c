/*
 * Bundles a tag id, phone model, date, comment, position, measurement list, survey and version as
 * public fields.
 */
package com.nornelin.sensortag.data.network.model;

import java.util.List;

public class RestSharingInfo {
    public String sensortagId;
    public String phoneModel;
    public String date;
    public String comment;
    public RestPosition position;
    public List<RestMeasurement> measurements;
    public RestSurvey survey;
    public int version;
}
