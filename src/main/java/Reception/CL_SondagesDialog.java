/*
 * Internal frame showing one row per poll answer from CL_Sondages, with the number of received SMS
 * matching it. displayAll computes the counts by comparing every stored message against every
 * answer. The Add button opens a modal CL_AddSondageDialog, and Close only hides the frame. The
 * constructor fills the table once; new messages appear in the counts only after displayAll runs
 * again.
 */
package Reception;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_SmsRecepted;
import Application.Model.CL_Sondages;
import Application.Model.CL_Translations;

import Bean.CL_BeanSmsRecepted;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Internal frame listing each poll answer with the number of received SMS giving that answer.
 */
public class CL_SondagesDialog extends JInternalFrame implements ActionListener, CL_Constants
{
   private static final long serialVersionUID = 2870418153657392864L;

   private CL_Controller m_controller = null;

   private DefaultTableModel m_tblModel = null;

   private JButton m_btnAdd = null;
   private JButton m_btnClose = null;

   public CL_SondagesDialog(CL_Controller _controller)
   {
      this.setFont(FONT_ARIAL_PLAIN_13);
      this.setTitle(CL_Translations.translateByID(311,CL_Application.m_sLang));
      this.setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastsmser_ico.gif"));

      m_controller = _controller;

      // Answer, number
      m_tblModel = new DefaultTableModel(new Object[] {
            CL_Translations.translateByID(135,CL_Application.m_sLang),
            CL_Translations.translateByID(318,CL_Application.m_sLang)},0);
      JTable tblSondages = new JTable(m_tblModel);
      // Read only
      tblSondages.setDefaultEditor(Object.class, null);
      tblSondages.setFont(FONT_ARIAL_PLAIN_13);
      JScrollPane scrollTable = new JScrollPane(tblSondages);
      scrollTable.setPreferredSize(new Dimension(400,250));
      this.getContentPane().add(scrollTable,BorderLayout.CENTER);
      displayAll();

      JPanel pnlSouth = new JPanel();
      pnlSouth.add(m_btnAdd = CL_AWT.createButton120(this,CL_Translations.translateByID(324,CL_Application.m_sLang)));
      pnlSouth.add(m_btnClose = CL_AWT.createButton120(this,CL_Translations.translateByID(83,CL_Application.m_sLang)));
      this.getContentPane().add(pnlSouth,BorderLayout.SOUTH);

      this.pack();
      this.setResizable(false);
      this.setVisible(false);
   }

   public void actionPerformed(ActionEvent e)
   {
      if(e.getSource() == m_btnAdd)
      {
         // Modal; it refreshes this list itself after an add
         CL_AddSondageDialog addDlg = new CL_AddSondageDialog(m_controller);
         // Centred on the controller window rather than on this internal frame.
         addDlg.setLocationRelativeTo(m_controller);
         addDlg.setVisible(true);
      }
      else if(e.getSource() == m_btnClose)
      {
         this.setVisible(false);
      }
   }

   /**
    * Counts, for each answer, the received SMS whose trimmed text equals it, case ignored.
    */
   public void displayAll()
   {
      // Cleared first so each call rebuilds the table instead of appending to it.
      m_tblModel.setRowCount(0);
      ArrayList<String> alSondages = CL_Sondages.selectAll();
      ArrayList<CL_BeanSmsRecepted> alSms = CL_SmsRecepted.selectAll();

      // Every message is checked again for each answer, so the cost grows as answers times
      // messages. A message matching two answers that differ only by case is counted under both.
      for(int i = 0; i < alSondages.size(); i++)
      {
         int iCount = 0;
         for(int j = 0; j < alSms.size(); j++)
         {
            // Only the message is trimmed, and case is ignored: "  yes " matches the answer "YES",
            // but an answer stored with surrounding spaces never matches a trimmed text.
            if(alSms.get(j).getMessage().trim().equalsIgnoreCase(alSondages.get(i)))
               iCount++;
         }
         // An answer that no message matches still gets a row, showing 0.
         m_tblModel.addRow(new Object[] {alSondages.get(i),iCount});
      }
   }
}
