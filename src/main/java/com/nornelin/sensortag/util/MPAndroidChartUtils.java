/*
 * Formats chart Y-axis values as text for one LearnAndPlayType. On a logarithmic gauge the axis
 * holds exponents, which are turned back into values before formatting.
 */
package com.nornelin.sensortag.util;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.nornelin.sensortag.model.GaugeDetailContent;
import com.nornelin.sensortag.model.LearnAndPlayType;

public final class MPAndroidChartUtils {
    private MPAndroidChartUtils() {

    }

    public static class YFormatter implements IAxisValueFormatter {
        private LearnAndPlayType mType;
        private GaugeDetailContent mGaugeDetailContent;

        public YFormatter(LearnAndPlayType type) {
            mType = type;
            mGaugeDetailContent = GaugeDetailContent.gaugeDetailContent(mType);
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            double targetValue;
            if (mGaugeDetailContent.isLogarithmic()) {
                // For a log gauge an axis value of 2 becomes 10^2 = 100; the result is capped at
                // the gauge's maximum so labels near the top never exceed it.
                targetValue = Math.min(Math.pow(10, value), mGaugeDetailContent.getGaugeMaxValue());
            } else {
                targetValue = value;
            }
            return mType.getValueString(targetValue);
        }
    }
}
