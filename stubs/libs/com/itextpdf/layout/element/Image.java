/*
 * Stand-in for iText 7.1 (com.itextpdf:kernel, io and layout; AGPL, not used by this project).
 * Only the members the app calls (task/PrintEmail/PrintPlan). The documents are really written:
 * the model built here is rendered through OpenPDF (com.lowagie.text) when the Document closes.
 * A picture at its natural size in points, or fitted into a box; with auto-scale it shrinks to
 * the width of its cell.
 */
package com.itextpdf.layout.element;

import com.itextpdf.io.image.ImageData;

public class Image implements ILeafElement {

    final ImageData data;
    float width;
    float height;
    boolean autoScale;

    public Image(ImageData data) {
        this.data = data;
        this.width = data.getWidth();
        this.height = data.getHeight();
    }

    /** Scales the picture, keeping its proportions, so that it just fits the box. */
    public Image scaleToFit(float fitWidth, float fitHeight) {
        float ratio = Math.min(fitWidth / data.getWidth(), fitHeight / data.getHeight());
        width = data.getWidth() * ratio;
        height = data.getHeight() * ratio;
        return this;
    }

    /**
     * Here the flag only lets the column be narrower than the picture. A wider picture shrinks to
     * its cell even when the flag is not set, unlike iText.
     */
    public Image setAutoScale(boolean autoScale) {
        this.autoScale = autoScale;
        return this;
    }
}
