/*
 * Stand-in for iText 7.1 (com.itextpdf:kernel, io and layout; AGPL, not used by this project).
 * Only the members the app calls (task/PrintEmail/PrintPlan). The documents are really written:
 * the model built here is rendered through OpenPDF (com.lowagie.text) when the Document closes.
 * What a layout took: the occupied area.
 */
package com.itextpdf.layout.layout;

public class LayoutResult {

    private final LayoutArea occupiedArea;

    public LayoutResult(LayoutArea occupiedArea) {
        this.occupiedArea = occupiedArea;
    }

    public LayoutArea getOccupiedArea() {
        return occupiedArea;
    }
}
