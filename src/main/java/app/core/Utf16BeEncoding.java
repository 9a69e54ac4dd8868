package app.core;

public final class Utf16BeEncoding extends TextEncoding {
	/**
	 * FE FF is the big-endian byte order mark, returned as the same shared array each time.
	 */
	public static final byte[] UTF16_BOM = new byte[] { (byte) 0xFE, (byte) 0xFF };

	/**
	 * Creates the UTF-16 big endian encoding. The flag is ignored; the base
	 * class always gets {@code true}.
	 */
	public Utf16BeEncoding(boolean byteOrderMark) {
		super(new EncodingInfo(1201, "utf-16BE", "utf-16BE", "utf-16BE", "utf-16BE", 1200),
				true);
	}

	/**
	 * Gets the byte order mark when it is enabled.
	 */
	@Override
	public final byte[] getPreamble() {
		return emitPreamble ? UTF16_BOM : ByteArrays.empty;
	}
}
