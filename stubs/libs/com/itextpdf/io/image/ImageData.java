/*
 * Stand-in for iText 7.1 (com.itextpdf:kernel, io and layout; AGPL, not used by this project).
 * Only the members the app calls (task/PrintEmail/PrintPlan). The documents are really written:
 * the model built here is rendered through OpenPDF (com.lowagie.text) when the Document closes.
 * The bytes of an image file (PNG, JPEG, GIF...) and its size.
 */
package com.itextpdf.io.image;

public class ImageData {

    private final byte[] data;
    private final float width;
    private final float height;

    ImageData(byte[] data, float width, float height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    /** The image file's bytes. */
    public byte[] getData() {
        return data;
    }

    /** Natural width in points. */
    public float getWidth() {
        return width;
    }

    /** Natural height in points. */
    public float getHeight() {
        return height;
    }
}
