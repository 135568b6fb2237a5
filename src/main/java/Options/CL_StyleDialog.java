/*
 * Lets the user choose the interface language, a look-and-feel name and a date order, all stored
 * in CL_Parameters under LANG, STYLE and DATEFORMAT_IS_FR. The constructor builds a 3x2 grid of
 * label and combo pairs with a save button below, then loads the stored values through
 * restoreParameters and leaves the frame hidden. Save writes the combos back through
 * updateParameters, hides the frame and shows an information message anchored on the controller.
 */
package Options;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class CL_StyleDialog extends JInternalFrame implements CL_Constants, ActionListener
{
   private static final long serialVersionUID = 4790804931016682934L;
   private CL_Controller m_controller = null;

   private JButton m_btnSave = null;

   private JComboBox<String> m_cboLang = null;
   private JComboBox<String> m_cboStyle = null;
   private JComboBox<String> m_cboDates = null;

   public CL_StyleDialog(CL_Controller _controller)
   {
      this.setFont(FONT_ARIAL_PLAIN_13);
      this.setTitle(CL_Translations.translateByID(47,CL_Application.m_sLang));
      this.setFrameIcon(new ImageIcon(CL_Path.getDefault()+"Images/fastsmser_ico.gif"));

      m_controller = _controller;


      JPanel pnlC = new JPanel();

      pnlC.setLayout(new GridLayout(3,2,3,3));


      pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(50,CL_Application.m_sLang)));

      m_cboLang = CL_AWT.createCombo120();
      // Languages are added in the order selectAll returns them, and both restoreParameters and
      // updateParameters treat the combo index as the language ID, so position i in this list must
      // hold the language whose ID is i.
      ArrayList<CL_BeanLanguage> al = CL_Languages.selectAll();
      for(int i=0;i<al.size();i++)
         m_cboLang.addItem(al.get(i).getCountry());
      pnlC.add(m_cboLang);


      pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(51,CL_Application.m_sLang)));

      // The chosen name is stored as text in STYLE, and restoreParameters reselects it by matching
      // that text, so renaming an entry here breaks the match with values already saved.
      final String[] styleList = {
         "Java",
         "Windows",
         "Motif",
         "GTK",
         "Kunststoff",
         "MacOS"};

      m_cboStyle = CL_AWT.createCombo120(styleList);
      pnlC.add(m_cboStyle);


      pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(95,CL_Application.m_sLang)));

      // Index 0 (day first) is saved as DATEFORMAT_IS_FR true and index 1 as false, so reordering
      // these entries would invert the saved setting.
      final String[] dateList = {
         "dd/MM/yyyy",
         "MM/dd/yyyy"};

      m_cboDates = CL_AWT.createCombo120(dateList);
      pnlC.add(m_cboDates);

      this.getContentPane().add(pnlC,BorderLayout.CENTER);


      JPanel pnlS = new JPanel();

      pnlS.add(m_btnSave = CL_AWT.createButton120(this,CL_Translations.translateByID(58,CL_Application.m_sLang)));

      this.getContentPane().add(pnlS,BorderLayout.SOUTH);

      // Must come after all three combos exist, because it sets their selections directly.
      this.restoreParameters();

      this.pack();
      this.setResizable(false);
      this.setVisible(false);
   }

   /**
    * Public so stored values can be pushed back into the combos at any time. Boolean.parseBoolean
    * gives false for anything other than "true" in any case, including null, so a missing
    * DATEFORMAT_IS_FR selects month first.
    */
   public void restoreParameters()
   {
      m_cboLang.setSelectedIndex(CL_Languages.selectByCode(CL_Parameters.get("LANG")).getID());
      m_cboStyle.setSelectedItem(CL_Parameters.get("STYLE"));
      if(Boolean.parseBoolean(CL_Parameters.get("DATEFORMAT_IS_FR")))
         m_cboDates.setSelectedIndex(0);
      else
         m_cboDates.setSelectedIndex(1);
   }

   /**
    * Inverse of restoreParameters: for example, picking "MM/dd/yyyy" gives index 1, so
    * DATEFORMAT_IS_FR is stored as the string "false".
    */
   private void updateParameters()
   {
      CL_Parameters.set("LANG",CL_Languages.selectByID(m_cboLang.getSelectedIndex()).getCode());
      CL_Parameters.set("STYLE",m_cboStyle.getSelectedItem().toString());
      CL_Parameters.set("DATEFORMAT_IS_FR",""+(m_cboDates.getSelectedIndex() == 0));
   }

   /**
    * Only the save button is registered with this listener; other sources are ignored.
    */
   public void actionPerformed(ActionEvent e)
   {
      if(e.getSource() == m_btnSave)
      {
         this.updateParameters();
         this.setVisible(false);
         CL_OptionPane.showMessageDialog(m_controller,CL_AWT.createLabel(CL_Translations.translateByID(52,CL_Application.m_sLang)),"FastSmser",JOptionPane.INFORMATION_MESSAGE);
      }
   }
}
