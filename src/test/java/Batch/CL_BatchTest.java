/*
 * Tests scheduled sending end to end: the schedule, delete and report dialogs, and the batch
 * thread that sends due schedules through the modem folder. Each test resets the install folder,
 * starts the controller over stored templates and the sample contacts, then drives menus and
 * dialogs through CL_TestSupport. It checks the database tables and the files written into
 * modem/ttyS0/sent. The helpers schedule, groups and date fill the schedule dialog, and ago gives
 * dates relative to now.
 */
package Batch;

import static Application.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Reports;
import Application.Model.CL_Scheduler;
import Application.Model.CL_SchedulerGroup;
import Application.Model.CL_Sms;
import Application.Model.CL_Translations;

import Bean.CL_BeanReport;
import Bean.CL_BeanScheduler;
import Bean.CL_BeanSms;

import Obranix.CL_ObranixDialog;

import Util.CL_Dateformat;

import java.awt.Color;
import java.awt.Window;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class CL_BatchTest
{
   @BeforeEach
   public void setUp() throws Exception
   {
      reset();
   }

   // No batch thread left running, even after a failure
   @AfterEach
   public void tearDown() throws Exception
   {
      // The controller is null when a test failed before starting one; otherwise the batch is
      // stopped and its thread joined, so it cannot write into the folder the next reset deletes.
      if(CL_Application.m_controller != null)
         CL_Application.m_controller.getBatchObranixDlg().stopBatch();
      join("Batch.CL_BatchObranixDialog$batchThread");
   }

   // Schedule a sending: invalid or used date, groups, missing file; schedule, groups, waiting report
   @Test
   public void scheduleSending() throws Exception
   {
      CL_Controller controller = startWithSamples("Hello");
      CL_Sms.addRecord(new CL_BeanSms(2, "", "Picture", true, "missing.gif", false));
      click(controller, "m_mniSchedule");
      CL_BatchObranixDialog dlg = controller.getBatchObranixDlg();
      assertTrue(dlg.isVisible());
      // 31 February does not exist, so saving paints the date field red instead of storing the
      // schedule.
      date(dlg, "31/02/2030 10:00");
      click(dlg, "m_btnSave");
      assertEquals(Color.RED, ((JFormattedTextField)field(dlg, "m_txtDate")).getBackground());
      groups(dlg, 0);
      assertEquals("1 " + tr(81), ((JLabel)field(dlg, "m_lblGroups")).getText());
      date(dlg, "01/06/2030 10:00");
      click(dlg, "m_btnSave");
      assertFalse(dlg.isVisible());

      List<CL_BeanScheduler> al = CL_Scheduler.selectAll();
      assertEquals(1, al.size());
      assertEquals("01/06/2030 10:00", al.get(0).getDate());
      // The schedule points at template 1, the Hello stored by startWithSamples, and records the
      // single chosen group, Clients.
      assertEquals(1, al.get(0).getSchedulerSmsID());
      assertEquals("Clients", CL_SchedulerGroup.selectBySchedulerIndex(al.get(0).getID()).get(0).getGroupName());
      assertEquals(1, CL_SchedulerGroup.selectBySchedulerIndex(al.get(0).getID()).size());
      CL_BeanReport br = CL_Reports.selectAll().get(0);
      assertEquals("01/06/2030 10:00", br.getDate());
      // Scheduling also creates a report with the date and status 0, shown as waiting in
      // listReports.
      assertEquals(0, br.getStatus());

      // The same date again; then a template whose file is missing
      click(controller, "m_mniSchedule");
      groups(dlg, 0);
      date(dlg, "01/06/2030 10:00");
      click(dlg, "m_btnSave");
      // A date already taken by a schedule is refused like an invalid one.
      assertEquals(Color.RED, ((JFormattedTextField)field(dlg, "m_txtDate")).getBackground());
      // Index 1 is the Picture template whose file missing.gif does not exist.
      onEdt(() -> combo(dlg, "m_cboSms").setSelectedIndex(1));
      date(dlg, "02/06/2030 10:00");
      click(dlg, "m_btnSave");
      // That refusal comes as a message box whose text starts with translation 155, and neither
      // table grows.
      assertTrue(m_alTexts.get(m_alTexts.size() - 1).startsWith(tr(155)));
      assertEquals(1, CL_Scheduler.selectAll().size());
      assertEquals(1, CL_Reports.selectAll().size());
   }

   // The batch, after a restart, sends the due schedule's template to its two groups
   @Test
   public void runBatch() throws Exception
   {
      CL_Controller first = startWithSamples("First !!PRENOM!!", "Second !!PRENOM!!");
      // Template 1 is 'Second !!PRENOM!!', due a minute ago, for the groups at indexes 0 and 1.
      schedule(first, 1, ago(1), 0, 1);
      // Closing every window and building a new controller stands for a restart, so the batch must
      // read the schedule back from the database.
      onEdt(() -> {
         for(Window w : Window.getWindows())
            w.dispose();
      });
      CL_Controller controller = startController();
      CL_BatchObranixDialog dlg = controller.getBatchObranixDlg();
      click(controller, "m_mniBatchStart");
      // Done once the schedule is consumed and the dialog no longer sends, within 10 s.
      assertTrue(waitFor(() -> CL_Scheduler.selectAll().isEmpty() && !dlg.isRunning(), 10000));

      List<String> al = sent();
      assertEquals(3, al.size());
      String[][] asContacts = {{"+33612345678", "Anne"}, {"+33698765432", "Paul"}, {"+33611223344", "Marie"}};
      for(String[] as : asContacts)
         assertTrue(al.stream().anyMatch(s -> s.startsWith(as[0] + "\n") && s.contains("\nSecond " + as[1] + "\n\nhttps://")), as[1]);
      CL_BeanReport br = CL_Reports.selectAll().get(0);
      assertFalse(br.getStartDate().isEmpty());
      assertFalse(br.getEndDate().isEmpty());
      // 3 sent of 3 with status 1; the schedule's groups are removed and the delete dialog's list
      // is emptied.
      assertEquals(3, br.getEEnv());
      assertEquals(3, br.getETot());
      assertEquals(1, br.getStatus());
      assertTrue(CL_SchedulerGroup.selectBySchedulerIndex(1).isEmpty());
      assertEquals(0, combo(controller.getBatchDeleteDlg(), "m_cboScheduler").getItemCount());
      assertEquals("1/1 - 2/2", ((JLabel)field(field(dlg, "m_popupDlg"), "m_lblText")).getText());

      // Still polling until stopped
      assertTrue(dlg.isBatchRunning());
      // After the sending the batch keeps polling, so Stop is enabled and Start disabled until
      // Stop is clicked.
      assertTrue(((AbstractButton)field(controller, "m_mniBatchStop")).isEnabled());
      assertFalse(((AbstractButton)field(controller, "m_mniBatchStart")).isEnabled());
      click(controller, "m_mniBatchStop");
      join("Batch.CL_BatchObranixDialog$batchThread");
      assertFalse(dlg.isBatchRunning());
      assertTrue(((AbstractButton)field(controller, "m_mniBatchStart")).isEnabled());
   }

   // Delete a schedule with its groups and its waiting report
   @Test
   public void deleteSchedule() throws Exception
   {
      CL_Controller controller = startWithSamples("Hello");
      schedule(controller, 0, "01/06/2030 10:00", 0);
      click(controller, "m_mniScheduleDelete");
      CL_BatchDeleteDialog dlg = controller.getBatchDeleteDlg();
      assertEquals("01/06/2030 10:00 - Hello", combo(dlg, "m_cboScheduler").getItemAt(0));
      click(dlg, "m_btnDelete");
      assertTrue(CL_Scheduler.selectAll().isEmpty());
      assertTrue(CL_SchedulerGroup.selectBySchedulerIndex(1).isEmpty());
      assertTrue(CL_Reports.selectAll().isEmpty());
      assertEquals(0, combo(dlg, "m_cboScheduler").getItemCount());
   }

   // The reports list the waiting report, then the sent one, whose date a new schedule can't take
   @Test
   public void listReports() throws Exception
   {
      CL_Controller controller = startWithSamples("Hello");
      String sDate = ago(1);
      schedule(controller, 0, sDate, 0);
      click(controller, "m_mniReports");
      DefaultTableModel model = (DefaultTableModel)field(controller.getBatchReportDlg(), "m_tblModel");
      // A waiting report row: the date, empty start and end, 0/0 sent and translation 321.
      assertEquals(List.of(sDate, "", "", "0/0", tr(321)), model.getDataVector().get(0));
      click(controller, "m_mniBatchStart");
      assertTrue(waitFor(() -> CL_Scheduler.selectAll().isEmpty() && !controller.getBatchObranixDlg().isRunning(), 10000));
      assertEquals(1, model.getRowCount());
      // The same row, updated in place after sending: 2/2 and translation 322.
      assertEquals("2/2", model.getValueAt(0, 3));
      assertEquals(tr(322), model.getValueAt(0, 4));
      click(controller, "m_mniSchedule");
      date(controller.getBatchObranixDlg(), sDate);
      click(controller.getBatchObranixDlg(), "m_btnSave");
      // The sent report still holds the date, so a new schedule at that date is refused.
      assertEquals(Color.RED, ((JFormattedTextField)field(controller.getBatchObranixDlg(), "m_txtDate")).getBackground());
   }

   // A schedule over 60 minutes late asks: No deletes it and stops, Yes sends late; a failed sending gives status 2
   @Test
   public void lateScheduleAndFailedSending() throws Exception
   {
      CL_Controller controller = startWithSamples("Hello");
      // A Clients contact with GSM 'abc' fails to send, so three are tried and two sent.
      sql("INSERT INTO DATAS (GROUPNAME, GSM) VALUES ('Clients', 'abc')");
      CL_BatchObranixDialog dlg = controller.getBatchObranixDlg();
      String sLater = ago(120);
      // Both schedules are over 60 minutes late; the earlier one gets the first box, as the
      // asserts on sLater show.
      schedule(controller, 0, ago(125), 0);
      schedule(controller, 0, sLater, 0);
      // The answerer gives No to the first lateness box: that schedule and its groups are deleted
      // and the batch thread ends without sending.
      m_answers.add(JOptionPane.NO_OPTION);
      click(controller, "m_mniBatchStart");
      join("Batch.CL_BatchObranixDialog$batchThread");
      assertTrue(m_alTexts.get(0).startsWith(tr(120)));
      assertEquals(sLater, CL_Scheduler.selectAll().get(0).getDate());
      assertEquals(1, CL_Scheduler.selectAll().size());
      assertTrue(CL_SchedulerGroup.selectBySchedulerIndex(1).isEmpty());
      assertTrue(sent().isEmpty());
      assertFalse(dlg.isBatchRunning());

      m_answers.add(JOptionPane.YES_OPTION);
      click(controller, "m_mniBatchStart");
      assertTrue(waitFor(() -> CL_Scheduler.selectAll().isEmpty() && !dlg.isRunning(), 10000));
      assertTrue(m_alTexts.get(1).startsWith(tr(120)));
      assertEquals(2, sent().size());
      CL_BeanReport br = CL_Reports.selectAll().get(1);
      assertEquals(2, br.getEEnv());
      assertEquals(3, br.getETot());
      // Status 2 marks a sending with failures: 2 sent of 3.
      assertEquals(2, br.getStatus());
   }

   // Both replaceSymbols (send now, batch) replace every tag, leave the tag of a null field, !!FROM_GSM!! = SMS centre
   @Test
   public void tagsReplaced() throws Exception
   {
      // Every tag, split by '|' so each replacement is visible in the message.
      String sTags = "!!SOCIETE!!|!!PRENOM!!|!!NOM!!|!!ADRESSE!!|!!CP!!|!!VILLE!!|!!TEL!!|!!GSM!!|!!FAX!!|!!EMAIL!!|!!AUTRE!!|!!FROM_GSM!!";
      CL_Controller controller = startWithSamples(sTags);
      // Group Tags gets one contact with every field and one with only a GSM, whose other fields
      // are null.
      sql("INSERT INTO DATAS (GROUPNAME, SOCIETY, FIRSTNAME, LASTNAME, ADDRESS, POSTALCODE, TOWN, PHONE, GSM, FAX, EMAIL, OTHER)"
            + " VALUES ('Tags', 'S', 'F', 'N', 'A', 'P', 'V', 'T', '+33600000001', 'X', 'E', 'O')",
            "INSERT INTO DATAS (GROUPNAME, GSM) VALUES ('Tags', '+33600000002')");
      CL_ObranixDialog obranixDlg = controller.getObranixDlg();
      // The send-now dialog is given the Tags contacts directly and sends them on its own thread,
      // joined before counting.
      onEdt(() -> obranixDlg.setDatas(CL_Datas.selectAllValidRecordsByGroup("Tags")));
      click(obranixDlg, "m_btnSend");
      join("Obranix.CL_ObranixDialog$sendThread");
      assertEquals(2, sent().size());
      // The same template sent by the batch, for group index 2, which the counts below expect to
      // be Tags.
      schedule(controller, 0, ago(1), 2);
      click(controller, "m_mniBatchStart");
      assertTrue(waitFor(() -> CL_Scheduler.selectAll().isEmpty() && !controller.getBatchObranixDlg().isRunning(), 10000));

      List<String> al = sent();
      // Every field replaced; !!FROM_GSM!! becomes the SMS centre number saved by startWithModem.
      String sFull = "\nS|F|N|A|P|V|T|+33600000001|X|E|O|+33600000000\n\nhttps://";
      // A null field leaves its tag in place; only the GSM and the SMS centre are replaced.
      String sNulls = "\n" + sTags.replace("!!GSM!!", "+33600000002").replace("!!FROM_GSM!!", "+33600000000") + "\n\nhttps://";
      assertEquals(4, al.size());
      assertEquals(2, al.stream().filter(s -> s.contains(sFull)).count());
      assertEquals(2, al.stream().filter(s -> s.contains(sNulls)).count());
   }

   // Schedules the template at that index for the groups at those indexes (Clients, Suppliers, ...)
   private static void schedule(CL_Controller _controller, int _iSms, String _sDate, int... _aiGroups) throws Exception
   {
      click(_controller, "m_mniSchedule");
      CL_BatchObranixDialog dlg = _controller.getBatchObranixDlg();
      onEdt(() -> combo(dlg, "m_cboSms").setSelectedIndex(_iSms));
      groups(dlg, _aiGroups);
      date(dlg, _sDate);
      click(dlg, "m_btnSave");
      // A hidden dialog shows the save was accepted, so a refused date or template fails here.
      assertFalse(dlg.isVisible());
   }

   // Through the modal assistant
   private static void groups(CL_BatchObranixDialog _dlg, int... _aiGroups) throws Exception
   {
      // invokeLater, not click, because the assistant is modal: doClick blocks until it closes,
      // which would hang the test thread before it could pick the groups.
      SwingUtilities.invokeLater(() -> ((AbstractButton)fieldQuiet(_dlg, "m_btnDatas")).doClick());
      CL_BatchAssistantDialog assistantDlg = window(CL_BatchAssistantDialog.class);
      onEdt(() -> ((JList<?>)fieldQuiet(assistantDlg, "m_lstGroups")).setSelectedIndices(_aiGroups));
      click(assistantDlg, "m_btnOK");
   }

   private static void date(CL_BatchObranixDialog _dlg, String _sDate) throws Exception
   {
      onEdt(() -> ((JFormattedTextField)fieldQuiet(_dlg, "m_txtDate")).setText(_sDate));
   }

   private static String ago(int _iMinutes)
   {
      // Minutes become milliseconds in long arithmetic; ago(125) is now minus 7,500,000 ms,
      // formatted to the minute, so seconds are dropped.
      return CL_Dateformat.getddMMyyyyHHmm().format(new Date(System.currentTimeMillis() - _iMinutes * 60000L));
   }

   private static void join(String _sClass) throws InterruptedException
   {
      // The thread is found by class name because the dialogs do not expose it; each match is
      // joined for up to 10 s, and with none running this returns at once.
      for(Thread t : Thread.getAllStackTraces().keySet())
         if(t.getClass().getName().equals(_sClass))
            t.join(10000);
   }

   private static String tr(int _iID)
   {
      return CL_Translations.translateByID(_iID, "ENG");
   }
}
