// Stand-in for the stark calculator module (not served): unit conversion.
package com.stark.calculator.unit;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Arrays;
import java.util.List;

import unit.UnitType;

/**
 * The units of each kind, each as value·factor + offset in the kind's base unit (m, m², m³, kg,
 * °C, m/s, s).
 */
public class UnitConverter {

    public static class Unit {
        public final String name;
        final double factor;
        final double offset;

        Unit(String name, double factor, double offset) {
            this.name = name;
            this.factor = factor;
            this.offset = offset;
        }

        Unit(String name, double factor) {
            this(name, factor, 0);
        }
    }

    public static List<Unit> getUnits(UnitType type) {
        switch (type) {
            case LENGTH:
                return Arrays.asList(new Unit("km", 1000), new Unit("m", 1), new Unit("dm", 0.1), new Unit("cm", 0.01),
                        new Unit("mm", 0.001), new Unit("μm", 1e-6), new Unit("nm", 1e-9), new Unit("mi", 1609.344),
                        new Unit("nmi", 1852), new Unit("yd", 0.9144), new Unit("ft", 0.3048), new Unit("in", 0.0254));
            case AREA:
                return Arrays.asList(new Unit("km²", 1e6), new Unit("ha", 1e4), new Unit("m²", 1), new Unit("dm²", 0.01),
                        new Unit("cm²", 1e-4), new Unit("mm²", 1e-6), new Unit("mu", 2000.0 / 3),
                        new Unit("acre", 4046.8564224), new Unit("ft²", 0.09290304), new Unit("in²", 6.4516e-4));
            case VOLUME:
                return Arrays.asList(new Unit("m³", 1), new Unit("L", 0.001), new Unit("dL", 1e-4), new Unit("mL", 1e-6),
                        new Unit("cm³", 1e-6), new Unit("mm³", 1e-9), new Unit("gal", 0.003785411784),
                        new Unit("ft³", 0.028316846592), new Unit("in³", 1.6387064e-5));
            case WEIGHT:
                return Arrays.asList(new Unit("t", 1000), new Unit("kg", 1), new Unit("g", 0.001), new Unit("mg", 1e-6),
                        new Unit("jin", 0.5), new Unit("liang", 0.05), new Unit("lb", 0.45359237),
                        new Unit("oz", 0.028349523125));
            case TEMPERATURE:
                return Arrays.asList(new Unit("°C", 1), new Unit("°F", 5.0 / 9, -32 * 5.0 / 9), new Unit("K", 1, -273.15));
            case SPEED:
                return Arrays.asList(new Unit("m/s", 1), new Unit("km/h", 1 / 3.6), new Unit("km/s", 1000),
                        new Unit("mph", 0.44704), new Unit("kn", 1852 / 3600.0));
            default:
                return Arrays.asList(new Unit("yr", 31536000), new Unit("wk", 604800), new Unit("d", 86400),
                        new Unit("h", 3600), new Unit("min", 60), new Unit("s", 1), new Unit("ms", 0.001),
                        new Unit("μs", 1e-6));
        }
    }

    public static double convert(double value, Unit from, Unit to) {
        return (value * from.factor + from.offset - to.offset) / to.factor;
    }

    /** Ten significant digits, no trailing zeros. */
    public static String format(double value) {
        BigDecimal d = new BigDecimal(value).round(new MathContext(10)).stripTrailingZeros();
        return d.signum() == 0 ? "0" : d.abs().compareTo(new BigDecimal("1E15")) >= 0 || d.abs().compareTo(new BigDecimal("1E-9")) < 0 ? d.toString() : d.toPlainString();
    }
}
