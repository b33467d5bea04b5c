/*
 * Jackson-bound holder for the list of filters read from the "filters" key.
 */
package com.nornelin.sensortag.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Equalizer {

    @JsonProperty("filters")
    protected List<Filter> mFilters;

    public List<Filter> getFilters() {
        return mFilters;
    }
}
