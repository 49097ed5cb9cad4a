/*
 * Stand-in for iText 7.1 (com.itextpdf:kernel, io and layout; AGPL, not used by this project).
 * Only the members the app calls (task/PrintEmail/PrintPlan). The documents are really written:
 * the model built here is rendered through OpenPDF (com.lowagie.text) when the Document closes.
 * A block of text runs.
 */
package com.itextpdf.layout.element;

import com.itextpdf.kernel.colors.Color;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.layout.Style;
import com.itextpdf.layout.property.HorizontalAlignment;

import java.util.ArrayList;
import java.util.List;

public class Paragraph implements IBlockElement {

    final List<Text> texts = new ArrayList<>();
    PdfFont font;
    Float fontSize;
    Color fontColor;
    HorizontalAlignment horizontalAlignment;

    public Paragraph() {
    }

    public Paragraph(String text) {
        add(text);
    }

    public Paragraph add(String text) {
        return add(new Text(text));
    }

    /** Adds a run; only Text runs are written. */
    public Paragraph add(ILeafElement element) {
        // Images and other non-Text runs are dropped here, while iText's Paragraph places them
        // inline.
        if (element instanceof Text) {
            texts.add((Text) element);
        }
        return this;
    }

    /** Takes the style's font, size and colour (those it sets). */
    public Paragraph addStyle(Style style) {
        if (style.getFont() != null) {
            font = style.getFont();
        }
        if (style.getFontSize() != null) {
            fontSize = style.getFontSize();
        }
        if (style.getFontColor() != null) {
            fontColor = style.getFontColor();
        }
        return this;
    }

    public Paragraph setHorizontalAlignment(HorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
        return this;
    }
}
