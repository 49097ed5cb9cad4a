/*
 * Stand-in for harmony.java.awt.Color of droidText (the Android port of iText 2.1.7), which no
 * registry serves. The PDF code hands these colours to OpenPDF (com.lowagie.text), whose colour
 * parameters are java.awt.Color, so this class is a java.awt.Color with the constructor and the
 * constants the app uses.
 */
package harmony.java.awt;

public class Color extends java.awt.Color {

    public static final Color BLACK = new Color(0, 0, 0);
    public static final Color WHITE = new Color(255, 255, 255);
    public static final Color RED = new Color(255, 0, 0);

    /**
     * An opaque colour from red, green and blue in the range 0-255.
     */
    public Color(int r, int g, int b) {
        super(r, g, b);
    }
}
