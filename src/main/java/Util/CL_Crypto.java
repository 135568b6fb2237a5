package Util;

/**
 * Two per-character encodings of stored data (PIN codes, trial counter) with a numeric key.
 * Each output has one character per input character; printable ASCII stays printable ASCII and
 * any other character is kept as is.
 */
public class CL_Crypto
{
   private static boolean isPrintable(int _c)
   {
      return _c >= 32 && _c <= 126;
   }

   // XOR of each character with the key, applied only when both sides are printable
   public static String cr(String _sText, int _iKey)
   {
      StringBuilder sb = new StringBuilder();
      for(int i=0;i<_sText.length();i++)
      {
         char c = _sText.charAt(i);
         int x = c ^ _iKey;
         sb.append(isPrintable(c) && isPrintable(x) ? (char)x : c);
      }
      return sb.toString();
   }

   // The XOR above is its own inverse
   public static String decr(String _sText, int _iKey)
   {
      return cr(_sText, _iKey);
   }

   // Shift of each printable character by the key within the 95 printable characters
   public static String cr2(String _sText, int _iKey)
   {
      StringBuilder sb = new StringBuilder();
      for(int i=0;i<_sText.length();i++)
      {
         char c = _sText.charAt(i);
         sb.append(isPrintable(c) ? (char)(32 + Math.floorMod(c - 32 + _iKey, 95)) : c);
      }
      return sb.toString();
   }

   public static String decr2(String _sText, int _iKey)
   {
      return cr2(_sText, -_iKey);
   }
}
