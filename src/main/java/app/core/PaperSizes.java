/*
 * Builds a fixed table of named paper sizes when the class loads. Two parallel arrays hold, at the
 * same index, a name string and the long that PackedPoint.pack produces from a pair of dimensions.
 * The static block calls register once per entry with indexes 0 through 118 in order, so every
 * slot of both arrays is filled by the time class initialization finishes. Callers pair a size
 * with its name by using the same index in sizes and names.
 */
package app.core;

/**
 * Named paper sizes and their packed dimensions.
 */
public final class PaperSizes {
	/**
	 * The length 119 must match the number of register calls, and both arrays must grow together.
	 * An entry added with index 119 or higher throws ArrayIndexOutOfBoundsException during class
	 * initialization. These field initializers sit above the static block, so the arrays exist
	 * before register writes to them; declared below it, register would see null.
	 */
	public static long[] sizes = new long[119];
	/**
	 * Parallel to sizes: names[i] is the key for sizes[i], so any reordering in one array has to
	 * be mirrored in the other.
	 */
	public static String[] names = new String[119];
	
	static {
		// Most entries pass the smaller dimension first, as here with 595.25 before 841.85.
		// Indexes run without gaps from 0 to 118, and each one is used exactly once.
		register("psk:ISOA3", PackedPoint.pack(841.85F, 1190.55F), 0);
		register("psk:ISOA4", PackedPoint.pack(595.25F, 841.85F), 1);
		register("psk:ISOA5", PackedPoint.pack(419.5F, 595.25F), 2);
		register("psk:ISOB4", PackedPoint.pack(708.65F, 1000.6F), 3);
		register("psk:ISOB5Envelope", PackedPoint.pack(498.85F, 708.65F), 4);
		register("psk:PRC5Envelope", PackedPoint.pack(311.8F, 623.6F), 5);
		register("psk:NorthAmericaExecutive", PackedPoint.pack(522, 756), 6);
		register("psk:OtherMetricFolio", PackedPoint.pack(576, 936), 7);
		register("psk:NorthAmerica11x17", PackedPoint.pack(792, 1224), 8);
		register("psk:NorthAmericaLegal", PackedPoint.pack(612, 1008), 9);
		register("psk:NorthAmericaLetter", PackedPoint.pack(612, 792), 10);
		register("psk:NorthAmerica10x14", PackedPoint.pack(720, 1008), 11);
		register("psk:NorthAmerica8x10", PackedPoint.pack(576, 720), 12);
		register("psk:NorthAmericaStatement", PackedPoint.pack(396, 612), 13);
		register("psk:ISODLEnvelope", PackedPoint.pack(311.81F, 623.62F), 14);
		register("psk:ISOA5Extra", PackedPoint.pack(493.23F, 666.14F), 15);
		register("psk:ISOB10", PackedPoint.pack(87.87F, 124.72F), 16);
		register("psk:ISOB9", PackedPoint.pack(124.72F, 175.75F), 17);
		register("psk:ISOB8", PackedPoint.pack(175.75F, 249.45F), 18);
		register("psk:ISOA10", PackedPoint.pack(73.7F, 104.88F), 19);
		register("psk:ISOA9", PackedPoint.pack(104.88F, 147.4F), 20);
		register("psk:ISOB7", PackedPoint.pack(249.45F, 354.33F), 21);
		register("psk:ISOB1", PackedPoint.pack(2004.09F, 2834.65F), 22);
		register("psk:ISOB0", PackedPoint.pack(2834.65F, 4008.19F), 23);
		register("psk:ISOB3", PackedPoint.pack(1000.63F, 1417.32F), 24);
		register("psk:ISOB2", PackedPoint.pack(1417.32F, 2004.09F), 25);
		register("psk:ISOA6", PackedPoint.pack(297.64F, 419.53F), 26);
		register("psk:ISOA1", PackedPoint.pack(1683.78F, 2383.94F), 27);
		register("psk:ISOA0", PackedPoint.pack(2383.94F, 3370.39F), 28);
		register("psk:ISOA2", PackedPoint.pack(1190.55F, 1683.78F), 29);
		register("psk:ISOA4Extra", PackedPoint.pack(667.56F, 913.61F), 30);
		register("psk:ISOC7", PackedPoint.pack(229.61F, 323.15F), 31);
		register("psk:ISOC6", PackedPoint.pack(323.15F, 459.21F), 32);
		register("psk:ISOA8", PackedPoint.pack(147.4F, 209.76F), 33);
		register("psk:ISOA7", PackedPoint.pack(209.76F, 297.64F), 34);
		register("psk:ISOB5Extra", PackedPoint.pack(569.76F, 782.36F), 35);
		register( "psk:ISOB4Envelope", PackedPoint.pack(708.66F, 1000.63F), 36);
		register( "psk:ISOA3Extra", PackedPoint.pack(912.76F, 1261.42F), 37);
		register( "psk:ISOC6C5Envelope", PackedPoint.pack(323.15F, 649.13F), 38);
		register( "psk:ISOSRA3", PackedPoint.pack(907.09F, 1275.59F), 39);
		register( "psk:ISOC10", PackedPoint.pack(79.37F, 113.39F), 40);
		register( "psk:ISOC9", PackedPoint.pack(113.39F, 161.57F), 41);
		register( "psk:ISOC8", PackedPoint.pack(161.57F, 229.61F), 42);
		register( "psk:ISOC5", PackedPoint.pack(459.21F, 649.13F), 43);
		register( "psk:ISOC4", PackedPoint.pack(649.13F, 918.43F), 44);
		register( "psk:ISOC1", PackedPoint.pack(1836.85F, 2599.37F), 45);
		register( "psk:ISOC0", PackedPoint.pack(2599.37F, 3676.54F), 46);
		register( "psk:ISOC3", PackedPoint.pack(918.43F, 1298.27F), 47);
		register( "psk:ISOC2", PackedPoint.pack(1298.27F, 1836.85F), 48);
		register("psk:NorthAmericaNumber14Envelope", PackedPoint.pack(360, 828), 49);
		register("psk:NorthAmericaSuperB", PackedPoint.pack(864.57F, 1380.47F), 50);
		register("psk:NorthAmericaLetterExtra", PackedPoint.pack(684, 864), 51);
		register("psk:NorthAmericaDSheet", PackedPoint.pack(1584, 2448), 52);
		register("psk:NorthAmericaNumber12Envelope", PackedPoint.pack(342, 792), 53);
		register("psk:NorthAmerica4x6", PackedPoint.pack(288, 432), 54);
		register("psk:NorthAmerica4x8", PackedPoint.pack(288, 576), 55);
		register("psk:NorthAmericaMonarchEnvelope", PackedPoint.pack(279, 540), 56);
		register("psk:NorthAmerica10x11", PackedPoint.pack(720, 792), 57);
		register("psk:NorthAmericaPersonalEnvelope", PackedPoint.pack(261, 468), 58);
		register("psk:NorthAmericaQuarto", PackedPoint.pack(609.45F, 779.53F), 59);
		register("psk:NorthAmericaNumber10Envelope", PackedPoint.pack(297, 684), 60);
		register("psk:NorthAmericaNumber11Envelope", PackedPoint.pack(324, 747), 61);
		register("psk:NorthAmericaCSheet", PackedPoint.pack(1224, 1584), 62);
		register("psk:NorthAmerica9x11", PackedPoint.pack(648, 792), 63);
		register("psk:NorthAmerica10x12", PackedPoint.pack(720, 864), 64);
		register("psk:NorthAmericaGermanStandardFanfold", PackedPoint.pack(612, 864), 65);
		register("psk:NorthAmericaArchitectureDSheet", PackedPoint.pack(1728, 2592), 66);
		register("psk:NorthAmericaSuperA", PackedPoint.pack(643.46F, 1009.13F), 67);
		register("psk:NorthAmericaArchitectureASheet", PackedPoint.pack(648, 864), 68);
		register("psk:NorthAmericaNumber9Envelope", PackedPoint.pack(279, 639), 69);
		register("psk:NorthAmericaTabloidExtra", PackedPoint.pack(841.68F, 1296), 70);
		register("psk:NorthAmericaLetterPlus", PackedPoint.pack(612, 913.68F), 71);
		register("psk:NorthAmerica14x17", PackedPoint.pack(1008, 1224), 72);
		register("psk:NorthAmerica5x7", PackedPoint.pack(360, 504), 73);
		register("psk:NorthAmericaArchitectureBSheet", PackedPoint.pack(864, 1296), 74);
		register("psk:NorthAmericaArchitectureCSheet", PackedPoint.pack(1296, 1728), 75);
		register("psk:NorthAmericaGermanLegalFanfold", PackedPoint.pack(612, 936), 76);
		register("psk:NorthAmericaArchitectureESheet", PackedPoint.pack(2592, 3456), 77);
		register("psk:NorthAmericaESheet", PackedPoint.pack(2448, 3168), 78);
		register("psk:PRC2Envelope", PackedPoint.pack(289.13F, 498.9F), 79);
		register("psk:PRC7Envelope", PackedPoint.pack(453.54F, 651.97F), 80);
		register("psk:PRC8Envelope", PackedPoint.pack(340.16F, 875.91F), 81);
		register("psk:PRC6Envelope", PackedPoint.pack(340.16F, 651.97F), 82);
		register("psk:PRC4Envelope", PackedPoint.pack(311.81F, 589.61F), 83);
		register("psk:PRC1Envelope", PackedPoint.pack(289.13F, 467.72F), 84);
		register("psk:PRC16K", PackedPoint.pack(413.86F, 609.45F), 85);
		// PRC32KBig and PRC32K pass the same pair, 274.96 and 428.03, so slots 86 and 87 of sizes
		// hold equal values. A search of sizes from index 0 for that value finds index 86 and
		// never reaches PRC32K.
		register("psk:PRC32KBig", PackedPoint.pack(274.96F, 428.03F), 86);
		register("psk:PRC32K", PackedPoint.pack(274.96F, 428.03F), 87);
		register("psk:PRC3Envelope", PackedPoint.pack(354.33F, 498.9F), 88);
		register("psk:JapanLPhoto", PackedPoint.pack(252.28F, 360), 89);
		register("psk:JapanYou3Envelope", PackedPoint.pack(277.8F, 419.53F), 90);
		register("psk:JapanHagakiPostcard", PackedPoint.pack(283.46F, 419.53F), 91);
		// Unlike the entries around it, this one passes the larger value first, 566.93 before
		// 419.53. Code that assumes the two dimensions always come in the same order must handle
		// this entry.
		register("psk:JapanDoubleHagakiPostcard", PackedPoint.pack(566.93F, 419.53F), 92);
		register("psk:JapanYou1Envelope", PackedPoint.pack(340.16F, 498.9F), 93);
		register("psk:JapanQuadrupleHagakiPostcard", PackedPoint.pack(566.93F, 839.06F), 94);
		register("psk:Japan2LPhoto", PackedPoint.pack(360, 504.57F), 95);
		register("psk:JapanYou4Envelope", PackedPoint.pack(297.64F, 666.14F), 96);
		register("psk:JapanKaku2Envelope", PackedPoint.pack(680.31F, 941.1F), 97);
		register("psk:JapanChou4Envelope", PackedPoint.pack(255.12F, 581.1F), 98);
		register("psk:JapanKaku3Envelope", PackedPoint.pack(612.28F, 785.2F), 99);
		register("psk:JapanChou3Envelope", PackedPoint.pack(340.16F, 666.14F), 100);
		register("psk:JapanYou6Envelope", PackedPoint.pack(277.8F, 538.58F), 101);
		register("psk:JISB10", PackedPoint.pack(90.71F, 127.56F), 102);
		// Index order is not size order: JISB8 at 103 is larger than JISB9 at 104. Code that needs
		// sizes sorted cannot rely on the indexes.
		register( "psk:JISB8", PackedPoint.pack(181.42F, 257.95F), 103);
		register( "psk:JISB9", PackedPoint.pack(127.56F, 181.42F), 104);
		register( "psk:JISB2", PackedPoint.pack(1459.84F, 2063.62F), 105);
		register( "psk:JISB3", PackedPoint.pack(1031.81F, 1459.84F), 106);
		register( "psk:JISB0", PackedPoint.pack(2919.69F, 4127.24F), 107);
		register( "psk:JISB1", PackedPoint.pack(2063.62F, 2919.69F), 108);
		register( "psk:JISB6", PackedPoint.pack(362.83F, 515.91F), 109);
		register( "psk:JISB7", PackedPoint.pack(257.95F, 362.83F), 110);
		register( "psk:JISB4", PackedPoint.pack(728.5F, 1031.81F), 111);
		register( "psk:JISB5", PackedPoint.pack(515.91F, 728.5F), 112);
		register( "psk:BusinessCard", PackedPoint.pack(155.91F, 257.95F), 113);
		register( "psk:OtherMetricA4Plus", PackedPoint.pack(595.28F, 935.43F), 114);
		register( "psk:CreditCard", PackedPoint.pack(153.07F, 243.78F), 115);
		// Both values are 623.62, so this entry is the same whichever dimension is read first.
		register( "psk:OtherMetricInviteEnvelope", PackedPoint.pack(623.62F, 623.62F), 116);
		register( "psk:OtherMetricA3Plus", PackedPoint.pack(932.6F, 1369.13F), 117);
		// Index 118 is the last slot of both 119-element arrays, so a further entry needs both
		// array lengths raised.
		register( "psk:OtherMetricItalianEnvelope", PackedPoint.pack(311.81F, 651.97F), 118);
	}
	
	
	/**
	 * Stores one entry at an index the caller chooses, with no checks. A repeated index silently
	 * replaces the earlier name and size, an index outside 0 to 118 throws
	 * ArrayIndexOutOfBoundsException, and a null name is stored as given.
	 */
	public static void register(String name, long size, int index) {
		// Both writes use the same index, so names and sizes stay aligned. Because register is
		// public, a later call at run time can overwrite any entry set up by the static block.
		names[index] = name;
		sizes[index] = size;
	}
}
