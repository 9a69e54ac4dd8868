package app.core;

/**
 * Immutable byte sequence that compares by a hash of its content.
 */
public final class ByteString {
	/**
	 * An empty byte string.
	 */
	public static ByteString EMPTY = new ByteString(new byte[0]);
	public byte data[];
	public int hash;
	public SampledBytes segments;

	/**
	 * Initializes a ByteString from the specified byte array.
	 * 
	 * @param src - the bytes to transform and store; null gives the empty content.
	 */
	public ByteString(byte src[]) {
		// The spec and transform decide the stored bytes; hash, equality and the sample all come
		// from the transformed data, not from src.
		TransformSpec spec = new TransformSpec(5);
		if (src != null) {
			this.data = KeyCodec.transform(spec, src, src.length);
		} else {
			this.data = EMPTY.data;
		}
		// Polynomial hash over unsigned bytes, starting at 1: bytes {1, 2} give 31 * (31 * 1 + 1)
		// + 2 = 994, and an empty array gives 1.
		int h = 0;
		if (this.data != null) {
			h = 1;
			int l = this.data.length;
			for (int i = 0; i < l; i++) {
				byte val = this.data[i];
				h = 31 * h + (0xFF & val);
			}
		}
		this.hash = h;
		// every fourth byte of the data, at most 16 of them
		byte slen[] = new byte[16];
		
		// Reads indices 0, 4, 8 up to 60; slots past the end of short data stay 0.
		byte a[] = this.data;
		for (int h2 = 0; h2 < a.length && h2 / 4 < slen.length; h2 += 4) {
			slen[h2/4] = a[h2];
		}

		segments = new SampledBytes(slen);
	}

	@Override
	public int hashCode() {
		return this.hash;
	}

	@Override
	public boolean equals(Object object) {
		boolean result = object != null;
		result = (result && (object instanceof ByteString));
		result = (result && (hashCode() == object.hashCode()));
		return result;
	}

	public byte[] toByteArray() {
		byte result0[] = this.data.clone();

		return result0;
	}

	/**
	 * Returns true if both strings are equal and hold the same bytes.
	 */
	public static boolean sameContent(ByteString left, ByteString right) {
		boolean result = left.equals(right);
		if (result) {
			// Equal hashes alone do not prove equal bytes, so the length and each byte are checked
			// here.
			result = (left.data.length == right.data.length);
		}
		if (result) {
			for (int i = 0; result && i < left.data.length; i++) {
				result = (left.data[i] == right.data[i]);
			}
		}
		return result;
	}

}
