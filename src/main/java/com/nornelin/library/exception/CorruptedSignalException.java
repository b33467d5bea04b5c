/*
 * Unchecked exception that carries an error code returned by the native analysis. The float code
 * is truncated to an int, and getMessage maps it to a readable reason.
 */
package com.nornelin.library.exception;

public class CorruptedSignalException extends RuntimeException {

    private int res;

    public CorruptedSignalException(float res) {
        // The cast truncates toward zero, so -2.7 becomes -2.
        this.res = (int) res;
    }

    @Override
    public String getMessage() {
        return "Native code has return an error code : " + res + "\n" +
                "This means : " + getReason();
    }

    private String getReason() {
        String s;
        switch (res) {
            case -1:
                s = "Maximum too late";
                break;
            case -2:
                s = "Saturated measurement";
                break;
            case -3:
                s = "Low signal";
                break;
            case -4:
                s = "Noise issue (no plateau at the beginning)";
                break;
            case -5:
                s = "Not enough signal for EDT";
                break;
            // Any code outside -1 to -5, including non-negative values, is reported as Unknown.
            default:
                s = "Unknown";
        }
        return s;
    }
}
