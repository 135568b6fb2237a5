/*
 * Tests the send dialog against sample contacts. A test starts the controller with a message
 * template and picks a group, either through the assistant dialog or by handing the group's
 * records straight to the dialog. It then clicks send, waits for the sending threads to end, and
 * checks what went out. It also reads the SENT and ERROR flags from the DATAS table, in row ID
 * order, to see which rows were marked.
 */
package Obranix;

import static Application.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.Controller.CL_Controller;
import Application.Model.CL_DataBase;
import Application.Model.CL_Datas;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Licence.CL_Registry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class CL_ObranixTest
{
   @BeforeEach
   public void setUp() throws Exception
   {
      reset();
   }

   // Send now to the contacts of a group chosen in the assistant, with the trial link
   @Test
   public void sendNow() throws Exception
   {
      // The placeholders are filled from each contact: the assertions below find first name, name,
      // company and city in place of !!PRENOM!!, !!NOM!!, !!SOCIETE!! and !!VILLE!!.
      CL_Controller controller = startWithSamples("Hi !!PRENOM!! !!NOM!! of !!SOCIETE!!, !!VILLE!!");
      click(controller, "m_mniSend");
      CL_ObranixDialog dlg = controller.getObranixDlg();
      // The click is queued with invokeLater rather than run through onEdt, so the test thread
      // carries on at once and can pick up the assistant window.
      SwingUtilities.invokeLater(() -> ((AbstractButton)fieldQuiet(dlg, "m_btnDatas")).doClick());
      CL_ObranixAssistantDialog assistantDlg = window(CL_ObranixAssistantDialog.class);
      onEdt(() -> ((JList<?>)fieldQuiet(assistantDlg, "m_lstGroups")).setSelectedValue("Clients", false));
      click(assistantDlg, "m_btnOK");
      // The label ends with " 0/2" because none of the two Clients contacts has been sent yet.
      assertTrue(((JLabel)field(dlg, "m_lblSend")).getText().endsWith(" 0/2"));

      send(dlg);
      assertTrue(m_alTexts.contains(CL_Translations.translateByID(94, "ENG")));
      List<String> al = sent();
      assertEquals(2, al.size());
      assertTrue(al.stream().anyMatch(s -> s.startsWith("+33612345678\n") && s.contains("\nHi Anne Martin of Martin SA, Lyon\n\nhttps://")));
      assertTrue(al.stream().anyMatch(s -> s.startsWith("+33698765432\n") && s.contains("\nHi Paul Durand of Durand SARL, Nantes\n\nhttps://")));
      // Only the two Clients rows are flagged SENT; the third sample row belongs to no chosen
      // group and stays false.
      assertEquals(List.of(true, true, false), flags("SENT"));
      assertEquals(List.of(false, false, false), flags("ERROR"));
   }

   // The error limit (ERROR 1) stops at the first failure, the next send resumes after it; the trial limit stops at 0 SMS left
   @Test
   public void sendNowStopsAtErrorAndTrialLimits() throws Exception
   {
      CL_Parameters.set("ERROR", "1");
      CL_Controller controller = startWithSamples("Hi");
      // These rows come after the samples, so they are the fourth and fifth rows by ID: 'abc' is
      // an invalid number and the other is valid.
      sql("INSERT INTO DATAS (GROUPNAME, GSM) VALUES ('Bad', 'abc')", "INSERT INTO DATAS (GROUPNAME, GSM) VALUES ('Bad', '+33600000009')");
      CL_ObranixDialog dlg = controller.getObranixDlg();
      choose(dlg, "Bad");
      send(dlg);
      assertTrue(sent().isEmpty());
      DefaultListModel<?> errors = (DefaultListModel<?>)field(dlg, "m_lstModelErrors");
      assertEquals(1, errors.size());
      assertTrue(errors.get(0).toString().endsWith(" - abc"));
      // Only the fourth row, the one holding 'abc', carries the ERROR flag.
      assertEquals(List.of(false, false, false, true, false), flags("ERROR"));
      // The second send resumes after the failed row, so only +33600000009 goes out and the error
      // list stays at one entry.
      send(dlg);
      assertEquals(1, sent().size());
      assertTrue(sent().get(0).startsWith("+33600000009\n"));
      assertEquals(1, errors.size());

      // With one SMS left, the send to the two Clients contacts lets one through, which moves the
      // total from 1 to 2. It then stops with text 193 and leaves a limit of 0.
      CL_Registry.setLimit(1);
      choose(dlg, "Clients");
      send(dlg);
      assertEquals(2, sent().size());
      assertTrue(m_alTexts.stream().anyMatch(s -> s.startsWith(CL_Translations.translateByID(193, "ENG"))));
      assertEquals(0, CL_Registry.getLimit());
   }

   private static List<Boolean> flags(String _sColumn) throws Exception
   {
      List<Boolean> al = new ArrayList<Boolean>();
      // Every row of DATAS gives one boolean, ordered by ID, so list positions match the order in
      // which rows were inserted.
      try(Connection con = connection(); Statement st = con.createStatement(); ResultSet rs = st.executeQuery("SELECT " + _sColumn + " FROM DATAS ORDER BY ID"))
      {
         while(rs.next())
            al.add(rs.getBoolean(1));
      }
      return al;
   }

   // What the assistant hands over for that group
   private static void choose(CL_ObranixDialog _dlg, String _sGroup) throws Exception
   {
      onEdt(() -> _dlg.setDatas(CL_Datas.selectAllValidRecordsByGroup(_sGroup)));
   }

   // Send (the 94 confirm answered yes) and wait for the sending thread to end
   private static void send(CL_ObranixDialog _dlg) throws Exception
   {
      click(_dlg, "m_btnSend");
      // getAllStackTraces lists only live threads, so threads that have already ended are skipped;
      // each live send thread is awaited for at most 10 seconds.
      for(Thread t : Thread.getAllStackTraces().keySet())
         if(t instanceof CL_ObranixDialog.sendThread)
            t.join(10000);
   }
}
