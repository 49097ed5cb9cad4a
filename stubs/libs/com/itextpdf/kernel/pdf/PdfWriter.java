/*
 * Stand-in for iText 7.1 (com.itextpdf:kernel, io and layout; AGPL, not used by this project).
 * Only the members the app calls (task/PrintEmail/PrintPlan). The documents are really written:
 * the model built here is rendered through OpenPDF (com.lowagie.text) when the Document closes.
 * The output file of a PdfDocument; it is created (emptied) at once, as in iText.
 */
package com.itextpdf.kernel.pdf;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class PdfWriter {

    private final OutputStream outputStream;

    public PdfWriter(File file) throws FileNotFoundException {
        outputStream = new FileOutputStream(file);
    }

    /** The stream the PDF is written to; closed when the document is. */
    public OutputStream getOutputStream() {
        return outputStream;
    }
}
