/*
 * Builds the main window, connects to the database, creates every dialog once and keeps it in a
 * field for the whole run, and links each menu item to the dialog it opens. Every menu click
 * arrives in actionPerformed, which matches the event source against the stored items by identity,
 * prepares the target dialog's content and then shows it on the desktop. The dialogs receive this
 * controller in their constructors and reach one another through its getters. Labels come from
 * translation IDs in the language held by CL_Application.
 */
package Application.Controller;

import Application.CL_Application;
import Application.Model.CL_DataBase;
import Application.Model.CL_Translations;

import Batch.CL_BatchDeleteDialog;
import Batch.CL_BatchObranixDialog;
import Batch.CL_BatchReportDialog;

import Constants.CL_Constants;

import Obranix.CL_ObranixDialog;

import Options.CL_ParameterDialog;
import Options.CL_StyleDialog;

import PrivoRo.CL_PrivoRo;

import Reception.CL_ReceptionDialog;
import Reception.CL_SmsDisplayDialog;
import Reception.CL_SondagesDialog;

import Sms.CL_SmsAddDialog;
import Sms.CL_SmsDeleteDialog;
import Sms.CL_SmsSelectionDialog;
import Sms.CL_SmsUpdateDialog;

import Util.CL_Path;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Main window: the desktop of the internal frames and the menus. Each dialog is created once and
 * kept; every dialog reaches the others through this controller.
 */
public class CL_Controller extends JFrame implements ActionListener, CL_Constants
{
   private static final long serialVersionUID = 1L;

   /**
    * Content pane of the frame; an internal frame must be added here before display() can show it.
    */
   private JDesktopPane m_desktop = null;

   private CL_ParameterDialog m_parametersDlg = null;
   private CL_StyleDialog m_styleDlg = null;
   private CL_PrivoRo m_privoRo = null;
   private CL_SmsAddDialog m_smsAddDlg = null;
   private CL_SmsUpdateDialog m_smsUpdateDlg = null;
   private CL_SmsSelectionDialog m_smsSelectionDlg = null;
   private CL_SmsDeleteDialog m_smsDeleteDlg = null;
   private CL_SmsDisplayDialog m_smsDisplayDlg = null;
   private CL_ObranixDialog m_obranixDlg = null;
   private CL_BatchObranixDialog m_batchObranixDlg = null;
   private CL_BatchDeleteDialog m_batchDeleteDlg = null;
   private CL_BatchReportDialog m_batchReportDlg = null;
   private CL_ReceptionDialog m_receptionDlg = null;
   private CL_SondagesDialog m_sondagesDlg = null;

   private JMenu m_mnuDataBase = null;
   private JMenuItem m_mniSmsAdd = null, m_mniSmsUpdate = null, m_mniSmsDelete = null,
         m_mniSend = null, m_mniSchedule = null, m_mniScheduleDelete = null, m_mniReports = null,
         m_mniBatchStart = null, m_mniBatchStop = null, m_mniReception = null, m_mniSondages = null,
         m_mniParameters = null, m_mniStyle = null, m_mniConnect = null, m_mniDisconnect = null,
         m_mniQuit = null;

