package unit;

/** The kinds of quantity the unit converter handles, one tab each. */
public enum UnitType {
    LENGTH, AREA, VOLUME, WEIGHT, TEMPERATURE, SPEED, TIME
}
