/*
 * Wraps JOptionPane for message and confirmation boxes, passing arguments straight through, and
 * builds an input box whose text field uses the dialogs' font.
 */
package Util;

import Constants.CL_Constants;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Message, confirmation and input boxes over JOptionPane.
 */
public class CL_OptionPane implements CL_Constants
{
   public static void showMessageDialog(Component _parent, Object _message, String _sTitle, int _iType)
   {
      JOptionPane.showMessageDialog(_parent, _message, _sTitle, _iType);
   }

   public static int showConfirmDialog(Component _parent, Object _message, String _sTitle, int _iOptionType)
   {
      return JOptionPane.showConfirmDialog(_parent, _message, _sTitle, _iOptionType);
   }

   // The message above a text field of _iColumns holding _sInitial; null when not confirmed by OK
   public static String showInputDialog(Component _parent, String _sTitle, Object _message, String _sInitial, int _iColumns)
   {
      JTextField txt = new JTextField(_sInitial, _iColumns);
      txt.setFont(FONT_ARIAL_PLAIN_13);

      // The message and the field go in as an array, so the pane stacks them, message above field.
      JOptionPane pane = new JOptionPane(new Object[] {_message, txt}, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
      JDialog dlg = pane.createDialog(_parent, _sTitle);
      // The dialog from createDialog is modal, so this returns only once the box is closed.
      dlg.setVisible(true);
      dlg.dispose();

      Object value = pane.getValue();
      // Any value other than OK_OPTION gives null, including a non-Integer value when the box is
      // closed without a button.
      if(value instanceof Integer && ((Integer)value).intValue() == JOptionPane.OK_OPTION)
         return txt.getText();
      return null;
   }
}
