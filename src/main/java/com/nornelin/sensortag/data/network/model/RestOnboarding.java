/*
 * Holds four public strings: email, discomfort, gender and age range.
 */
package com.nornelin.sensortag.data.network.model;

public class RestOnboarding {
    public String email;
    public String discomfort;
    public String gender;
    public String ageRange;
}
