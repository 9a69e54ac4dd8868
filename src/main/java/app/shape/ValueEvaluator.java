package app.shape;

/**
 * Evaluates a DrawingML guide value: a number, a guide of the context or a built-in guide of
 * the shape size (ECMA-376 20.1.9).
 */
public final class ValueEvaluator {
    private ValueEvaluator() {
    }

    public static double evaluate(String text, EvaluationContext context) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            // a name
        }
        Double guide = context.guides.get(text);
        if (guide != null) {
            return guide;
        }
        double w = context.width, h = context.height;
        double ss = Math.min(w, h);
        switch (text) {
            case "l": case "t": return 0;
            case "w": case "r": return w;
            case "h": case "b": return h;
            case "hc": return w / 2;
            case "vc": return h / 2;
            case "ss": return ss;
            case "ls": return Math.max(w, h);
            case "cd2": return 10800000;
            case "cd4": return 5400000;
            case "cd8": return 2700000;
            case "3cd4": return 16200000;
            case "3cd8": return 8100000;
            case "5cd8": return 13500000;
            case "7cd8": return 18900000;
            default:
                break;
        }
        // wd2 ... wd32, hd2 ... hd10, ssd2 ... ssd32: the length divided by the number
        String base = text.startsWith("ssd") ? "ssd" : text.startsWith("wd") ? "wd" : text.startsWith("hd") ? "hd" : null;
        if (base != null) {
            try {
                int divisor = Integer.parseInt(text.substring(base.length()));
                return (base.equals("ssd") ? ss : base.equals("wd") ? w : h) / divisor;
            } catch (NumberFormatException e) {
                // not a built-in guide
            }
        }
        throw new IllegalArgumentException("Unknown guide: " + text);
    }
}
