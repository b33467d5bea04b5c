/* Stand-in for MPAndroidChart 3.0 (not served here): the legend, only ever switched off here. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
