/*
 * Stand-in for iText 7.1 (com.itextpdf:kernel, io and layout; AGPL, not used by this project).
 * Only the members the app calls (task/PrintEmail/PrintPlan). The documents are really written:
 * the model built here is rendered through OpenPDF (com.lowagie.text) when the Document closes.
 */
package com.itextpdf.io.image;

import com.lowagie.text.Image;

import java.io.IOException;

public final class ImageDataFactory {

    private ImageDataFactory() {
    }

    /**
     * Reads an image file.
     *
     * @throws IllegalArgumentException when the bytes are no image OpenPDF can read
     */
    public static ImageData create(byte[] bytes) {
        try {
            Image image = Image.getInstance(bytes);
            return new ImageData(bytes.clone(), image.getWidth(), image.getHeight());
        } catch (IOException | RuntimeException e) {
            // iText signals an unreadable image with its own com.itextpdf.io.IOException, so code
            // that catches that type will not catch this IllegalArgumentException.
            throw new IllegalArgumentException("Image format cannot be recognized", e);
        }
    }
}
