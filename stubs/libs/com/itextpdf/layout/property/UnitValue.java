/*
 * Stand-in for iText 7.1 (com.itextpdf:kernel, io and layout; AGPL, not used by this project).
 * Only the members the app calls (task/PrintEmail/PrintPlan). The documents are really written:
 * the model built here is rendered through OpenPDF (com.lowagie.text) when the Document closes.
 * A length in points or in percent of the available width.
 */
package com.itextpdf.layout.property;

public class UnitValue {

    private final boolean percent;
    private final float value;

    private UnitValue(boolean percent, float value) {
        this.percent = percent;
        this.value = value;
    }

    public static UnitValue createPercentValue(float value) {
        return new UnitValue(true, value);
    }

    public static UnitValue createPointValue(float value) {
        return new UnitValue(false, value);
    }

    /** Percent values in the ratio of the given numbers, adding up to 100. */
    public static UnitValue[] createPercentArray(float[] values) {
        float sum = 0;
        for (float v : values) {
            sum += v;
        }
        UnitValue[] result = new UnitValue[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = createPercentValue(sum > 0 ? values[i] * 100f / sum : 100f / values.length);
        }
        return result;
    }

    public boolean isPercentValue() {
        return percent;
    }

    public boolean isPointValue() {
        return !percent;
    }

    public float getValue() {
        return value;
    }
}