   public CL_Controller()
   {
      this.setFont(FONT_ARIAL_PLAIN_13);
      this.setTitle(CL_Translations.translateByID(300, CL_Application.m_sLang));
      this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
      this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

      // Connects before the dialogs are built because some of them read the database in their
      // constructors, as CL_BatchDeleteDialog does through refresh(); if the connection fails,
      // their queries return empty lists and they start empty.
      CL_DataBase.connect();

      m_desktop = new JDesktopPane();
      this.setContentPane(m_desktop);

      // The parameters first: the modem driver and the dialogs read them
      m_parametersDlg = new CL_ParameterDialog(this);
      m_privoRo = new CL_PrivoRo(this);
      m_styleDlg = new CL_StyleDialog(this);
      m_smsAddDlg = new CL_SmsAddDialog(this);
      m_smsUpdateDlg = new CL_SmsUpdateDialog(this);
      m_smsSelectionDlg = new CL_SmsSelectionDialog(this);
      m_smsDeleteDlg = new CL_SmsDeleteDialog(this);
      m_smsDisplayDlg = new CL_SmsDisplayDialog(this);
      m_obranixDlg = new CL_ObranixDialog(this);
      m_batchObranixDlg = new CL_BatchObranixDialog(this);
      m_batchDeleteDlg = new CL_BatchDeleteDialog(this);
      m_batchReportDlg = new CL_BatchReportDialog(this);
      m_receptionDlg = new CL_ReceptionDialog(this);
      m_sondagesDlg = new CL_SondagesDialog(this);

      // Each frame listed here is added to the desktop once; display() later only shows and raises
      // it.
      JInternalFrame[] frames = {m_parametersDlg, m_styleDlg, m_smsAddDlg, m_smsUpdateDlg,
            m_smsSelectionDlg, m_smsDeleteDlg, m_obranixDlg, m_batchObranixDlg, m_batchDeleteDlg,
            m_batchReportDlg, m_receptionDlg, m_sondagesDlg};
      for(int i = 0; i < frames.length; i++)
         m_desktop.add(frames[i]);

      JMenuBar menuBar = new JMenuBar();

      // Menus appear on the bar in creation order; each number is the translation ID of a label.
      JMenu mnuSms = createMenu(menuBar, 2);
      m_mniSmsAdd = createMenuItem(mnuSms, 13);
      m_mniSmsUpdate = createMenuItem(mnuSms, 14);
      m_mniSmsDelete = createMenuItem(mnuSms, 15);

      JMenu mnuSending = createMenu(menuBar, 191);
      m_mniSend = createMenuItem(mnuSending, 35);
      m_mniSchedule = createMenuItem(mnuSending, 119);
      m_mniScheduleDelete = createMenuItem(mnuSending, 306);
      m_mniReports = createMenuItem(mnuSending, 307);
      m_mniBatchStart = createMenuItem(mnuSending, 308);
      m_mniBatchStop = createMenuItem(mnuSending, 309);

      JMenu mnuReception = createMenu(menuBar, 192);
      m_mniReception = createMenuItem(mnuReception, 310);
      m_mniSondages = createMenuItem(mnuReception, 311);

      JMenu mnuOptions = createMenu(menuBar, 5);
      m_mniParameters = createMenuItem(mnuOptions, 20);
      m_mniStyle = createMenuItem(mnuOptions, 47);

      m_mnuDataBase = createMenu(menuBar, 302);
      m_mniConnect = createMenuItem(m_mnuDataBase, 303);
      m_mniDisconnect = createMenuItem(m_mnuDataBase, 304);

      JMenu mnuQuit = createMenu(menuBar, 305);
      // The Quit menu and its single item share translation ID 305.
      m_mniQuit = createMenuItem(mnuQuit, 305);

      this.setJMenuBar(menuBar);
      // Must follow the creation of m_batchObranixDlg and of both batch items, since it reads the
      // dialog's running state and enables exactly one of the two items.
      this.setMenuBatchEnabled();

      this.setSize(1024, 768);
      this.setLocationRelativeTo(null);
   }

   /**
    * A missing translation gives an empty label, since translateByID returns "".
    */
   private JMenu createMenu(JMenuBar _menuBar, int _iID)
   {
      JMenu mnu = new JMenu(CL_Translations.translateByID(_iID, CL_Application.m_sLang));
      mnu.setFont(FONT_ARIAL_PLAIN_13);
      _menuBar.add(mnu);
      return mnu;
   }

   /**
    * Every item gets this frame as its listener, which is why each item is kept in a field:
    * actionPerformed tells them apart only by comparing the event source with these fields.
    */
   private JMenuItem createMenuItem(JMenu _mnu, int _iID)
   {
      JMenuItem mni = new JMenuItem(CL_Translations.translateByID(_iID, CL_Application.m_sLang));
      mni.setFont(FONT_ARIAL_PLAIN_13);
      mni.addActionListener(this);
      _mnu.add(mni);
      return mni;
   }

   /**
    * Calling toFront after setVisible brings forward a frame that was already open behind others.
    */
   private void display(JInternalFrame _frame)
   {
      _frame.setVisible(true);
      _frame.toFront();
   }

