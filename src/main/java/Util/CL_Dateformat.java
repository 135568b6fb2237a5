package Util;

import java.text.SimpleDateFormat;

/**
 * A new format per call (SimpleDateFormat is not thread-safe).
 */
public class CL_Dateformat
{
   public static SimpleDateFormat getHHmmss()
   {
      return new SimpleDateFormat("HH:mm:ss");
   }

   public static SimpleDateFormat getddMMyyyyHHmm()
   {
      return new SimpleDateFormat("dd/MM/yyyy HH:mm");
   }

   public static SimpleDateFormat getddMMyyyyHHmmss()
   {
      return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
   }
}
