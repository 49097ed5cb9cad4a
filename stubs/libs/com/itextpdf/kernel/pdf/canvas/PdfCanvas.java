/*
 * Stand-in for iText 7.1 (com.itextpdf:kernel, io and layout; AGPL, not used by this project).
 * Only the members the app calls (task/PrintEmail/PrintPlan). The documents are really written:
 * the model built here is rendered through OpenPDF (com.lowagie.text) when the Document closes.
 * Line drawing on a page: the path and stroke operations are kept and replayed on the page's
 * OpenPDF content.
 */
package com.itextpdf.kernel.pdf.canvas;

import com.itextpdf.kernel.colors.Color;
import com.itextpdf.kernel.pdf.PdfPage;
import com.lowagie.text.pdf.PdfContentByte;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Operations are only recorded and reach the page when drawOn runs as that page ends; iText writes
 * them into the page's content at once.
 */
public class PdfCanvas {

    private final List<Consumer<PdfContentByte>> operations = new ArrayList<>();

    public PdfCanvas(PdfPage page) {
        page.addCanvas(this);
    }

    public PdfCanvas setStrokeColor(Color color) {
        java.awt.Color awt = color.toAwtColor();
        operations.add(cb -> cb.setColorStroke(awt));
        return this;
    }

    public PdfCanvas moveTo(double x, double y) {
        operations.add(cb -> cb.moveTo((float) x, (float) y));
        return this;
    }

    public PdfCanvas lineTo(double x, double y) {
        operations.add(cb -> cb.lineTo((float) x, (float) y));
        return this;
    }

    /** Closes the current path and strokes it. */
    public PdfCanvas closePathStroke() {
        operations.add(PdfContentByte::closePathStroke);
        return this;
    }

    /** Replays the operations, keeping the graphics state around them. */
    public void drawOn(PdfContentByte contentByte) {
        contentByte.saveState();
        for (Consumer<PdfContentByte> operation : operations) {
            operation.accept(contentByte);
        }
        contentByte.restoreState();
    }
}
