package Util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class CL_UtilTest
{
   // Rule: each encoding is undone by its pair, one output character per input character
   @Test
   public void cryptoPairs()
   {
      String[] asTexts = {"1234", "100", "27", "Hello ~ World!", "é{}"};
      for(String s : asTexts)
         for(int iKey : new int[] {21, 23, 28})
         {
            assertEquals(s, CL_Crypto.decr(CL_Crypto.cr(s, iKey), iKey));
            assertEquals(s, CL_Crypto.decr2(CL_Crypto.cr2(s, iKey), iKey));
            assertEquals(s.length(), CL_Crypto.cr(s, iKey).length());
            assertEquals(s.length(), CL_Crypto.cr2(s, iKey).length());
         }
      assertNotEquals("1234", CL_Crypto.cr("1234", 21));
      assertNotEquals("100", CL_Crypto.cr2("100", 23));
   }

   // Rule: a strict check rejects an impossible date and trailing text; a valid date passes
   @Test
   public void dateValidity()
   {
      assertFalse(CL_Date.isValid("32/01/2026 10:00", true, CL_Dateformat.getddMMyyyyHHmm()));
      assertFalse(CL_Date.isValid("01/02/2026 10:00 x", true, CL_Dateformat.getddMMyyyyHHmm()));
      assertTrue(CL_Date.isValid("01/02/2026 10:00", true, CL_Dateformat.getddMMyyyyHHmm()));
      assertTrue(CL_Date.isValid("32/01/2026 10:00", false, CL_Dateformat.getddMMyyyyHHmm()));
   }
}
