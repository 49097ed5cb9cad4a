/*
 * Stand-in for iText 7.1 (com.itextpdf:kernel, io and layout; AGPL, not used by this project).
 * Only the members the app calls (task/PrintEmail/PrintPlan). The documents are really written:
 * the model built here is rendered through OpenPDF (com.lowagie.text) when the Document closes.
 * A table of cells filled row by row. Column widths come from the percent array, or else from the
 * cells' content and widths.
 */
package com.itextpdf.layout.element;

import com.itextpdf.kernel.geom.Rectangle;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.layout.LayoutArea;
import com.itextpdf.layout.layout.LayoutContext;
import com.itextpdf.layout.layout.LayoutResult;
import com.itextpdf.layout.property.HorizontalAlignment;
import com.itextpdf.layout.property.UnitValue;
import com.itextpdf.layout.renderer.IRenderer;
import com.lowagie.text.pdf.PdfPTable;

import java.util.ArrayList;
import java.util.List;

public class Table implements IBlockElement {

    final int numColumns;
    /** percent widths of the columns, or null to size them from the content */
    final UnitValue[] columnWidths;
    final List<Cell> cells = new ArrayList<>();
    UnitValue width;
    HorizontalAlignment horizontalAlignment;
    Border border;
    /** left and bottom when the table is placed on the page instead of in the flow */
    float[] fixedPosition;

    public Table(int numColumns) {
        this.numColumns = numColumns;
        this.columnWidths = null;
    }

    public Table(UnitValue[] columnWidths) {
        this.numColumns = columnWidths.length;
        this.columnWidths = columnWidths;
    }

    public Table setWidth(UnitValue width) {
        this.width = width;
        return this;
    }

    public Table setHorizontalAlignment(HorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
        return this;
    }

    /** A line around the whole table. */
    public Table setBorder(Border border) {
        this.border = border;
        return this;
    }

    public Table addCell(Cell cell) {
        cells.add(cell);
        return this;
    }

    /**
     * Draws the table at this place of the page (points from the bottom left corner) with this
     * width, or wider when its content needs it, outside the flow.
     */
    public Table setFixedPosition(float left, float bottom, float width) {
        fixedPosition = new float[]{left, bottom};
        this.width = UnitValue.createPointValue(width);
        return this;
    }

    /** A renderer that measures the table in the area it is given. */
    public IRenderer createRendererSubTree() {
        return new IRenderer() {
            @Override
            public IRenderer setParent(IRenderer parent) {
                return this;
            }

            @Override
            public LayoutResult layout(LayoutContext layoutContext) {
                LayoutArea area = layoutContext.getArea();
                // The area's height is ignored: the table is measured whole and never split, where
                // iText reports a partial or nothing result when it does not fit.
                PdfPTable table = OpenPdfLayout.toPdfPTable(Table.this, area.getBBox().getWidth());
                return new LayoutResult(new LayoutArea(area.getPageNumber(),
                        new Rectangle(table.getTotalWidth(), table.getTotalHeight())));
            }
        };
    }
}
