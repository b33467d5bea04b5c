/*
 * Supplies a card's title, subtitle and two Boolean flags for display.
 */
package com.nornelin.sensortag.adapter;

public interface Cardable {

    String getTitle();

    String getSubtitle();

    Boolean isPlay();

    Boolean isNew();
}
