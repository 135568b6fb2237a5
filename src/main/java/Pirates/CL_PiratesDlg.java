/*
 * Builds a fixed-size dialog, centred on the screen, with a translated heading, a 130x130 image
 * and a read-only wrapping text block taken from the translations. The window's close button is
 * disabled, and the constructor never shows the dialog, so both showing and hiding are left to
 * whoever holds the instance.
 */
package Pirates;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CL_PiratesDlg extends JDialog implements CL_Constants
{
   private static final long serialVersionUID = 1L;

   public CL_PiratesDlg()
   {
      this.setFont(FONT_ARIAL_PLAIN_13);
      this.setTitle("xxx PIRATE xxx");
      this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));
      // Clicking the window's close button has no effect, so only code can hide or dispose of this
      // dialog.
      this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      
      JPanel pnl = new JPanel();
      pnl.setLayout(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();      
            
      // Grid cells: heading at column 0 row 0, image at column 0 row 1, text at column 1 row 1;
      // the same constraints object is reused with only gridx and gridy changed.
      c.fill = GridBagConstraints.HORIZONTAL;
      c.ipadx = 3;
      c.ipady = 3;
      
      c.gridx = 0;
      c.gridy = 0;
      pnl.add(CL_AWT.createLabelB24(CL_Translations.translateByID(189,CL_Application.m_sLang)),c);
      
      c.gridx = 0;
      c.gridy = 1;
      JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/pirate.gif")));
      lblImg.setPreferredSize(new Dimension(130,130));
      pnl.add(lblImg,c);
      
      c.gridx = 1;
      c.gridy = 1;
      
      JTextArea taa = new JTextArea(CL_Translations.translateByID(190,CL_Application.m_sLang));

      // Only the language code "ARA" switches the text to right-to-left; every other code keeps
      // the default orientation.
      if(CL_Application.m_sLang.equals("ARA"))
      	taa.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
      
      taa.setFont(FONT_ARIAL_PLAIN_13);
      taa.setEditable(false);
      taa.setLineWrap(true);            
      JScrollPane scroll = new JScrollPane(taa);
      // A fixed 500x100 viewport, so a long translated text wraps and scrolls instead of growing
      // the dialog.
      scroll.setPreferredSize(new Dimension(500,100));
      pnl.add(scroll,c);
      
      this.getContentPane().add(pnl);
      
      this.pack();
      this.setResizable(false);
      // Passing null centres the dialog on the screen, and pack must run first so the size is
      // known.
      this.setLocationRelativeTo(null);
   }
}
