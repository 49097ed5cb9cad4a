/*
 * Stand-in for iText 7.1 (com.itextpdf:kernel, io and layout; AGPL, not used by this project).
 * Only the members the app calls (task/PrintEmail/PrintPlan). The documents are really written:
 * the model built here is rendered through OpenPDF (com.lowagie.text) when the Document closes.
 */
package com.itextpdf.kernel.font;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.BaseFont;

import java.io.IOException;

public final class PdfFontFactory {

    private PdfFontFactory() {
    }

    /**
     * A font by name: one of the 14 standard PDF fonts (for example "Helvetica",
     * "Helvetica-Bold"), not embedded, in the WinAnsi encoding.
     *
     * @throws IOException when there is no such font
     */
    public static PdfFont createFont(String fontProgram) throws IOException {
        try {
            return new PdfFont(BaseFont.createFont(fontProgram, BaseFont.WINANSI, BaseFont.NOT_EMBEDDED));
        } catch (DocumentException e) {
            throw new IOException("Font cannot be created: " + fontProgram, e);
        }
    }
}
