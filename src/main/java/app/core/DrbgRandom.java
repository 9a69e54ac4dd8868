/*
 * Produces random bytes by HMAC_DRBG. The constructor picks the Mac, starts K as zero bytes and V
 * as 0x01 bytes, then seeds both through update. nextBytes reseeds when required, fills the output
 * by chaining HMAC(K, V), then runs update again so K and V move on past the returned bytes. next
 * adapts this to Random's int methods.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Random;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC_DRBG (NIST SP 800-90A, 10.1.2) as a Random: seeded with entropy, nonce and
 * personalization string, reseeded from the entropy source before each output when
 * predictionResistant or after 2^48 requests.
 */
public final class DrbgRandom extends Random {
    static final long RESEED_INTERVAL = 1L << 48;

    public final Mac mac;
    public final EntropySource entropy;
    public final boolean predictionResistant;
    byte[] key;
    byte[] value;
    long requests;

    public DrbgRandom(String mechanism, EntropySource entropy, byte[] nonce, boolean predictionResistant, byte[] personalization) {
        try {
            mac = Mac.getInstance(mechanism);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(mechanism, e);
        }
        this.entropy = entropy;
        this.predictionResistant = predictionResistant;
        int outLen = mac.getMacLength();
        key = new byte[outLen];
        value = new byte[outLen];
        Arrays.fill(value, (byte) 1);
        // Seed material is entropy of one MAC length, then the nonce, then the personalization
        // string; concat skips null parts, so a null personalization adds nothing.
        update(concat(entropy.getEntropy(outLen), nonce, personalization));
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            if (part != null) {
                out.write(part, 0, part.length);
            }
        }
        return out.toByteArray();
    }

    byte[] hmac(byte[] k, byte[]... data) {
        try {
            mac.init(new SecretKeySpec(k, mac.getAlgorithm()));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        for (byte[] d : data) {
            mac.update(d);
        }
        return mac.doFinal();
    }

    /** HMAC_DRBG_Update: K and V from the provided data (none when empty). */
    void update(byte[] provided) {
        // The 0x00 round always runs, even with no data, but the 0x01 round runs only when data
        // was given; nextBytes calls this with an empty array, so only the first round runs there.
        key = hmac(key, value, new byte[] {0}, provided);
        value = hmac(key, value);
        if (provided.length > 0) {
            key = hmac(key, value, new byte[] {1}, provided);
            value = hmac(key, value);
        }
    }

    public void reseed() {
        update(entropy.getEntropy(mac.getMacLength()));
        requests = 0;
    }

    @Override
    public synchronized void nextBytes(byte[] bytes) {
        if (predictionResistant || requests >= RESEED_INTERVAL) {
            reseed();
        }
        int filled = 0;
        while (filled < bytes.length) {
            value = hmac(key, value);
            // Whole MAC blocks are copied and only part of the last one: with a 32-byte MAC, a
            // request for 40 bytes takes 32 bytes and then 8.
            int n = Math.min(value.length, bytes.length - filled);
            System.arraycopy(value, 0, bytes, filled, n);
            filled += n;
        }
        update(new byte[0]);
        requests++;
    }

    @Override
    protected int next(int bits) {
        byte[] b = new byte[4];
        nextBytes(b);
        int x = (b[0] & 0xFF) << 24 | (b[1] & 0xFF) << 16 | (b[2] & 0xFF) << 8 | (b[3] & 0xFF);
        // Keeps the top bits of the big-endian int, so next(8) returns the first byte as 0 to 255,
        // and next(32) returns all four bytes.
        return x >>> (32 - bits);
    }
}
