/*
 * Splits one BigInteger into an array of values and reports its EncodingParams.
 */
package app.core;

import java.math.BigInteger;

public interface BigIntegerSplitter {
	BigInteger[] split(BigInteger source);
	EncodingParams getParams();
}
