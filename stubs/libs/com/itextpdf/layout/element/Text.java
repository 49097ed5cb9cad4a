/*
 * Stand-in for iText 7.1 (com.itextpdf:kernel, io and layout; AGPL, not used by this project).
 * Only the members the app calls (task/PrintEmail/PrintPlan). The documents are really written:
 * the model built here is rendered through OpenPDF (com.lowagie.text) when the Document closes.
 * A run of text with its own font, size and colour (unset ones come from the paragraph's style).
 */
package com.itextpdf.layout.element;

import com.itextpdf.kernel.colors.Color;
import com.itextpdf.kernel.font.PdfFont;

public class Text implements ILeafElement {

    final String text;
    PdfFont font;
    Float fontSize;
    Color fontColor;

    public Text(String text) {
        this.text = text == null ? "" : text;
    }

    public Text setFontColor(Color fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public Text setFont(PdfFont font) {
        this.font = font;
        return this;
    }

    public Text setFontSize(float fontSize) {
        this.fontSize = fontSize;
        return this;
    }
}
