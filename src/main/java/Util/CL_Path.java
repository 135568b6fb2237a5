package Util;

import java.io.File;

public class CL_Path
{
   // The install folder: the working directory, ending with a separator
   public static String getDefault()
   {
      return System.getProperty("user.dir") + File.separator;
   }
}
