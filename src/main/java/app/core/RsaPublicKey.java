/*
 * Builds an RSA public key from encoded key info and checks it before the superclass stores the
 * modulus. Parsing rejects an even exponent. A modulus not already in the shared
 * RsaKey.validatedModuli map must then be odd and share no factor with a fixed constant. It must
 * also come out of an enhanced Miller-Rabin test as composite with no recorded factor. The map is
 * only read here, under a lock on RsaKey.class. Equality and hashing use the modulus and the
 * exponent.
 */
package app.core;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;

public final class RsaPublicKey extends RsaKey implements AsymmetricPublicKey {

	public final BigInteger publicExponent;

	/**
	 * Any failed check in convertKey surfaces as IllegalArgumentException before an object exists.
	 */
	public RsaPublicKey(AlgorithmSpec algorithm, PublicKeyInfo keyInfo) {
		this(algorithm, keyInfo.algorithm, convertKey(keyInfo));
	}

	private RsaPublicKey(AlgorithmSpec algorithm, AlgorithmId algorithmId, RsaPublicKeyStructure key) {
		super(algorithm, algorithmId, key.modulus);
		publicExponent = key.publicExponent;
	}

	/**
	 * Parses the public key structure and checks the modulus and exponent.
	 */
	private static RsaPublicKeyStructure convertKey(PublicKeyInfo keyInfo) {
		RsaPublicKeyStructure key;
		try {
			// A parse result that is already the structure type is used directly, and any other
			// non-null object is rewrapped through AsnCollectionBase.getInstance.
			Asn1Object parsed = keyInfo.parsePublicKey();
			if ((Object) parsed instanceof RsaPublicKeyStructure) {
				key = (RsaPublicKeyStructure) (Object) parsed;
			} else if (parsed != null) {
				key = new RsaPublicKeyStructure(AsnCollectionBase.getInstance(parsed));
			} else {
				key = null;
			}
		} catch (IOException e) {
			throw new IllegalArgumentException(ErrorText.append(e, new StringBuilder("Unable to parse public key: ")), e);
		}
		BigInteger modulus = key.modulus;
		BigInteger exponent = key.publicExponent;
		BigInteger defaultBase = RsaDefaults.BASE;
		// The parity test reads only the low bit of intValue; for example, 65537 passes and 4 is
		// rejected.
		if ((exponent.intValue() & 1) == 0) {
			throw new IllegalArgumentException("RSA publicExponent is even");
		}
		boolean alreadyValidated;
		// A modulus found in the map skips every remaining check, including the primality test.
		synchronized (RsaKey.class) {
			alreadyValidated = RsaKey.validatedModuli.containsKey(modulus);
		}
		if (!alreadyValidated) {
			if ((modulus.intValue() & 1) == 0) {
				throw new IllegalArgumentException("RSA modulus is even");
			}
			// Rejects the modulus when its gcd with the fixed constant is anything other than 1.
			if (!modulus.gcd(new BigInteger("1451887755777639901511587432083070202422614380984889313550570919659315177065956574359078912654149167643992684236991305777574330831666511589145701059710742276692757882915756220901998212975756543223550490431013061082131040808010565293748926901442915057819663730454818359472391642885328171302299245556663073719855"))
					.equals(BigInteger.ONE)) {
				throw new IllegalArgumentException("RSA modulus has a small prime factor");
			}
			// fewer Miller-Rabin rounds for larger moduli
			int halfBits = modulus.bitLength() / 2;
			// Example: a 2048-bit modulus gives halfBits 1024 and 4 rounds, while a 1000-bit
			// modulus gives 500 and 50 rounds.
			int iterations;
			if (halfBits >= 1536) {
				iterations = 3;
			} else if (halfBits >= 1024) {
				iterations = 4;
			} else if (halfBits >= 512) {
				iterations = 7;
			} else {
				iterations = 50;
			}
			DrbgConfig config = DrbgFactory.DEFAULT_CONFIG;
			SecureRandom random = new SecureRandom();
			// The DRBG is built from a fresh SecureRandom, with the current time and the thread's
			// string form as extra inputs, and it only supplies the random bases below.
			DrbgRandom drbg = new DrbgFactory.Builder(config.mechanism, random, new EntropySource(random, false))
					.build(LongBytes.toBytes(System.currentTimeMillis()), false, StringBytes.toBytes(Thread.currentThread().toString()));
			BigInteger initialOne = PrimeTests.ONE;
			if (modulus.signum() <= 0 || modulus.bitLength() < 2) {
				throw new IllegalArgumentException("'candidate' must be non-null and >= 2");
			}
			if (iterations <= 0) {
				throw new IllegalArgumentException("'iterations' must be > 0");
			}
			PrimeTests.Result result;
			check: {
				// A 2-bit modulus, that is 2 or 3, yields a not-composite result and is rejected
				// below.
				if (modulus.bitLength() == 2) {
					result = new PrimeTests.Result(false, null);
				} else if (modulus.testBit(0)) {
					BigInteger nMinusOne = modulus.subtract(PrimeTests.ONE);
					BigInteger nMinusTwo = modulus.subtract(PrimeTests.TWO);
					// Splits n-1 as 2^lowestSetBit times oddPart; for example, n = 21 gives 20 = 4
					// × 5, so lowestSetBit is 2 and oddPart is 5.
					int lowestSetBit = nMinusOne.getLowestSetBit();
					BigInteger oddPart = nMinusOne.shiftRight(lowestSetBit);
					for (int round = 0; round < iterations; round++) {
						// A random base that shares a factor with the modulus ends the test at
						// once, with that factor recorded.
						BigInteger base = RandomIntegers.inRange(PrimeTests.TWO, nMinusTwo, drbg);
						BigInteger gcd = base.gcd(modulus);
						BigInteger one = PrimeTests.ONE;
						if (gcd.compareTo(one) > 0) {
							result = PrimeTests.Result.withFactor(gcd);
							break check;
						}
						BigInteger x = base.modPow(oddPart, modulus);
						// When x is 1 or n-1, the base proves nothing and the next round starts.
						if (!x.equals(one) && !x.equals(nMinusOne)) {
							int j = 1;
							BigInteger next;
							boolean reachedMinusOne;
							// Squares x at most lowestSetBit-1 times. Reaching n-1 makes the round
							// inconclusive; otherwise next ends as 1 or as the last x reached.
							while (true) {
								if (j < lowestSetBit) {
									next = x.modPow(PrimeTests.TWO, modulus);
									if (next.equals(nMinusOne)) {
										reachedMinusOne = true;
										break;
									}
									if (!next.equals(PrimeTests.ONE)) {
										j++;
										x = next;
										continue;
									}
								} else {
									next = x;
								}
								reachedMinusOne = false;
								break;
							}
							// The base is a witness of compositeness. A gcd of x-1 with n above 1
							// is recorded as a factor; otherwise the result is composite without a
							// factor.
							if (!reachedMinusOne) {
								BigInteger unit = PrimeTests.ONE;
								if (!next.equals(unit)) {
									x = next.modPow(PrimeTests.TWO, modulus);
									if (x.equals(unit)) {
										x = next;
									}
								}
								BigInteger factor = x.subtract(unit).gcd(modulus);
								if (factor.compareTo(unit) > 0) {
									result = PrimeTests.Result.withFactor(factor);
									break check;
								}
								result = new PrimeTests.Result(true, null);
								break check;
							}
						}
					}
					// When every round is inconclusive, the modulus counts as probably prime,
					// which is rejected below as not composite.
					result = new PrimeTests.Result(false, null);
				} else {
					result = PrimeTests.Result.withFactor(PrimeTests.TWO);
				}
			}
			boolean composite = result.provablyComposite;
			if (!composite) {
				throw new IllegalArgumentException("RSA modulus is not composite");
			}
			// Only a composite result with no recorded factor is accepted; a result carrying a
			// factor is rejected with the prime-power message.
			if (!(composite && result.factor == null)) {
				throw new IllegalArgumentException("RSA modulus is a power of a prime");
			}
		}
		return key;
	}

	@Override
	public final boolean equals(Object other) {
		// Compares only the modulus and the public exponent, matching the fields hashCode uses.
		if (this == other) { return true; }
		if (!(other instanceof RsaPublicKey)) { return false; }
		final RsaPublicKey that = (RsaPublicKey) other;
		if (!modulus.equals(that.modulus)) { return false; }
		if (!publicExponent.equals(that.publicExponent)) { return false; }
		return true;
	}

	@Override
	public final int hashCode() {
		int result = modulus.hashCode();
		result = (31 * result) + publicExponent.hashCode();
		return result;
	}

	@Override
	public final void finalize() {
		algorithmId = null;
		modulus = null;
	}
}
