package Licence;

import static Application.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Pirates.CL_PiratesDlg;

import Util.CL_Crypto;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class CL_LicenceTest
{
   private static final int TODAY = new GregorianCalendar().get(Calendar.DAY_OF_YEAR);
   private static final int YEAR = new GregorianCalendar().get(Calendar.YEAR);

   // The activation stand-in has no stop: started once for the whole run
   private static int m_iActivationPort = 0;

   @BeforeEach
   public void setUp() throws Exception
   {
      reset();
   }

   private static String text(int _iID)
   {
      return CL_Translations.translateByID(_iID, "ENG");
   }

   // Trial started on that day of that year
   private static void trialStart(int _iDay, int _iYear)
   {
      Preferences.userRoot().put("FSKEY", "" + _iDay);
      Preferences.userRoot().put("FSYEARKEY", "" + _iYear);
   }

   // The licence dialog as the program starts it, 29 days of trial left
   private static CL_LicenceDialog start() throws Exception
   {
      if(Preferences.userRoot().get("FSKEY", "").equals(""))
         trialStart(TODAY - 1, YEAR);
      onEdt(() -> new CL_Application().start());
      return window(CL_LicenceDialog.class);
   }

   private static void save(CL_LicenceDialog _dlg, String _sUser, String _sCode) throws Exception
   {
      onEdt(() -> {
         ((JTextField)fieldQuiet(_dlg, "m_TxtUser")).setText(_sUser);
         ((JTextField)fieldQuiet(_dlg, "m_TxtCode")).setText(_sCode);
      });
      click(_dlg, "m_btnSave");
   }

   private static int freePort() throws Exception
   {
      try(ServerSocket s = new ServerSocket(0))
      {
         return s.getLocalPort();
      }
   }

   // The trial shows the SMS left and opens the main window; expired: 156 and exit; pirate: 187
   @Test
   public void trial() throws Exception
   {
      CL_LicenceDialog dlg = start();
      assertTrue(((JButton)field(dlg, "m_btnDemo")).getText().startsWith("29 "));
      click(dlg, "m_btnDemo");
      assertEquals(List.of(text(193) + " (100)"), m_alTexts);
      assertNotNull(window(CL_Controller.class));

      reset();
      trialStart(TODAY - 30, YEAR);
      CL_LicenceDialog expiredDlg = start();
      assertThrows(InvocationTargetException.class, () -> click(expiredDlg, "m_btnDemo"));
      assertEquals(text(156), m_alTexts.get(1));
      assertEquals(List.of(0), m_alExits);

      reset();
      Preferences.userRoot().put("FSPIRATEKEY", "BLOCK");
      start();
      assertEquals(List.of(text(187)), m_alTexts);
   }

   // Empty fields do nothing; malformed: 180; the activation's refusal (or no server): 200 and exit
   @Test
   public void licence() throws Exception
   {
      CL_LicenceDialog dlg = start();
      click(dlg, "m_btnSave");
      save(dlg, "XXAB-1234", "ABCD");
      assertEquals(List.of(text(180)), m_alTexts);

      if(m_iActivationPort == 0)
      {
         m_iActivationPort = freePort();
         activation.CL_ActivationServer.main(new String[] {"" + m_iActivationPort});
      }
      CL_Parameters.set("ACTIVATIONURL", "http://127.0.0.1:" + m_iActivationPort + "/");
      assertThrows(InvocationTargetException.class, () -> save(dlg, "XXSI-1234", "ABCD"));
      CL_Parameters.set("ACTIVATIONURL", "http://127.0.0.1:" + freePort() + "/");
      assertThrows(InvocationTargetException.class, () -> save(dlg, "XXSI-1234", "ABCD"));
      assertEquals(List.of(text(180), text(200), text(200)), m_alTexts);
      assertEquals(List.of(0, 0), m_alExits);
      assertFalse(CL_RegistryUser.verifyKEYS());
   }

   // A pirate answer shows the pirate dialog and 188, exits, and the next start shows 187
   @Test
   public void pirateAnswer() throws Exception
   {
      HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/", exchange -> {
         byte[] ab = "999999;1".getBytes();
         exchange.sendResponseHeaders(200, ab.length);
         exchange.getResponseBody().write(ab);
         exchange.close();
      });
      server.start();
      try
      {
         CL_Parameters.set("ACTIVATIONURL", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
         CL_LicenceDialog dlg = start();
         assertThrows(InvocationTargetException.class, () -> save(dlg, "XXSI-1234", "ABCD"));
         assertNotNull(window(CL_PiratesDlg.class));
         assertTrue(m_alTexts.get(0).startsWith(text(188)));
         assertEquals(List.of(0), m_alExits);

         start();
         assertEquals(text(187), m_alTexts.get(1));
      }
      finally
      {
         server.stop(0);
      }
   }

   // Days left from the start day and year, a start in the previous year, BLOCK once over
   @Test
   public void trialDays() throws Exception
   {
      trialStart(TODAY - 5, YEAR);
      assertEquals(25, CL_Registry.verifyKEYS());
      // Started 10 days ago in the previous year (the rule counts 365 days a year)
      trialStart(TODAY + 355, YEAR - 1);
      assertEquals(20, CL_Registry.verifyKEYS());
      trialStart(TODAY - 30, YEAR);
      assertEquals(0, CL_Registry.verifyKEYS());
      assertEquals("BLOCK", Preferences.userRoot().get("FSOKKEY", ""));
      trialStart(TODAY, YEAR);
      assertEquals(0, CL_Registry.verifyKEYS());
   }

   // The limit held by one copy of the trial counter (key in its first two characters)
   private static String limit(String _s)
   {
      int iKey = Integer.parseInt(CL_Crypto.decr2(_s.substring(0, 2), 23));
      return CL_Crypto.decr2(_s, iKey).substring(2);
   }

   // A trial counter whose two copies disagree is reset to 0 in both
   @Test
   public void tamperedLimit() throws Exception
   {
      CL_Registry.insertKEYS();
      String sFull = CL_Parameters.get("LIMITKEY");
      CL_Registry.setLimit(60);
      assertEquals(60, CL_Registry.getLimit());
      CL_Parameters.set("LIMITKEY", sFull);
      assertEquals(0, CL_Registry.getLimit());
      assertEquals("0", limit(Preferences.userRoot().get("FSLIMITKEY", "")));
      assertEquals("0", limit(CL_Parameters.get("LIMITKEY")));
   }

   // The licence forms: SI/EN, a number of computers before "-", else refused; a code is needed
   @Test
   public void licenceForms()
   {
      assertTrue(CL_Licence.controlLicence(null, "XXSI-1234", "ABCD"));
      assertTrue(CL_Licence.controlLicence(null, "XXEN-1", "A"));
      assertTrue(CL_Licence.controlLicence(null, "XX5-ABC", "A"));
      assertFalse(CL_Licence.controlLicence(null, "XX0-ABC", "A"));
      assertFalse(CL_Licence.controlLicence(null, "XXAB-1", "A"));
      assertFalse(CL_Licence.controlLicence(null, "XX5", "A"));
      assertFalse(CL_Licence.controlLicence(null, "XS", "A"));
      assertFalse(CL_Licence.controlLicence(null, "XXSI-1234", ""));
   }
}
