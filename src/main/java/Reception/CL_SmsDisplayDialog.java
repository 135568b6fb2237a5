/*
 * Modal dialog that shows one received SMS, passed in through setSms: its date, its editable text
 * and a read-only binary flag. Save writes the edited text back with
 * CL_SmsRecepted.updateRecordByID and refreshes the reception dialog's message list. A backup row
 * forwards the message to the number kept in BACKUPGSM through the controller's
 * getPrivoRo().sendMessage. m_isRunning is true during that send, and afterwards the service is
 * stopped only when none of six dialogs report running. setSms must be called before Save or the
 * forward button, since both read m_bsr.
 */
package Reception;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_SmsRecepted;
import Application.Model.CL_Translations;

import Bean.CL_BeanSmsRecepted;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class CL_SmsDisplayDialog extends JDialog implements ActionListener, CL_Constants
{
   private static final long serialVersionUID = -7275238737778549183L;

   private CL_Controller m_controller = null;

   /**
    * Null until setSms is called; Save and the forward handler both dereference it.
    */
   private CL_BeanSmsRecepted m_bsr = null;

   private JLabel m_lblDate = null;
   private JEditorPane m_taaMessage = null;
   private JButton m_btnCancel = null;
   private JButton m_btnSave = null;
   private JCheckBox m_chkBinary = null;
   private JTextField m_txtBackup = null;
   private JButton m_btnBackup = null;

   /**
    * Read by isRunning, which the forward handler and, by the same pattern, other dialogs check
    * before stopping the sending service.
    */
   private boolean m_isRunning = false;


   public CL_SmsDisplayDialog(CL_Controller _controller)
   {
      this.setFont(FONT_ARIAL_PLAIN_13);
      this.setIconImage(Toolkit.getDefaultToolkit().getImage("Images/splashimage.gif"));
      this.setModal(true);

      m_controller = _controller;

      JPanel pnlCenter = new JPanel();

      pnlCenter.setLayout(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();

      // Rows 0 to 2 hold label/value pairs, row 5 is a blank spacer, row 6 a heading and row 7 the
      // backup panel; gridwidth becomes 2 only just before that last row is added.
      c.fill = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.WEST;
      c.ipadx = 10;
      c.ipady = 10;

      c.gridx = 0;
      c.gridy = 0;
      pnlCenter.add(CL_AWT.createLabel200B(CL_Translations.translateByID(95,CL_Application.m_sLang)),c);

      c.gridx = 1;
      c.gridy = 0;
      pnlCenter.add(m_lblDate = CL_AWT.createLabelB(""),c);

      c.gridx = 0;
      c.gridy = 1;
      pnlCenter.add(CL_AWT.createLabel200B(CL_Translations.translateByID(55,CL_Application.m_sLang)),c);
      m_taaMessage = new JEditorPane();
      m_taaMessage.setFont(FONT_ARIAL_PLAIN_13);
      m_taaMessage.setEnabled(true);
      m_taaMessage.setContentType("text/plain;charset=UTF-8");
      m_taaMessage.setText("");
      JScrollPane scrollTexte = new JScrollPane(m_taaMessage);
      scrollTexte.setPreferredSize(new Dimension(400,100));
      c.gridx = 1;
      c.gridy = 1;
      pnlCenter.add(scrollTexte,c);

      c.gridx = 0;
      c.gridy = 2;
      pnlCenter.add(CL_AWT.createLabel200B(CL_Translations.translateByID(88,CL_Application.m_sLang)),c);
      c.gridx = 1;
      c.gridy = 2;
      pnlCenter.add(m_chkBinary = CL_AWT.createCheckBox(),c);
      // Disabled, so it only shows the bean's flag; Save never writes it back.
      m_chkBinary.setEnabled(false);

      c.gridx = 0;
      c.gridy = 5;
      pnlCenter.add(new JLabel(" "),c);
      c.gridx = 0;
      c.gridy = 6;
      pnlCenter.add(CL_AWT.createLabel200M18(CL_Translations.translateByID(5,CL_Application.m_sLang)),c);
      JPanel pnlBackup = new JPanel();
      pnlBackup.add(CL_AWT.createLabel200M16(CL_Translations.translateByID(42,CL_Application.m_sLang)));

      pnlBackup.add(m_txtBackup = CL_AWT.createTextField300());
      // The number is saved to BACKUPGSM as soon as the field loses focus, so it persists even if
      // the dialog is then cancelled.
      m_txtBackup.addFocusListener(new FocusListener()
      {
         public void focusGained(FocusEvent e) {}
         public void focusLost(FocusEvent e)
         {
            CL_Parameters.set("BACKUPGSM",m_txtBackup.getText());
         }
      });
      // Filled after the listener is attached; setText does not move focus, so loading the value
      // does not write it back.
      m_txtBackup.setText(CL_Parameters.get("BACKUPGSM"));

      pnlBackup.add(m_btnBackup = CL_AWT.createButton120(">>>"));
      // An empty number only turns the field red and sends nothing. Otherwise the bean's text,
      // binary flag and PDU are forwarded, not the possibly edited text in the editor.
      m_btnBackup.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            m_txtBackup.setBackground(Color.WHITE);
            if(m_txtBackup.getText().equals(""))
            {
               m_txtBackup.setBackground(Color.RED);
            }
            else
            {
               // Set before the call, which runs on the event thread, and cleared before the
               // checks below; if the controller's getSmsDisplayDlg is this dialog, leaving it
               // true would keep the service from ever being stopped.
               m_isRunning = true;

               if(m_controller.getPrivoRo().sendMessage(m_txtBackup.getText(),m_bsr.getMessage(),m_bsr.getIsBinary(),m_bsr.getPDU(),false))
               {
                  m_isRunning = false;

                  // The service is stopped only when all six dialogs report not running; the
                  // success and failure branches differ only in which message is shown afterwards.
                  if(!m_controller.getBatchObranixDlg().isRunning() &&
                        !m_controller.getObranixDlg().isRunning() &&
                        !m_controller.getReceptionDlg().isRunning() &&
                        !m_controller.getSmsAddDlg().isRunning() &&
                        !m_controller.getSmsUpdateDlg().isRunning() &&
                        !m_controller.getSmsDisplayDlg().isRunning())
                     m_controller.getPrivoRo().stopService();

                  CL_OptionPane.showMessageDialog(m_controller,CL_AWT.createLabel(CL_Translations.translateByID(7,CL_Application.m_sLang)),"FastSmser",JOptionPane.INFORMATION_MESSAGE);
               }
               else
               {
                  m_isRunning = false;

                  if(!m_controller.getBatchObranixDlg().isRunning() &&
                        !m_controller.getObranixDlg().isRunning() &&
                        !m_controller.getReceptionDlg().isRunning() &&
                        !m_controller.getSmsAddDlg().isRunning() &&
                        !m_controller.getSmsUpdateDlg().isRunning() &&
                        !m_controller.getSmsDisplayDlg().isRunning())
                     m_controller.getPrivoRo().stopService();

                  CL_OptionPane.showMessageDialog(m_controller,CL_AWT.createLabel(CL_Translations.translateByID(8,CL_Application.m_sLang)),"FastSmser",JOptionPane.ERROR_MESSAGE);
               }
            }
         }
      });

      c.gridx = 0;
      c.gridy = 7;
      c.gridwidth = 2;
      pnlCenter.add(pnlBackup,c);

      this.getContentPane().add(pnlCenter,BorderLayout.CENTER);

      JPanel pnlSouth = new JPanel();
      pnlSouth.add(m_btnSave = CL_AWT.createButton120(this,CL_Translations.translateByID(58,CL_Application.m_sLang)));
      pnlSouth.add(m_btnCancel = CL_AWT.createButton120(this,CL_Translations.translateByID(59,CL_Application.m_sLang)));

      this.getContentPane().add(pnlSouth,BorderLayout.SOUTH);

      this.pack();
      this.setResizable(false);
      this.setVisible(false);
   }

   /**
    * Loads one SMS into the view and keeps the bean for Save and forwarding; the title is a
    * translated prefix followed by the bean's EFS value in brackets, for example prefix "[X]" when
    * EFS is X.
    */
   public void setSms(CL_BeanSmsRecepted _bsr)
   {
      m_bsr = _bsr;
      this.setTitle(CL_Translations.translateByID(2,CL_Application.m_sLang)+" ["+_bsr.getEFS()+"]");
      m_lblDate.setText(_bsr.getDate());
      m_taaMessage.setText(_bsr.getMessage());
      m_chkBinary.setSelected(_bsr.getIsBinary());
   }

   /**
    * Only empty text is rejected; the background is reset first so an earlier red mark clears.
    */
   private boolean controls()
   {
      boolean ok = true;

      m_taaMessage.setBackground(Color.WHITE);
      if(m_taaMessage.getText().equals(""))
      {
         ok = false;
         m_taaMessage.setBackground(Color.RED);
      }

      return ok;
   }

   /**
    * Cancel discards editor changes because only Save touches the bean. Save changes the shared
    * bean in place before the database update, then refreshes the reception list and hides the
    * dialog.
    */
   public void actionPerformed(ActionEvent e)
   {
      if(e.getSource() == m_btnCancel)
      {
         this.setVisible(false);
      }
      else if(e.getSource() == m_btnSave)
      {
         if(controls())
         {
            m_bsr.setMessage(m_taaMessage.getText());
            CL_SmsRecepted.updateRecordByID(m_bsr);
            m_controller.getReceptionDlg().displayMessages();

            this.setVisible(false);
         }
      }
   }

   /**
    * Clears only the message text; the date label, the binary checkbox and the stored bean keep
    * their previous values.
    */
   public void initialize()
   {
      m_taaMessage.setText("");
   }

   public boolean isRunning()
   {
      return m_isRunning;
   }
}
