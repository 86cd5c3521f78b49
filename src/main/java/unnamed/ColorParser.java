/*
 * Tries hex after a hash, then the rgb()/rgba() functions, then platform colour names, and returns
 * an ARGB int; cssMode only changes the byte order of the eight-digit hex form.
 */
package unnamed;

import android.graphics.Color;

import com.google.common.base.Ascii;

public final class ColorParser {

    /**
     * An ARGB int for #rgb, #rrggbb, #rrggbbaa (CSS mode) or #aarrggbb (otherwise), rgb(r,g,b),
     * rgba(r,g,b,a) with a in [0, 1], or a colour name. Bad input throws IllegalArgumentException.
     */
    public static int parseColor(String colorExpression, boolean cssMode) {
        // Trimming and lowercasing first let " #FFF " and "RGB(1,2,3)" pass the lowercase checks
        // below.
        String color = Ascii.toLowerCase(colorExpression.trim());
        if (color.startsWith("#")) {
            String hex = color.substring(1);
            if (!hex.matches("[0-9a-f]{3}|[0-9a-f]{6}|[0-9a-f]{8}")) {
                throw new IllegalArgumentException("Bad color: " + colorExpression);
            }
            // The regex caps the digits at eight, so the value fits a long, and 4, 5 or 7 digits
            // never get here.
            long value = Long.parseLong(hex, 16);
            if (hex.length() == 3) {
                // Each digit is doubled: #f80 is #ff8800.
                int rgb = 0;
                for (int shift = 8; shift >= 0; shift -= 4) {
                    // Multiplying a digit by 0x11 copies it into both nibbles, and each pass
                    // shifts the earlier channels up one byte.
                    rgb = rgb << 8 | (int) (value >> shift & 0xF) * 0x11;
                }
                return 0xFF000000 | rgb;
            }
            if (hex.length() == 6) {
                return 0xFF000000 | (int) value;
            }
            // CSS mode moves the trailing alpha byte to the top, so #11223344 gives 0x44112233;
            // otherwise the eight digits are read as aarrggbb.
            return cssMode ? (int) (value >>> 8 | (value & 0xFF) << 24) : (int) value;
        }
        boolean rgba = color.startsWith("rgba(");
        if ((rgba || color.startsWith("rgb(")) && color.endsWith(")")) {
            // The -1 limit keeps empty trailing parts, so "rgb(1,2,)" still has three parts and
            // fails in parseInt.
            String[] parts = color.substring(color.indexOf('(') + 1, color.length() - 1).split(",", -1);
            if (parts.length != (rgba ? 4 : 3)) {
                throw new IllegalArgumentException("Bad color: " + colorExpression);
            }
            int argb = 0xFF;
            if (rgba) {
                float alpha = Float.parseFloat(parts[3].trim());
                if (!(alpha >= 0 && alpha <= 1)) {
                    throw new IllegalArgumentException("Bad alpha: " + colorExpression);
                }
                // Example: alpha 0.5 gives round(127.5) = 128, so rgba(255,0,0,0.5) becomes
                // 0x80FF0000 once the channels shift in.
                argb = Math.round(alpha * 255);
            }
            for (int i = 0; i < 3; i++) {
                int channel = Integer.parseInt(parts[i].trim());
                if (channel < 0 || channel > 255) {
                    throw new IllegalArgumentException("Bad channel: " + colorExpression);
                }
                argb = argb << 8 | channel;
            }
            return argb;
        }
        return Color.parseColor(color);
    }
}
