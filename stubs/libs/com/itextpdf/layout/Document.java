/*
 * Stand-in for iText 7.1 (com.itextpdf:kernel, io and layout; AGPL, not used by this project).
 * Only the members the app calls (task/PrintEmail/PrintPlan). The documents are really written:
 * the model built here is rendered through OpenPDF (com.lowagie.text) when the Document closes.
 * The document: its margins and the elements added, written out by close(). Elements with a fixed
 * position are drawn on the page that is current when they come up; what PdfCanvases draw is
 * laid over their pages.
 */
package com.itextpdf.layout;

import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.layout.element.IBlockElement;
import com.itextpdf.layout.element.OpenPdfLayout;
import com.itextpdf.layout.layout.LayoutContext;
import com.itextpdf.layout.layout.LayoutResult;
import com.itextpdf.layout.renderer.IRenderer;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

import java.util.ArrayList;
import java.util.List;

public class Document {

    private final PdfDocument pdfDocument;
    private final List<IBlockElement> elements = new ArrayList<>();
    private float topMargin = 36;
    private float rightMargin = 36;
    private float bottomMargin = 36;
    private float leftMargin = 36;
    private final IRenderer renderer = new IRenderer() {
        @Override
        public IRenderer setParent(IRenderer parent) {
            return this;
        }

        /** The document takes the whole area it is given. */
        @Override
        public LayoutResult layout(LayoutContext layoutContext) {
            return new LayoutResult(layoutContext.getArea());
        }
    };

    public Document(PdfDocument pdfDocument) {
        this.pdfDocument = pdfDocument;
    }

    public void setMargins(float topMargin, float rightMargin, float bottomMargin, float leftMargin) {
        this.topMargin = topMargin;
        this.rightMargin = rightMargin;
        this.bottomMargin = bottomMargin;
        this.leftMargin = leftMargin;
    }

    public Document add(IBlockElement element) {
        // Elements are only stored here and are laid out and written in close(); iText's Document
        // lays out each one as it is added.
        elements.add(element);
        return this;
    }

    public IRenderer getRenderer() {
        return renderer;
    }

    /**
     * Writes the PDF in the document's default page size and closes its file.
     */
    public void close() {
        PageSize size = pdfDocument.getDefaultPageSize();
        com.lowagie.text.Document document = new com.lowagie.text.Document(
                new Rectangle(size.getWidth(), size.getHeight()), leftMargin, rightMargin, topMargin, bottomMargin);
        PdfWriter writer = PdfWriter.getInstance(document, pdfDocument.getWriter().getOutputStream());
        writer.setPageEvent(new PdfPageEventHelper() {
            @Override
            public void onEndPage(PdfWriter pageWriter, com.lowagie.text.Document doc) {
                pdfDocument.getPage(pageWriter.getPageNumber()).drawOn(pageWriter.getDirectContent());
            }
        });
        document.open();
        float availableWidth = size.getWidth() - leftMargin - rightMargin;
        for (IBlockElement element : elements) {
            OpenPdfLayout.add(element, document, writer, availableWidth);
        }
        // a document with nothing in it still gets its one page
        writer.setPageEmpty(false);
        document.close();
    }
}
