/*
 * Holds shared lookup tables that map option, unit, raster-operation and short code names to
 * integer ids, plus two small argument helpers. All four tables are filled once by the static
 * initializer when the class is first used. Callers read the public static fields directly and
 * look a name up by key.
 */
package app.core;

public final class ConstantTables {
   public static StringIntMap codeNames;
   public static StringIntMap optionNames;
   public static StringIntMap unitNames;
   public static StringIntMap ropNames;

   static {
      codeNames = new StringIntMap(false);
      codeNames.put("X", 0, true);
      codeNames.put("Y", 1, true);
      codeNames.put("Z", 2, true);
      codeNames.put("F", 3, true);
      codeNames.put("S", 4, true);
      codeNames.put("OTx", 5, true);
      codeNames.put("OTy", 6, true);
      codeNames.put("OA", 7, true);
      codeNames.put("OE", 8, true);
      codeNames.put("OR", 9, true);
      codeNames.put("C", 10, true);
      codeNames.put("CR", 11, true);
      codeNames.put("CG", 13, true);
      codeNames.put("CB", 12, true);
      codeNames.put("CC", 14, true);
      codeNames.put("CM", 15, true);
      codeNames.put("CY", 16, true);
      codeNames.put("CK", 17, true);
      codeNames.put("A", 18, true);
      codeNames.put("W", 19, true);
      codeNames.put("BW", 20, true);
      codeNames.put("BH", 21, true);
      codeNames.put("T", 22, true);
      optionNames = new StringIntMap(false);
      optionNames.put("threshold", 0, true);
      optionNames.put("resolution", 1, true);
      optionNames.put("quantization", 2, true);
      optionNames.put("noise", 3, true);
      optionNames.put("accuracy", 4, true);
      optionNames.put("crossCoupling", 5, true);
      optionNames.put("skew", 6, true);
      optionNames.put("minBandwidth", 7, true);
      optionNames.put("peakRate", 8, true);
      optionNames.put("distortion", 9, true);
      unitNames = new StringIntMap(false);
      unitNames.put("cm", 0, true);
      unitNames.put("in", 1, true);
      unitNames.put("s", 2, true);
      unitNames.put("ms", 3, true);
      unitNames.put("lb", 4, true);
      unitNames.put("g", 5, true);
      unitNames.put("deg", 6, true);
      unitNames.put("rad", 7, true);
      unitNames.put("dev", 8, true);
      ropNames = new StringIntMap(false);
      ropNames.put("noOperation", 1, true);
      ropNames.put("copyPen", 0, true);
      ropNames.put("maskPen", 2, true);
      ropNames.put("black", 3, true);
      ropNames.put("maskNotPen", 4, true);
      ropNames.put("maskPenNot", 5, true);
      ropNames.put("mergeNotPen", 6, true);
      ropNames.put("mergePen", 7, true);
      ropNames.put("mergePenNot", 8, true);
      ropNames.put("not", 9, true);
      ropNames.put("notCopyPen", 10, true);
      ropNames.put("notMaskPen", 11, true);
      ropNames.put("notMergePen", 12, true);
      ropNames.put("notXOrPen", 13, true);
      ropNames.put("white", 14, true);
      ropNames.put("xOrPen", 15, true);
   }

   /**
    * Compares with ==, which tests reference identity. Only the very same object as excluded is
    * rejected; an equal but distinct object passes. The message names the offending parameter.
    */
   public static void checkRange(String name, Object value, Object excluded) {
      if(value == excluded) {
         throw new IllegalArgumentException(StringUtil.concat("Specified argument was out of the range of valid values.\r\nParameter name: ", name));
      }
   }

   // Reads a '#'-prefixed value and returns it without the prefix.
   public static String readHexValue(ParseNode settings, String key) {
      // A missing key yields the empty default, which fails the checks below and ends in the
      // IllegalStateException.
      String value = settings.getString(key, "");
      // The length check requires at least one character after the prefix. "#" alone throws, while
      // "#1F" returns "1F".
      if(!StringUtil.isNullOrEmpty(value) && value.length() >= 2 && value.charAt(0) == 35) {
         return value.substring(1);
      } else {
         throw new IllegalStateException();
      }
   }
}
