/*
 * Runs the platform's shutdown command at once, choosing Windows arguments when os.name starts
 * with windows, Unix arguments otherwise.
 */
package Util;

import java.io.IOException;

public class CL_OS
{
   // Shuts the computer down at once
   public static void shutdown()
   {
      String[] cmd = {"shutdown", "-h", "now"};
      if(System.getProperty("os.name").toLowerCase().startsWith("windows"))
         cmd = new String[] {"shutdown", "-s", "-t", "0"};

      try
      {
         Runtime.getRuntime().exec(cmd);
      }
      catch(IOException e)
      {
      }
   }
}
