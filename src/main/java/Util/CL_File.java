package Util;

import java.io.File;

public class CL_File
{
   // Lower-case text after the last '.' of the name, or null when there is none
   public static String getExtension(File _f)
   {
      String sName = _f.getName();
      int i = sName.lastIndexOf('.');

      if(i < 0 || i == sName.length() - 1)
         return null;
      return sName.substring(i + 1).toLowerCase();
   }
}
