package com.nornelin.sensortag;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  /**
   * Holds the app-specific C2D_MESSAGE permission string, prefixed with the application id.
   */
  public static final class permission {
    public static final String C2D_MESSAGE="com.sg.R97A.MC350.public.permission.C2D_MESSAGE";
  }
}
