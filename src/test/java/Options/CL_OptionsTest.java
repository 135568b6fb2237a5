/*
 * Tests the option dialogs. The parameters test covers the SMS centre and PIN checks, a port list
 * built from folders under modem/, and the modem test button. The appearance test saves language,
 * style and date format, then reloads the parameters from file and runs a full start to see them
 * applied. Other tests check that the GSM notification can be turned off, and that the reception
 * checkbox follows the connection and locks the database menu. Each test starts from reset() and a
 * fresh controller.
 */
package Options;

import static Application.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Licence.CL_LicenceDialog;

import PrivoRo.CL_PrivoRo;

import RXTX.CL_RXTXDialog;

import Util.CL_Crypto;

import java.awt.Color;
import java.awt.event.HierarchyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class CL_OptionsTest
{
   @BeforeEach
   public void setUp() throws Exception
   {
      reset();
   }

   private static String text(int _iID)
   {
      return CL_Translations.translateByID(_iID, "ENG");
   }

   /**
    * The background colour shows how a field was judged: the tests expect red for a refused value
    * and white once it is accepted.
    */
   private static Color background(Object _dlg, String _sField) throws Exception
   {
      return ((JComponent)field(_dlg, _sField)).getBackground();
   }

   private static JComboBox<?> combo(Object _dlg, String _sField)
   {
      return (JComboBox<?>)fieldQuiet(_dlg, _sField);
   }

   private static void saveParameters(CL_ParameterDialog _dlg, String _sCenter, String _sPin) throws Exception
   {
      onEdt(() -> {
         ((JTextField)fieldQuiet(_dlg, "m_txtPhoneSmsCenter")).setText(_sCenter);
         ((JTextField)fieldQuiet(_dlg, "m_txtCodePin")).setText(_sPin);
      });
      click(_dlg, "m_btnSave");
   }

   /**
    * The number queued in m_answers is what the test-send prompt receives, so the click sends
    * "Hello" to +33611111111 without any user input.
    */
   private static void testSend(CL_Controller _controller) throws Exception
   {
      onEdt(() -> ((JTextArea)fieldQuiet(_controller.getSmsAddDlg(), "m_taaTexte")).setText("Hello"));
      m_answers.add("+33611111111");
      click(_controller.getSmsAddDlg(), "m_btnTest");
   }

   // Parameters saved after their checks; port list refresh; modem test; no serial library
   @Test
   public void parameters() throws Exception
   {
      CL_Controller controller = startWithModem();
      click(controller, "m_mniParameters");
      CL_ParameterDialog dlg = controller.getParametersDlg();
      // Both values are refused here, a national-form centre number and a two-digit PIN. Both
      // fields turn red, and TELSMSCENTER reads +33600000000 afterwards rather than the typed
      // value.
      saveParameters(dlg, "0600000000", "12");
      assertEquals(Color.RED, background(dlg, "m_txtPhoneSmsCenter"));
      assertEquals(Color.RED, background(dlg, "m_txtCodePin"));
      assertEquals("+33600000000", CL_Parameters.get("TELSMSCENTER"));
      saveParameters(dlg, "+33611111111", "4321");
      assertEquals("+33611111111", CL_Parameters.get("TELSMSCENTER"));
      // The PIN is stored encrypted with CL_Crypto.cr under key 21, not as the typed digits.
      assertEquals(CL_Crypto.cr("4321", 21), CL_Parameters.get("CODEPIN"));

      // A new folder modem/ttyS1 appears as item 1 of the port combo once the ports button
      // refreshes the list.
      new File("modem/ttyS1").mkdirs();
      click(dlg, "m_btnPorts");
      assertEquals("ttyS1", combo(dlg, "m_cboPorts").getItemAt(1));

      // The test reports text 69 while the modem/ttyS0 folder exists, and text 70 once it is
      // deleted.
      click(dlg, "m_btnTest");
      assertEquals(text(69), m_alTexts.get(m_alTexts.size() - 1));
      delete(new File("modem/ttyS0"));
      click(dlg, "m_btnTest");
      assertEquals(text(70), m_alTexts.get(m_alTexts.size() - 1));

      reset();
      // After reset, a start without the modem marks the port combo red and opens the RXTX dialog.
      controller = startController();
      assertEquals(Color.RED, background(controller.getParametersDlg(), "m_cboPorts"));
      assertNotNull(window(CL_RXTXDialog.class));
   }

   // Language, style and date format saved, then used at the next start
   @Test
   public void appearance() throws Exception
   {
      CL_Controller controller = startController();
      click(controller, "m_mniStyle");
      // The style dialog is taken from the controller's private m_styleDlg field through
      // reflection.
      CL_StyleDialog dlg = (CL_StyleDialog)field(controller, "m_styleDlg");
      onEdt(() -> {
         combo(dlg, "m_cboLang").setSelectedIndex(1);
         combo(dlg, "m_cboStyle").setSelectedItem("Motif");
         combo(dlg, "m_cboDates").setSelectedIndex(1);
      });
      click(dlg, "m_btnSave");
      assertEquals(List.of(text(52)), m_alTexts);

      // Next start: the parameters read again from the file
      CL_Parameters.set("FIRSTSTART", "false");
      // Nulling the static m_properties cache by reflection makes the next read load the
      // parameters again. Reading "false" for DATEFORMAT_IS_FR then shows that date format index 1
      // was saved.
      Field f = CL_Parameters.class.getDeclaredField("m_properties");
      f.setAccessible(true);
      f.set(null, null);
      assertEquals("false", CL_Parameters.get("DATEFORMAT_IS_FR"));
      try
      {
         // A full start runs through main. The Motif look and feel and a French licence dialog
         // title show that the saved style and language index 1 were applied.
         CL_Application.main(new String[0]);
         CL_LicenceDialog licenceDlg = window(CL_LicenceDialog.class);
         assertEquals("CDE/Motif", UIManager.getLookAndFeel().getName());
         assertEquals(CL_Translations.translateByID(25, "FRA"), licenceDlg.getTitle());
      }
      finally
      {
         // The look and feel is global to the JVM, so Metal is restored here; otherwise later
         // tests would run under Motif.
         UIManager.setLookAndFeel(new MetalLookAndFeel());
      }
   }

   // The GSM notification shows on service start until "do not show again" is ticked
   @Test
   public void gsmNotifications() throws Exception
   {
      CL_Controller controller = startWithModem();
      CL_PrivoRo privoRo = controller.getPrivoRo();
      JDialog notification = (JDialog)field(privoRo, "m_dialog");
      JLabel label = (JLabel)field(privoRo, "m_lblText");
      List<String> alShown = new ArrayList<String>();
      // The listener records the label text each time the notification becomes showing, so a
      // notification that closes again is still counted.
      notification.addHierarchyListener(e -> {
         if((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && notification.isShowing())
            alShown.add(label.getText());
      });
      testSend(controller);
      assertEquals(text(17), alShown.get(0));

      // The notification is shown again so that the "do not show again" checkbox can be clicked.
      // Ticking it sets ISNOTIFICATIONDISPLAYED to false and hides the dialog.
      onEdt(() -> privoRo.displayNotification(text(17)));
      click(privoRo, "m_chkNotificationDisplayed");
      assertEquals("false", CL_Parameters.get("ISNOTIFICATIONDISPLAYED"));
      assertFalse(notification.isVisible());

      alShown.clear();
      testSend(controller);
      // Both test sends went out, one per testSend call, yet no showing was recorded the second
      // time.
      assertEquals(2, sent().size());
      assertTrue(alShown.isEmpty());
   }

   // No reception while disconnected; the database menu is disabled while reception is ticked
   @Test
   public void database() throws Exception
   {
      CL_Controller controller = startWithModem();
      CL_ParameterDialog dlg = controller.getParametersDlg();
      JCheckBox chkReception = (JCheckBox)field(dlg, "m_chkReception");
      JMenu mnuDataBase = (JMenu)field(controller, "m_mnuDataBase");
      // While disconnected, ticking reception is undone and the database menu stays enabled.
      click(controller, "m_mniDisconnect");
      click(dlg, "m_chkReception");
      assertFalse(chkReception.isSelected());
      assertTrue(mnuDataBase.isEnabled());

      // Once connected, the tick holds and the database menu is disabled.
      click(controller, "m_mniConnect");
      click(dlg, "m_chkReception");
      assertTrue(chkReception.isSelected());
      assertFalse(mnuDataBase.isEnabled());
   }
}
