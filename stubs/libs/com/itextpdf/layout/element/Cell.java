/*
 * Stand-in for iText 7.1 (com.itextpdf:kernel, io and layout; AGPL, not used by this project).
 * Only the members the app calls (task/PrintEmail/PrintPlan). The documents are really written:
 * the model built here is rendered through OpenPDF (com.lowagie.text) when the Document closes.
 * A table cell. Like iText it starts with a thin black border on every side and 2 points of
 * padding.
 */
package com.itextpdf.layout.element;

import com.itextpdf.kernel.colors.Color;
import com.itextpdf.kernel.colors.ColorConstants;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.borders.SolidBorder;
import com.itextpdf.layout.property.HorizontalAlignment;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.VerticalAlignment;

import java.util.ArrayList;
import java.util.List;

public class Cell {

    static final float DEFAULT_PADDING = 2f;

    final List<Object> content = new ArrayList<>();
    /** top, right, bottom, left; null for none */
    final Border[] borders = new Border[4];
    Color backgroundColor;
    Float height;
    Float width;
    float paddingTop = DEFAULT_PADDING;
    float paddingBottom = DEFAULT_PADDING;
    TextAlignment textAlignment;
    VerticalAlignment verticalAlignment;
    HorizontalAlignment horizontalAlignment;
    /** left, bottom and width when the cell is placed on the page instead of in its table */
    float[] fixedPosition;

    public Cell() {
        setBorder(new SolidBorder(ColorConstants.BLACK, 0.5f));
    }

    public Cell add(IBlockElement element) {
        content.add(element);
        return this;
    }

    public Cell add(Image element) {
        content.add(element);
        return this;
    }

    public Cell setBorder(Border border) {
        for (int i = 0; i < 4; i++) {
            borders[i] = border;
        }
        return this;
    }

    public Cell setBorderBottom(Border border) {
        borders[2] = border;
        return this;
    }

    public Cell setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /** The height of the cell; content that needs more makes it taller. */
    public Cell setHeight(float height) {
        this.height = height;
        return this;
    }

    /** The width of the cell's column. */
    public Cell setWidth(float width) {
        this.width = width;
        return this;
    }

    public Cell setPaddingTop(float padding) {
        paddingTop = padding;
        return this;
    }

    public Cell setPaddingBottom(float padding) {
        paddingBottom = padding;
        return this;
    }

    public Cell setTextAlignment(TextAlignment textAlignment) {
        this.textAlignment = textAlignment;
        return this;
    }

    public Cell setVerticalAlignment(VerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
        return this;
    }

    /** Aligns the cell's pictures. */
    public Cell setHorizontalAlignment(HorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
        return this;
    }

    /**
     * Draws the cell at this place of the page (points from the bottom left corner) with this
     * width; its place in the table stays empty.
     */
    public Cell setFixedPosition(float left, float bottom, float width) {
        fixedPosition = new float[]{left, bottom, width};
        return this;
    }
}
