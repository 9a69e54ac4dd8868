/*
 * Converts an RGB colour to hue, saturation and luminance and back, so luminance can be changed in
 * between; alpha is dropped and toRgb always returns an opaque colour.
 */
package app.core;

/**
 * A colour as hue (0 to 1 of a turn), saturation and luminance (0 to 1).
 */
public final class HslColor {
    public double hue;
    public double saturation;
    public double luminance;

    public HslColor(Color color) {
        double r = PackUtil.toFraction(color.getR());
        double g = PackUtil.toFraction(color.getG());
        double b = PackUtil.toFraction(color.getB());
        double max = Math.max(r, Math.max(g, b));
        double min = Math.min(r, Math.min(g, b));
        double d = max - min;
        luminance = (max + min) / 2;
        // Grey: with max equal to min, hue and saturation stay 0 and only luminance is set.
        if (d == 0) {
            return;
        }
        saturation = d / (1 - Math.abs(2 * luminance - 1));
        double h;
        // Picks the sector by the largest channel: pure red gives h 0, pure green 2, pure blue 4.
        if (max == r) {
            h = (g - b) / d;
        } else if (max == g) {
            h = (b - r) / d + 2;
        } else {
            h = (r - g) / d + 4;
        }
        // Adding 1 before the modulo lifts negative sectors: h of -1 gives hue 5/6.
        hue = (h / 6 + 1) % 1;
    }

    public void setLuminance(double value) {
        luminance = MathUtils.clampZero(value, 1);
    }

    /** The opaque RGB colour. */
    public Color toRgb() {
        // Chroma, the spread between the largest and smallest channel.
        double c = (1 - Math.abs(2 * luminance - 1)) * saturation;
        double h = hue * 6;
        double x = c * (1 - Math.abs(h % 2 - 1));
        double m = luminance - c / 2;
        double r, g, b;
        switch ((int) h % 6) {
            case 0: r = c; g = x; b = 0; break;
            case 1: r = x; g = c; b = 0; break;
            case 2: r = 0; g = c; b = x; break;
            case 3: r = 0; g = x; b = c; break;
            case 4: r = x; g = 0; b = c; break;
            default: r = c; g = 0; b = x; break;
        }
        return new Color(255, PackUtil.toByte(r + m), PackUtil.toByte(g + m), PackUtil.toByte(b + m));
    }
}
