package Reception;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_SmsRecepted;
import Application.Model.CL_Translations;

import Bean.CL_BeanSmsRecepted;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.smslib.InboundMessage;
import org.smslib.Message;

/**
 * Internal frame listing the received SMS. A polling thread reads the modem's messages every
 * getFrequence() seconds, stores them and deletes them from the modem.
 */
public class CL_ReceptionDialog extends JInternalFrame implements ActionListener, CL_Constants
{
   private static final long serialVersionUID = 6614109574311845202L;

   private CL_Controller m_controller = null;

   private ArrayList<CL_BeanSmsRecepted> m_alSms = null;
   private DefaultTableModel m_tblModel = null;
   private JTable m_tblSms = null;

   private JButton m_btnOpen = null;
   private JButton m_btnClose = null;

   private Thread m_thread = null;

   // The thread goes on while this is true
   private volatile boolean m_isAlive = false;

   // True while a poll uses the GSM service
   private volatile boolean m_isRunning = false;

   public CL_ReceptionDialog(CL_Controller _controller)
   {
      this.setFont(FONT_ARIAL_PLAIN_13);
      this.setTitle(CL_Translations.translateByID(310,CL_Application.m_sLang));
      this.setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastsmser_ico.gif"));

      m_controller = _controller;

      // Date, sender, message
      m_tblModel = new DefaultTableModel(new Object[] {
            CL_Translations.translateByID(95,CL_Application.m_sLang),
            CL_Translations.translateByID(316,CL_Application.m_sLang),
            CL_Translations.translateByID(55,CL_Application.m_sLang)},0);
      m_tblSms = new JTable(m_tblModel);
      // Read only
      m_tblSms.setDefaultEditor(Object.class, null);
      m_tblSms.setFont(FONT_ARIAL_PLAIN_13);
      m_tblSms.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      m_tblSms.addMouseListener(new MouseAdapter()
      {
         public void mouseClicked(MouseEvent e)
         {
            if(e.getClickCount() == 2)
               openSms();
         }
      });
      JScrollPane scrollTable = new JScrollPane(m_tblSms);
      scrollTable.setPreferredSize(new Dimension(600,300));
      this.getContentPane().add(scrollTable,BorderLayout.CENTER);
      displayMessages();

      JPanel pnlSouth = new JPanel();
      pnlSouth.add(m_btnOpen = CL_AWT.createButton120(this,CL_Translations.translateByID(62,CL_Application.m_sLang)));
      pnlSouth.add(m_btnClose = CL_AWT.createButton120(this,CL_Translations.translateByID(83,CL_Application.m_sLang)));
      this.getContentPane().add(pnlSouth,BorderLayout.SOUTH);

      this.pack();
      this.setResizable(false);
      this.setVisible(false);
   }

   public void actionPerformed(ActionEvent e)
   {
      if(e.getSource() == m_btnOpen)
      {
         openSms();
      }
      else if(e.getSource() == m_btnClose)
      {
         this.setVisible(false);
      }
   }

   /**
    * Opens the selected SMS in the modal display dialog. Rows are in m_alSms order.
    */
   private void openSms()
   {
      if(m_tblSms.getSelectedRow() >= 0)
      {
         m_controller.getSmsDisplayDlg().setSms(m_alSms.get(m_tblSms.getSelectedRow()));
         m_controller.getSmsDisplayDlg().setLocationRelativeTo(m_controller);
         m_controller.getSmsDisplayDlg().setVisible(true);
      }
   }

   /**
    * Reloads the list and the table together so their indexes keep matching.
    */
   public void displayMessages()
   {
      m_alSms = CL_SmsRecepted.selectAll();
      m_tblModel.setRowCount(0);
      for(int i = 0; i < m_alSms.size(); i++)
      {
         m_tblModel.addRow(new Object[] {m_alSms.get(i).getDate(),m_alSms.get(i).getEFS(),m_alSms.get(i).getMessage()});
      }
   }

   /**
    * Starts the polling thread. A thread still running (even one told to stop) simply goes on.
    */
   public synchronized void receptionStart()
   {
      m_isAlive = true;
      if(m_thread == null)
      {
         m_thread = new receptionThread();
         m_thread.start();
      }
   }

   /**
    * Ends the polling thread within about a second, or after the poll in progress.
    */
   public synchronized void receptionStop()
   {
      m_isAlive = false;
   }

   /**
    * Asked by the thread before each poll. When false, the thread ends and forgets itself here, so
    * that receptionStart can start a new one.
    */
   private synchronized boolean goOn()
   {
      if(!m_isAlive)
         m_thread = null;
      return m_isAlive;
   }

   public boolean isRunning()
   {
      return m_isRunning;
   }

   class receptionThread extends Thread
   {
      public void run()
      {
         while(goOn())
         {
            m_isRunning = true;

            // Null means the database is disconnected (the messages stay on the modem for a later
            // poll) or the GSM service could not start: nothing to store
            List<InboundMessage> alMessages = m_controller.isConnected() ? m_controller.getPrivoRo().readMessages() : null;
            if(alMessages != null)
            {
               SimpleDateFormat sdf = new SimpleDateFormat(Boolean.parseBoolean(CL_Parameters.get("DATEFORMAT_IS_FR")) ? "dd/MM/yyyy HH:mm:ss" : "MM/dd/yyyy HH:mm:ss");
               for(int i = 0; i < alMessages.size(); i++)
               {
                  InboundMessage msg = alMessages.get(i);
                  CL_SmsRecepted.addRecord(new CL_BeanSmsRecepted(0,msg.getOriginator(),sdf.format(msg.getDate()),msg.getText(),
                        msg.getEncoding() == Message.MessageEncodings.ENC8BIT,msg.getPduUserData()));
                  m_controller.getPrivoRo().deleteMessage(msg);
               }
            }

            SwingUtilities.invokeLater(new Runnable()
            {
               public void run()
               {
                  displayMessages();
               }
            });

            // Cleared before the check below, which includes this dialog
            m_isRunning = false;
            if(!m_controller.getBatchObranixDlg().isRunning() &&
                  !m_controller.getObranixDlg().isRunning() &&
                  !m_controller.getReceptionDlg().isRunning() &&
                  !m_controller.getSmsAddDlg().isRunning() &&
                  !m_controller.getSmsUpdateDlg().isRunning() &&
                  !m_controller.getSmsDisplayDlg().isRunning())
               m_controller.getPrivoRo().stopService();

            // Waits in 1-second steps, so receptionStop takes effect quickly
            for(int t = m_controller.getParametersDlg().getFrequence(); t > 0 && m_isAlive; t--)
            {
               try
               {
                  Thread.sleep(1000);
               }
               catch(InterruptedException e)
               {
               }
            }
         }
      }
   }
}
