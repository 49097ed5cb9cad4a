/*
 * Stand-in for iText 7.1 (com.itextpdf:kernel, io and layout; AGPL, not used by this project).
 * Only the members the app calls (task/PrintEmail/PrintPlan). The documents are really written:
 * the model built here is rendered through OpenPDF (com.lowagie.text) when the Document closes.
 */
package com.itextpdf.kernel.colors;

public final class WebColors {

    private WebColors() {
    }

    /**
     * Parses a CSS colour: "#rgb", "#rrggbb" or "#rrggbbaa" (the "#" may be left out), or
     * "rgb(r,g,b)" / "rgba(r,g,b,a)".
     *
     * @return red, green, blue and alpha in 0..1, or null when the text is not such a colour
     */
    public static float[] getRGBAColor(String name) {
        if (name == null) {
            return null;
        }
        String s = name.trim().toLowerCase();
        try {
            if (s.startsWith("rgb")) {
                int open = s.indexOf('(');
                int close = s.indexOf(')');
                if (open < 0 || close < open) {
                    return null;
                }
                String[] parts = s.substring(open + 1, close).split(",");
                if (parts.length < 3 || parts.length > 4) {
                    return null;
                }
                float[] rgba = {0f, 0f, 0f, 1f};
                for (int i = 0; i < 3; i++) {
                    String p = parts[i].trim();
                    rgba[i] = p.endsWith("%")
                            ? Float.parseFloat(p.substring(0, p.length() - 1)) / 100f
                            : Float.parseFloat(p) / 255f;
                }
                if (parts.length == 4) {
                    rgba[3] = Float.parseFloat(parts[3].trim());
                }
                for (int i = 0; i < 4; i++) {
                    rgba[i] = Math.max(0f, Math.min(1f, rgba[i]));
                }
                return rgba;
            }
            // Named colours such as "red" are not looked up in this stub, unlike iText's
            // WebColors; they are read as hex digits and give null.
            if (s.startsWith("#")) {
                s = s.substring(1);
            }
            if (s.length() == 3) {
                s = "" + s.charAt(0) + s.charAt(0) + s.charAt(1) + s.charAt(1) + s.charAt(2) + s.charAt(2);
            }
            if (s.length() != 6 && s.length() != 8) {
                return null;
            }
            float[] rgba = {0f, 0f, 0f, 1f};
            for (int i = 0; i < s.length() / 2; i++) {
                rgba[i] = Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16) / 255f;
            }
            return rgba;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
