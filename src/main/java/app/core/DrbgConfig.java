package app.core;

/**
 * A DRBG setup: mechanism is the JCA Mac name of the HMAC_DRBG.
 */
public final class DrbgConfig {
    public final String mechanism;

    public DrbgConfig(String mechanism) {
        this.mechanism = mechanism;
    }
}
