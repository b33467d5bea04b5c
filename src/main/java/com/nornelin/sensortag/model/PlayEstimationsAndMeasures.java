/*
 * Holds estimated values and measured values as two lists, each filled in the order of its add
 * calls and read back by index. Nothing ties the lists together or keeps them the same length, so
 * index i pairs the two only when callers add to both in step.
 */
package com.nornelin.sensortag.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayEstimationsAndMeasures implements Serializable{
    private List<Double> estimations;
    private List<Double> measures;

    public PlayEstimationsAndMeasures(){
        estimations = new ArrayList<>();
        measures = new ArrayList<>();
    }

    public void addEstimations(Double estimation){
        estimations.add(estimation);
    }

    public void addMeasures(Double measure){
        measures.add(measure);
    }

    /**
     * New ArrayLists make the copy's lists separate, so later adds to either object do not show in
     * the other; the Double elements are immutable and shared.
     */
    public PlayEstimationsAndMeasures copy() {
        PlayEstimationsAndMeasures res = new PlayEstimationsAndMeasures();
        res.estimations = new ArrayList<>(estimations);
        res.measures = new ArrayList<>(measures);
        return res;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("\n");
        int i = 0;
        for (Double e : estimations) {
            stringBuilder.append("Estimation number " + i + " = " + e + "\n");
            i++;
        }
        i = 0;
        for (Double m : measures) {
            stringBuilder.append("Measure number " + i + " = " + m + "\n");
            i++;
        }
        return stringBuilder.toString();
    }

    /**
     * Throws IndexOutOfBoundsException when i is outside the estimations added so far; getMeasure
     * does the same for measures.
     */
    public Double getEstimation(int i) {
        return estimations.get(i);
    }

    public Double getMeasure(int i) {
        return measures.get(i);
    }
}