   /**
    * Most branches first reload or reset the dialog's content and then show it, so the dialog
    * reflects the database at the moment of the click; for example Reports calls displayAll before
    * display, and Parameters restores the saved values before showing.
    */
   public void actionPerformed(ActionEvent e)
   {
      if(e.getSource() == m_mniSmsAdd)
      {
         m_smsAddDlg.initialize();
         display(m_smsAddDlg);
      }
      else if(e.getSource() == m_mniSmsUpdate)
         display(m_smsSelectionDlg);
      else if(e.getSource() == m_mniSmsDelete)
         display(m_smsDeleteDlg);
      else if(e.getSource() == m_mniSend)
         display(m_obranixDlg);
      else if(e.getSource() == m_mniSchedule)
      {
         m_batchObranixDlg.initialize();
         display(m_batchObranixDlg);
      }
      else if(e.getSource() == m_mniScheduleDelete)
      {
         m_batchDeleteDlg.refresh();
         display(m_batchDeleteDlg);
      }
      else if(e.getSource() == m_mniReports)
      {
         m_batchReportDlg.displayAll();
         display(m_batchReportDlg);
      }
      else if(e.getSource() == m_mniBatchStart)
         m_batchObranixDlg.startBatch();
      else if(e.getSource() == m_mniBatchStop)
         m_batchObranixDlg.stopBatch();
      else if(e.getSource() == m_mniReception)
      {
         m_receptionDlg.displayMessages();
         display(m_receptionDlg);
      }
      else if(e.getSource() == m_mniSondages)
      {
         m_sondagesDlg.displayAll();
         display(m_sondagesDlg);
      }
      else if(e.getSource() == m_mniParameters)
      {
         m_parametersDlg.restoreParameters();
         display(m_parametersDlg);
      }
      else if(e.getSource() == m_mniStyle)
      {
         m_styleDlg.restoreParameters();
         display(m_styleDlg);
      }
      else if(e.getSource() == m_mniConnect)
      {
         // Queries return empty lists while disconnected, so after reconnecting the combos are
         // reloaded to show the stored data.
         CL_DataBase.connect();
         this.refreshAll();
      }
      else if(e.getSource() == m_mniDisconnect)
         CL_DataBase.disconnect();
      else if(e.getSource() == m_mniQuit)
      {
         // Closes the connection before System.exit ends the process.
         CL_DataBase.disconnect();
         System.exit(0);
      }
   }

   /**
    * Each getter returns the single instance built in the constructor; it is null only while the
    * constructor has not yet assigned that field.
    */
   public CL_ParameterDialog getParametersDlg()
   {
      return m_parametersDlg;
   }

   public CL_PrivoRo getPrivoRo()
   {
      return m_privoRo;
   }

   public CL_SmsAddDialog getSmsAddDlg()
   {
      return m_smsAddDlg;
   }

   public CL_SmsUpdateDialog getSmsUpdateDlg()
   {
      return m_smsUpdateDlg;
   }

   public CL_SmsDisplayDialog getSmsDisplayDlg()
   {
      return m_smsDisplayDlg;
   }

   public CL_ObranixDialog getObranixDlg()
   {
      return m_obranixDlg;
   }

   public CL_BatchObranixDialog getBatchObranixDlg()
   {
      return m_batchObranixDlg;
   }

   public CL_BatchDeleteDialog getBatchDeleteDlg()
   {
      return m_batchDeleteDlg;
   }

   public CL_BatchReportDialog getBatchReportDlg()
   {
      return m_batchReportDlg;
   }

   public CL_ReceptionDialog getReceptionDlg()
   {
      return m_receptionDlg;
   }

   public CL_SondagesDialog getSondagesDlg()
   {
      return m_sondagesDlg;
   }

   /**
    * The controller keeps no connection state of its own; this reads the shared state of
    * CL_DataBase.
    */
   public boolean isConnected()
   {
      return CL_DataBase.isConnected();
   }

   // The database menu is disabled while the reception uses the database
   public void setMenusDataBase(boolean _b)
   {
      // Enabling or disabling the whole menu makes Connect and Disconnect both follow _b.
      m_mnuDataBase.setEnabled(_b);
   }

   public void setMenuBatchEnabled()
   {
      // The items do not track the batch on their own; they match isBatchRunning only as of this
      // call, so it has to run again after each start or stop.
      m_mniBatchStart.setEnabled(!m_batchObranixDlg.isBatchRunning());
      m_mniBatchStop.setEnabled(m_batchObranixDlg.isBatchRunning());
   }

   // Reloads the message combos after a template was added, changed or deleted
   public void refreshAll()
   {
      // Each of these four dialogs re-reads the database through its own refresh.
      m_smsSelectionDlg.refresh();
      m_smsDeleteDlg.refresh();
      m_obranixDlg.refresh();
      m_batchObranixDlg.refresh();
   }
}
