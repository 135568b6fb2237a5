/*
 * Modal dialog that adds one record through CL_Sondages.addRecord from a single text field. Add
 * runs controls, stores the text, hides the dialog and asks the controller's sondages dialog to
 * redisplay its list; Cancel only hides. Invalid input leaves the dialog open with the field
 * painted red.
 */
package Reception;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Sondages;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CL_AddSondageDialog extends JDialog implements ActionListener, CL_Constants
{
   private static final long serialVersionUID = -7821497888177722419L;
   private CL_Controller m_controller = null;

   private JButton m_btnAdd = null;
   private JButton m_btnCancel = null;

   private JTextField m_txtSondage = null;

   public CL_AddSondageDialog(CL_Controller _controller)
   {
      this.setFont(FONT_ARIAL_PLAIN_13);
      this.setTitle(CL_Translations.translateByID(186,CL_Application.m_sLang));
      this.setIconImage(Toolkit.getDefaultToolkit().getImage("Images/splashimage.gif"));
      // Modal, so a caller's setVisible(true) blocks until Add or Cancel hides the dialog.
      this.setModal(true);

      m_controller = _controller;

      JPanel pnlC = new JPanel();
      pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(135,CL_Application.m_sLang)));
      pnlC.add(m_txtSondage = CL_AWT.createTextField200());
      this.getContentPane().add(pnlC,BorderLayout.CENTER);

      JPanel pnlS = new JPanel();
      pnlS.add(m_btnAdd = CL_AWT.createButton120(this,CL_Translations.translateByID(58,CL_Application.m_sLang)));
      pnlS.add(m_btnCancel = CL_AWT.createButton120(this,CL_Translations.translateByID(59,CL_Application.m_sLang)));
      this.getContentPane().add(pnlS,BorderLayout.SOUTH);

      this.setResizable(false);
      this.setVisible(false);
      this.pack();

      m_txtSondage.setBackground(Color.WHITE);
   }

   /**
    * Resets the background to white first, so a red mark from an earlier attempt clears once the
    * input is valid. It rejects empty text and any text containing ";", for example "a;b" turns
    * the field red and returns false. Only the exact empty string counts as empty, so text made
    * only of spaces passes.
    */
   private boolean controls()
   {
      boolean bOK = true;

      m_txtSondage.setBackground(Color.WHITE);
      if(m_txtSondage.getText().equals(""))
      {
         m_txtSondage.setBackground(Color.RED);
         bOK = false;
      }
      else if(m_txtSondage.getText().contains(";"))
      {
         m_txtSondage.setBackground(Color.RED);
         bOK = false;
      }
     
      return bOK;
   }

   public void actionPerformed(ActionEvent e)
   {
      if(e.getSource() == m_btnCancel)
      {
         this.setVisible(false);
      }
      else if(e.getSource() == m_btnAdd)
      {
          // Store, hide, then refresh, so the redisplayed list already contains the new record;
          // the field is not cleared, so the next opening still shows the last text entered.
          if(controls())
          {
             CL_Sondages.addRecord(m_txtSondage.getText());
             this.setVisible(false);
             m_controller.getSondagesDlg().displayAll();
          }
      }
   }
}
