/*
 * Callback that receives an int count through onNewLearnsReceived.
 */
package com.nornelin.sensortag.activity;

public interface NewLearnsHandler {
    void onNewLearnsReceived(int number);
}
