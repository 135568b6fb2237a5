/*
 * Static licence activation: install sends the user, the code and the local host name,
 * URL-encoded, to the ACTIVATIONURL parameter. It reads one "count;max" line and keeps both
 * numbers in static fields, which getCount and getMax return. Any failure along the way sets both
 * to 9999. A count of 999999 blocks the installation and opens the pirate dialog. Until install
 * runs, the getters return the initial 9999.
 */
package IP;

import Application.Model.CL_Parameters;

import Licence.CL_Registry;

import Pirates.CL_PiratesDlg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Activation of a licence by the server at the parameter ACTIVATIONURL, which answers "count;max".
 */
public class CL_IP
{
   /**
    * Both start at 9999, the same value a failed request leaves.
    */
   private static int m_iCount = 9999;
   private static int m_iMax = 9999;

   public static void install(String _sUser, String _sCode)
   {
      try
      {
         String sUrl = CL_Parameters.get("ACTIVATIONURL")
               + "?USER=" + URLEncoder.encode(_sUser, StandardCharsets.UTF_8)
               + "&CODE=" + URLEncoder.encode(_sCode, StandardCharsets.UTF_8)
               + "&COMPUTER=" + URLEncoder.encode(InetAddress.getLocalHost().getHostName(), StandardCharsets.UTF_8);
         HttpURLConnection con = (HttpURLConnection)new URL(sUrl).openConnection();
         con.setConnectTimeout(10000);
         con.setReadTimeout(10000);
         BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8));
         // A missing line or an answer with one field throws here or two lines below and ends in
         // the catch; for example "3;5" gives count 3 and max 5.
         String[] asAnswer = in.readLine().trim().split(";");
         in.close();
         m_iCount = Integer.parseInt(asAnswer[0]);
         m_iMax = Integer.parseInt(asAnswer[1]);
      }
      catch(Exception e)
      {
         // No answer counts as a refusal
         m_iCount = 9999;
         m_iMax = 9999;
      }

      // Licence used on another computer: pirate
      if(m_iCount == 999999)
      {
         CL_Registry.blockPirate();
         new CL_PiratesDlg().setVisible(true);
      }
   }

   public static int getCount()
   {
      return m_iCount;
   }

   public static int getMax()
   {
      return m_iMax;
   }
}
