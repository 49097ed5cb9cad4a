/*
 * Stand-in for iText 7.1 (com.itextpdf:kernel, io and layout; AGPL, not used by this project).
 * Only the members the app calls (task/PrintEmail/PrintPlan). The documents are really written:
 * the model built here is rendered through OpenPDF (com.lowagie.text) when the Document closes.
 * Text properties that a Paragraph takes with addStyle; unset ones stay null.
 */
package com.itextpdf.layout;

import com.itextpdf.kernel.colors.Color;
import com.itextpdf.kernel.font.PdfFont;

/**
 * This stub keeps only font, size and colour; iText's Style can carry any layout property.
 */
public class Style {

    private PdfFont font;
    private Float fontSize;
    private Color fontColor;

    public Style setFont(PdfFont font) {
        this.font = font;
        return this;
    }

    public Style setFontSize(float fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public Style setFontColor(Color fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public PdfFont getFont() {
        return font;
    }

    public Float getFontSize() {
        return fontSize;
    }

    public Color getFontColor() {
        return fontColor;
    }
}
