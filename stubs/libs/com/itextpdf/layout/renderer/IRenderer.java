/*
 * Stand-in for iText 7.1 (com.itextpdf:kernel, io and layout; AGPL, not used by this project).
 * Only the members the app calls (task/PrintEmail/PrintPlan). The documents are really written:
 * the model built here is rendered through OpenPDF (com.lowagie.text) when the Document closes.
 * Lays an element out in an area, here to measure it.
 */
package com.itextpdf.layout.renderer;

import com.itextpdf.layout.layout.LayoutContext;
import com.itextpdf.layout.layout.LayoutResult;

public interface IRenderer {

    IRenderer setParent(IRenderer parent);

    LayoutResult layout(LayoutContext layoutContext);
}
