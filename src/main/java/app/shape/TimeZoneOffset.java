package app.shape;

/**
 * A rotation angle in 60000ths of a degree (DrawingML ST_Angle).
 */
public final class TimeZoneOffset {
    public double amount;

    public TimeZoneOffset() {
    }

    public TimeZoneOffset(double amount) {
        this.amount = amount;
    }

    public double getDegrees() {
        return amount / 60000.0;
    }
}
