/*
 * Contract between a home fragment and its host's toolbar: the fragment chooses and handles the
 * right action, and the host enables it or refreshes it.
 */
package com.nornelin.sensortag.fragment;

public interface HomeFragment {

  /*************************
   * Inner classes
   *************************/

  public enum RightAction {
    NONE, RECORD, STOP_RECORD, TRASH, CLOSE
  }

  RightAction getRightAction();

  void onRightActionClicked(RightAction rightAction);

  /*************************
   * Callbacks
   *************************/

  public interface HomeFragmentCallback {

    void enableAction(RightAction action, boolean enabled);

    /**
     * Called after the fragment's record state changes, so the host asks getRightAction again.
     */
    void forceRefreshAction();
  }
}
