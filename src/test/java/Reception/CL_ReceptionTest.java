/*
 * Tests reception from a modem emulated by folders under modem/ttyS0. Ticking reception starts a
 * poll that moves each file out of the SM folder into the received-SMS table, and the reception
 * dialog lists it. Disconnecting pauses the poll until the next connect, and unticking stops the
 * thread. Received messages are then edited and forwarded from the display dialog. A second test
 * adds a poll answer and checks how many received SMS match it.
 */
package Reception;

import static Application.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.Controller.CL_Controller;
import Application.Model.CL_SmsRecepted;
import Application.Model.CL_Sondages;

import Bean.CL_BeanSmsRecepted;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class CL_ReceptionTest
{
   @BeforeEach
   public void setUp() throws Exception
   {
      reset();
   }

   // The modem's SMS are stored, leave the modem and are listed; one is edited and forwarded
   @Test
   public void receivedSmsAreStoredListedEditedAndForwarded() throws Exception
   {
      CL_Controller controller = startWithModem();
      File sm = new File("modem/ttyS0/SM");
      // The month is zero-based in GregorianCalendar, so 11 is December; the table later shows
      // "25/12/2020 13:14:15", the file time set by drop.
      long lTime = new GregorianCalendar(2020, 11, 25, 13, 14, 15).getTimeInMillis();
      drop(new File(sm, "a.txt"), "+33612345678\nHello", lTime);
      // The .bin file becomes a binary SMS: its record has getIsBinary true, and it is forwarded
      // with ENC8BIT.
      drop(new File(sm, "b.bin"), "+33699999999\n0A1B", lTime);

      Object paramDlg = controller.getParametersDlg();
      // Reception is ticked with a frequency of 1 and saved. The wait then lasts until both files
      // have left SM and two rows are listed.
      onEdt(() -> {
         ((JCheckBox)fieldQuiet(paramDlg, "m_chkReception")).setSelected(true);
         ((JSpinner)fieldQuiet(paramDlg, "m_spnFreq")).setValue(1);
      });
      click(paramDlg, "m_btnSave");
      CL_ReceptionDialog recDlg = controller.getReceptionDlg();
      DefaultTableModel model = (DefaultTableModel)field(recDlg, "m_tblModel");
      assertTrue(waitFor(() -> sm.list().length == 0 && model.getRowCount() == 2, 10000));
      // Disconnected, a poll leaves the SMS on the modem; once connected, one stores it
      click(controller, "m_mniDisconnect");
      drop(new File(sm, "c.txt"), "+33600000001\nLater", lTime);
      // The pause gives polls time to run while disconnected; the file staying in SM shows none
      // was taken.
      sleep(2500);
      assertEquals(1, sm.list().length);
      click(controller, "m_mniConnect");
      assertTrue(waitFor(() -> sm.list().length == 0 && model.getRowCount() == 3, 10000));
      onEdt(() -> ((JCheckBox)fieldQuiet(paramDlg, "m_chkReception")).setSelected(false));
      click(paramDlg, "m_btnSave");
      // Unticking and saving stops reception: within 5 seconds the dialog is no longer running and
      // its m_thread field is null.
      assertTrue(waitFor(() -> !recDlg.isRunning() && fieldQuiet(recDlg, "m_thread") == null, 5000));

      List<CL_BeanSmsRecepted> al = CL_SmsRecepted.selectAll();
      // Records come back in the order the files were dropped: a.txt first, then b.bin.
      assertEquals("+33612345678", al.get(0).getEFS());
      assertEquals("Hello", al.get(0).getMessage());
      assertEquals("+33699999999", al.get(1).getEFS());
      assertTrue(al.get(1).getIsBinary());
      assertEquals("25/12/2020 13:14:15", model.getValueAt(1, 0));
      assertEquals("+33699999999", model.getValueAt(1, 1));

      // Opens the first row through the list's own button (the dialog is modal)
      SwingUtilities.invokeLater(() -> {
         ((JTable)fieldQuiet(recDlg, "m_tblSms")).setRowSelectionInterval(0, 0);
         ((JButton)fieldQuiet(recDlg, "m_btnOpen")).doClick();
      });
      // The display dialog is picked up once the queued click has opened it.
      CL_SmsDisplayDialog dispDlg = window(CL_SmsDisplayDialog.class);
      JTextComponent txtBackup = (JTextComponent)field(dispDlg, "m_txtBackup");
      // Empty backup number: red, nothing sent
      click(dispDlg, "m_btnBackup");
      assertEquals(Color.RED, txtBackup.getBackground());
      assertTrue(sent().isEmpty());

      onEdt(() -> ((JTextComponent)fieldQuiet(dispDlg, "m_taaMessage")).setText("Edited"));
      // Saving closes the dialog and writes "Edited" both to the stored record and to column 2 of
      // the list's first row.
      click(dispDlg, "m_btnSave");
      assertFalse(dispDlg.isShowing());
      assertEquals("Edited", CL_SmsRecepted.selectAll().get(0).getMessage());
      assertEquals("Edited", model.getValueAt(0, 2));

      onEdt(() -> txtBackup.setText("+33611111111"));
      click(dispDlg, "m_btnBackup");
      // The second forward uses the binary record loaded with setSms; after it the backup field is
      // white again.
      onEdt(() -> dispDlg.setSms(CL_SmsRecepted.selectAll().get(1)));
      click(dispDlg, "m_btnBackup");
      assertEquals(Color.WHITE, txtBackup.getBackground());
      List<String> alSent = sent();
      assertEquals(2, alSent.size());
      assertTrue(alSent.get(0).startsWith("+33611111111") && alSent.get(0).trim().endsWith("Edited"));
      assertTrue(alSent.get(1).startsWith("+33611111111") && alSent.get(1).trim().endsWith("0A1B"));
      // The binary one is forwarded as binary
      assertTrue(alSent.get(1).contains("\nENC8BIT\n"));
   }

   // A poll answer is checked, stored, and counts the received SMS giving it
   @Test
   public void pollAnswerIsCheckedStoredAndCounted() throws Exception
   {
      CL_Controller controller = startWithModem();
      // Four answers come from one number. The count of 2 asserted at the end fits the two that
      // read yes once trimmed and compared without case; "no" and "yes please" do not count.
      for(String s : new String[] {" yes \n", "YES", "no", "yes please"})
         CL_SmsRecepted.addRecord(new CL_BeanSmsRecepted(0, "+33612345678", "01/01/2020 10:00:00", s, false, ""));
      CL_SondagesDialog sondagesDlg = controller.getSondagesDlg();
      SwingUtilities.invokeLater(() -> ((JButton)fieldQuiet(sondagesDlg, "m_btnAdd")).doClick());
      CL_AddSondageDialog addDlg = window(CL_AddSondageDialog.class);
      JTextComponent txt = (JTextComponent)field(addDlg, "m_txtSondage");

      // An empty text and one holding ";" are both refused: the field turns red, the dialog stays
      // open, and no poll is stored.
      for(String s : new String[] {"", "yes;no"})
      {
         onEdt(() -> txt.setText(s));
         click(addDlg, "m_btnAdd");
         assertEquals(Color.RED, txt.getBackground());
         assertTrue(addDlg.isShowing());
      }
      assertTrue(CL_Sondages.selectAll().isEmpty());

      onEdt(() -> txt.setText("Yes"));
      click(addDlg, "m_btnAdd");
      assertFalse(addDlg.isShowing());
      assertEquals(List.of("Yes"), CL_Sondages.selectAll());
      DefaultTableModel model = (DefaultTableModel)field(sondagesDlg, "m_tblModel");
      assertEquals(1, model.getRowCount());
      assertEquals(2, model.getValueAt(0, 1));
   }

   /**
    * Writes the text (number, newline, body) and then sets the file time, which the list shows as
    * the received date.
    */
   private static void drop(File _f, String _sText, long _lTime) throws Exception
   {
      Files.writeString(_f.toPath(), _sText);
      _f.setLastModified(_lTime);
   }
}
