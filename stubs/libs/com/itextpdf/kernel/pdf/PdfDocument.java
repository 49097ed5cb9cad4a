/*
 * Stand-in for iText 7.1 (com.itextpdf:kernel, io and layout; AGPL, not used by this project).
 * Only the members the app calls (task/PrintEmail/PrintPlan). The documents are really written:
 * the model built here is rendered through OpenPDF (com.lowagie.text) when the Document closes.
 * The PDF being made: its writer, default page size and pages.
 */
package com.itextpdf.kernel.pdf;

import com.itextpdf.kernel.geom.PageSize;

import java.util.HashMap;
import java.util.Map;

public class PdfDocument {

    private final PdfWriter writer;
    private PageSize defaultPageSize = PageSize.A4;
    private final Map<Integer, PdfPage> pages = new HashMap<>();

    public PdfDocument(PdfWriter writer) {
        this.writer = writer;
    }

    public PdfWriter getWriter() {
        return writer;
    }

    public void setDefaultPageSize(PageSize pageSize) {
        defaultPageSize = pageSize;
    }

    public PageSize getDefaultPageSize() {
        return defaultPageSize;
    }

    /**
     * The page with this number (1 for the first). Content drawn on it appears when the document
     * is written, if the document has that many pages.
     */
    public PdfPage getPage(int pageNum) {
        if (pageNum < 1) {
            throw new IndexOutOfBoundsException("Requested page number " + pageNum + " is out of bounds.");
        }
        // Any page number from 1 up is created here on demand, unlike iText, which throws
        // IndexOutOfBoundsException for a page the document does not have yet.
        PdfPage page = pages.get(pageNum);
        if (page == null) {
            page = new PdfPage(pageNum);
            pages.put(pageNum, page);
        }
        return page;
    }
}
