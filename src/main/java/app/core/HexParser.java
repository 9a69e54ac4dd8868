/*
 * Reads a hexadecimal long starting at the index held in positionHolder[0], and advances that
 * index past the characters it consumed.
 */
package app.core;

public class HexParser {
   public static long parseHexLong(final String value, final int[] positionHolder) {
      if (value == null) {
         throw new IllegalArgumentException("s");
      } else {
         int start = positionHolder[0];
         int pos = start;
         // A leading minus stays in the token. A lone '-' or no digits makes parseLong throw,
         // after positionHolder[0] has already been moved.
         if (value.charAt(start) == '-') {
            ++pos;
         }

         while(pos < value.length() && Character.digit(value.charAt(pos), 16) != -1) {
            ++pos;
         }

         String token = value.substring(start, pos);
         positionHolder[0] = pos;
         return Long.parseLong(token, 16);
      }
   }
}
