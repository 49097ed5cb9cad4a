/*
 * Stand-in for iText 7.1 (com.itextpdf:kernel, io and layout; AGPL, not used by this project).
 * Only the members the app calls (task/PrintEmail/PrintPlan). The documents are really written:
 * the model built here is rendered through OpenPDF (com.lowagie.text) when the Document closes.
 */
package com.itextpdf.kernel.geom;

public class PageSize extends Rectangle {

    /** ISO A4 portrait, 595 x 842 points. */
    public static final PageSize A4 = new PageSize(595, 842);

    public PageSize(float width, float height) {
        super(width, height);
    }

    /** The same size turned by 90 degrees (landscape for a portrait size). */
    public PageSize rotate() {
        return new PageSize(height, width);
    }
}
