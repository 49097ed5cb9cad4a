/*
 * Stand-in for iText 7.1 (com.itextpdf:kernel, io and layout; AGPL, not used by this project).
 * Only the members the app calls (task/PrintEmail/PrintPlan). The documents are really written:
 * the model built here is rendered through OpenPDF (com.lowagie.text) when the Document closes.
 * A page of a PdfDocument by number; it keeps what PdfCanvases draw on it until the page is
 * written.
 */
package com.itextpdf.kernel.pdf;

import com.itextpdf.kernel.pdf.canvas.PdfCanvas;
import com.lowagie.text.pdf.PdfContentByte;

import java.util.ArrayList;
import java.util.List;

public class PdfPage {

    private final int pageNumber;
    private final List<PdfCanvas> canvases = new ArrayList<>();

    PdfPage(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    /** Called by PdfCanvas: the canvas draws on this page. */
    public void addCanvas(PdfCanvas canvas) {
        canvases.add(canvas);
    }

    /** Draws the canvases' content over the page when OpenPDF finishes it. */
    public void drawOn(PdfContentByte contentByte) {
        for (PdfCanvas canvas : canvases) {
            canvas.drawOn(contentByte);
        }
    }
}
