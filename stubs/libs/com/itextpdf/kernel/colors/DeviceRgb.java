/*
 * Stand-in for iText 7.1 (com.itextpdf:kernel, io and layout; AGPL, not used by this project).
 * Only the members the app calls (task/PrintEmail/PrintPlan). The documents are really written:
 * the model built here is rendered through OpenPDF (com.lowagie.text) when the Document closes.
 */
package com.itextpdf.kernel.colors;

public class DeviceRgb extends Color {

    /** Components in 0..255. */
    public DeviceRgb(int r, int g, int b) {
        super(r / 255f, g / 255f, b / 255f);
    }

    /** Components in 0..1. */
    public DeviceRgb(float r, float g, float b) {
        super(r, g, b);
    }
}
