/*
 * Drives the SMS template dialogs through the controller's GUI, then checks the stored templates,
 * the test-sends and the last text shown. Each test clicks named components and sets text fields
 * through the static helpers, then reads the result back through CL_Sms, CL_Scheduler, sent() and
 * last(). A red background is how a refused field is detected. m_dir gives each test an empty
 * folder for the multimedia files it writes.
 */
package Sms;

import static Application.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.Controller.CL_Controller;
import Application.Model.CL_Scheduler;
import Application.Model.CL_Sms;
import Application.Model.CL_Translations;

import Bean.CL_BeanSms;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class CL_SmsTest
{
   @TempDir
   Path m_dir;

   @BeforeEach
   public void setUp() throws Exception
   {
      reset();
   }

   // Add a template: checks, save, save and close, test-sends (text, refused number, multimedia)
   @Test
   public void addTemplate() throws Exception
   {
      CL_Controller controller = startWithModem();
      CL_SmsAddDialog dlg = controller.getSmsAddDlg();
      click(controller, "m_mniSmsAdd");
      assertTrue(dlg.isVisible());
      // Saving with an empty text is refused, and the text area turns red.
      click(dlg, "m_btnSave");
      assertEquals(Color.RED, background(dlg, "m_taaTexte"));

      setText(dlg, "m_taaTexte", "Hello");
      click(dlg, "m_chkFlashSms");
      m_answers.add("+33611111111");
      click(dlg, "m_btnTest");
      assertEquals(1, sent().size());
      // The queued answer becomes the first line of the sent text, and "true" on the second comes
      // from the flash box clicked above.
      assertTrue(sent().get(0).startsWith("+33611111111\ntrue\n"));
      assertTrue(sent().get(0).trim().endsWith("Hello"));
      assertEquals(tr(7), last());
      // "abc" is not a number, so the test-send is refused with tr(8) and nothing more is sent, as
      // the count of 1 below confirms.
      m_answers.add("abc");
      click(dlg, "m_btnTest");
      assertEquals(tr(8), last());
      assertEquals(1, sent().size());

      // The first save stores the template and shows tr(49); saving the same text again is refused
      // as a duplicate, so only one row exists.
      click(dlg, "m_btnSave");
      assertEquals(tr(49), last());
      click(dlg, "m_btnSave");
      assertEquals(Color.RED, background(dlg, "m_taaTexte"));
      List<CL_BeanSms> al = CL_Sms.selectAll();
      assertEquals(1, al.size());
      assertEquals("Hello", al.get(0).getMessage());
      assertTrue(al.get(0).getIsFlash());

      // Multimedia: a missing file, no extension, over 600 kB
      click(dlg, "m_chkMultimedia");
      // Three refused paths: a file that does not exist, a name with no extension, and a file of
      // 600001 bytes.
      for(String sPath : new String[] {m_dir + "/missing.gif", file("noext", 10), file("big.jpg", 600001)})
      {
         path(dlg, sPath);
         click(dlg, "m_btnSave");
         // The path is the assertion message, so a failure names the refused case.
         assertEquals(Color.RED, background(dlg, "m_txtPathMultimedia"), sPath);
      }
      assertEquals(1, CL_Sms.selectAll().size());

      // A multimedia test-send writes the file's bytes as hex
      String sPic = m_dir.resolve("pic.gif").toString();
      // The bytes 1, 2 and 0xAB must end the sent text as the uppercase hex "0102AB".
      Files.write(Path.of(sPic), new byte[] {1, 2, (byte)0xAB});
      path(dlg, sPic);
      m_answers.add("+33622222222");
      click(dlg, "m_btnTest");
      assertTrue(sent().get(1).startsWith("+33622222222\n"));
      assertTrue(sent().get(1).trim().endsWith("0102AB"));

      // Save and quit hides the dialog and stores the multimedia template as the second row, with
      // the file's path as its multimedia value.
      click(dlg, "m_btnSaveQuit");
      assertFalse(dlg.isVisible());
      al = CL_Sms.selectAll();
      assertEquals(2, al.size());
      assertTrue(al.get(1).getIsMultimedia());
      assertEquals(sPic, al.get(1).getMultimedia());
   }

   // Update a template: choose it, the duplicate check, save, test-send
   @Test
   public void updateTemplate() throws Exception
   {
      // The samples get ids 1 and 2 in the order given, as selectByID(2) returning "Second" shows.
      CL_Controller controller = startWithSamples("First", "Second");
      click(controller, "m_mniSmsUpdate");
      Object selectionDlg = field(controller, "m_smsSelectionDlg");
      onEdt(() -> combo(selectionDlg, "m_cboMessages").setSelectedIndex(1));
      click(selectionDlg, "m_btnChoose");
      CL_SmsUpdateDialog dlg = controller.getSmsUpdateDlg();
      assertTrue(dlg.isVisible());
      assertEquals("Second", ((JTextComponent)field(dlg, "m_taaTexte")).getText());

      // Renaming to the other template's text is refused, and row 2 keeps its message.
      setText(dlg, "m_taaTexte", "First");
      click(dlg, "m_btnSave");
      assertEquals(Color.RED, background(dlg, "m_taaTexte"));
      assertEquals("Second", CL_Sms.selectByID(2).getMessage());

      setText(dlg, "m_taaTexte", "Second edited");
      click(dlg, "m_chkFlashSms");
      click(dlg, "m_btnSave");
      assertEquals(tr(49), last());
      assertEquals("Second edited", CL_Sms.selectByID(2).getMessage());
      assertTrue(CL_Sms.selectByID(2).getIsFlash());
      // Only the chosen row changes; template 1 stays as it was.
      assertEquals("First", CL_Sms.selectByID(1).getMessage());

      m_answers.add("+33633333333");
      click(dlg, "m_btnTest");
      assertEquals(tr(7), last());
      assertTrue(sent().get(0).startsWith("+33633333333\ntrue\n"));
      assertTrue(sent().get(0).trim().endsWith("Second edited"));

      // A multimedia template chosen after another shows its own path, a text template its message
      onEdt(() -> dlg.setBeanSms(new CL_BeanSms(3, "", "pic.gif", true, "pic.gif", false)));
      // The text area takes the multimedia path of the newer bean, "photo.jpg", not its message
      // and not the earlier bean's path.
      onEdt(() -> dlg.setBeanSms(new CL_BeanSms(4, "", "Picture", true, "photo.jpg", false)));
      assertEquals("photo.jpg", ((JTextComponent)field(dlg, "m_taaTexte")).getText());
      onEdt(() -> dlg.setBeanSms(CL_Sms.selectByID(1)));
      assertEquals("First", ((JTextComponent)field(dlg, "m_taaTexte")).getText());
   }

   // Delete a template, with the schedule that sends it
   @Test
   public void deleteTemplate() throws Exception
   {
      CL_Controller controller = startWithSamples("First", "Second");
      // A schedule that sends template 2, so that deleting the template must remove it too.
      sql("INSERT INTO SCHEDULER (ID, DATE, SMSID) VALUES (1, '01/06/2030 10:00', 2)");
      click(controller, "m_mniSmsDelete");
      Object dlg = field(controller, "m_smsDeleteDlg");
      onEdt(() -> combo(dlg, "m_cboMessages").setSelectedIndex(1));
      click(dlg, "m_btnDelete");
      List<CL_BeanSms> al = CL_Sms.selectAll();
      assertEquals(1, al.size());
      assertEquals("First", al.get(0).getMessage());
      assertTrue(CL_Scheduler.selectAll().isEmpty());
      // Both combo boxes now list only the remaining template.
      assertEquals(1, combo(dlg, "m_cboMessages").getItemCount());
      assertEquals(1, combo(field(controller, "m_smsSelectionDlg"), "m_cboMessages").getItemCount());
   }

   // The controller over stored text templates
   // As the browse button does: the path in its field and in the text area
   private static void path(Object _dlg, String _sPath) throws Exception
   {
      // The text area also gets the path, which is what a multimedia template shows there.
      setText(_dlg, "m_txtPathMultimedia", _sPath);
      setText(_dlg, "m_taaTexte", _sPath);
   }

   private String file(String _sName, int _iSize) throws Exception
   {
      // The file holds _iSize zero bytes, and its path is returned as a string.
      return Files.write(m_dir.resolve(_sName), new byte[_iSize]).toString();
   }

   private static void setText(Object _dlg, String _sField, String _sText) throws Exception
   {
      onEdt(() -> ((JTextComponent)fieldQuiet(_dlg, _sField)).setText(_sText));
   }

   private static Color background(Object _dlg, String _sField) throws Exception
   {
      return ((JComponent)field(_dlg, _sField)).getBackground();
   }

   private static String last()
   {
      // The newest entry of m_alTexts; this throws when nothing has been shown yet.
      return m_alTexts.get(m_alTexts.size() - 1);
   }

   private static String tr(int _iID)
   {
      // The English text for a translation id, compared with what the dialogs showed.
      return CL_Translations.translateByID(_iID, "ENG");
   }
}
