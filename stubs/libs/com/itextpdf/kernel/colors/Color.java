/*
 * Stand-in for iText 7.1 (com.itextpdf:kernel, io and layout; AGPL, not used by this project).
 * Only the members the app calls (task/PrintEmail/PrintPlan). The documents are really written:
 * the model built here is rendered through OpenPDF (com.lowagie.text) when the Document closes.
 * A colour as red, green and blue components in 0..1.
 */
package com.itextpdf.kernel.colors;

public class Color {

    private final float[] colorValue;

    protected Color(float r, float g, float b) {
        colorValue = new float[]{clamp(r), clamp(g), clamp(b)};
    }

    /** The red, green and blue components, each 0..1. */
    public float[] getColorValue() {
        return colorValue.clone();
    }

    /** The same colour for OpenPDF. */
    public java.awt.Color toAwtColor() {
        return new java.awt.Color(colorValue[0], colorValue[1], colorValue[2]);
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }
}
