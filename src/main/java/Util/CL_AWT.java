/*
 * Builds the Swing components of the dialogs with one shared look: every factory sets a font from
 * CL_Constants and, when given a width above zero, a fixed preferred width, all through init.
 * Labels pass through label, which also colours the text blue. Buttons pass through button, which
 * attaches the listener only when one is given. Each call returns a new component and keeps no
 * state, so callers add items, text or listeners afterwards.
 */
package Util;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.MaskFormatter;

/**
 * Factories of the Swing components used by the dialogs. The number in a name is the preferred
 * width in pixels (the height stays natural); B = bold, B24 = bold 24 pt, M16/M18 = bold 16/18 pt,
 * R = right-aligned, C = centred. Labels are blue.
 */
public class CL_AWT implements CL_Constants
{
   // Font and, when _iWidth > 0, the preferred width (an empty label keeps one line of height)
   private static <T extends JComponent> T init(T _c, Font _font, int _iWidth)
   {
      // The font is set first so that the preferred height read just below is measured with it;
      // swapping the steps would size the component for its previous font.
      _c.setFont(_font);
      // A width of 0, as in createLabel, createLabelB and createCheckBox, leaves the preferred
      // size unset, so the layout sizes the component by its content.
      if(_iWidth > 0)
         _c.setPreferredSize(new Dimension(_iWidth, Math.max(_c.getPreferredSize().height, _c.getFontMetrics(_font).getHeight())));
      // Returns the same instance typed as the caller's class, so the factories need no cast.
      return _c;
   }

   private static JLabel label(String _sText, Font _font, int _iWidth, int _iAlign)
   {
      // The alignment argument sets where the text sits inside the fixed width; LEADING follows
      // the component orientation.
      JLabel lbl = new JLabel(_sText, _iAlign);
      lbl.setForeground(Color.BLUE);
      return init(lbl, _font, _iWidth);
   }

   private static JButton button(ActionListener _al, String _sText, Font _font, int _iWidth)
   {
      JButton btn = new JButton(_sText);
      // A null listener is allowed: createButton120(String) passes null and the caller adds its
      // listener itself.
      if(_al != null)
         btn.addActionListener(_al);
      return init(btn, _font, _iWidth);
   }

   // Labels

   public static JLabel createLabel(String _sText) { return label(_sText, FONT_ARIAL_PLAIN_13, 0, SwingConstants.LEADING); }
   public static JLabel createLabel120(String _sText) { return label(_sText, FONT_ARIAL_PLAIN_13, 120, SwingConstants.LEADING); }
   public static JLabel createLabel200(String _sText) { return label(_sText, FONT_ARIAL_PLAIN_13, 200, SwingConstants.LEADING); }
   public static JLabel createLabel300(String _sText) { return label(_sText, FONT_ARIAL_PLAIN_13, 300, SwingConstants.LEADING); }
   public static JLabel createLabel400(String _sText) { return label(_sText, FONT_ARIAL_PLAIN_13, 400, SwingConstants.LEADING); }
   public static JLabel createLabel500(String _sText) { return label(_sText, FONT_ARIAL_PLAIN_13, 500, SwingConstants.LEADING); }
   public static JLabel createLabel120B(String _sText) { return label(_sText, FONT_ARIAL_BOLD_13, 120, SwingConstants.LEADING); }
   public static JLabel createLabel200B(String _sText) { return label(_sText, FONT_ARIAL_BOLD_13, 200, SwingConstants.LEADING); }
   public static JLabel createLabel400B(String _sText) { return label(_sText, FONT_ARIAL_BOLD_13, 400, SwingConstants.LEADING); }
   public static JLabel createLabel120B24(String _sText) { return label(_sText, FONT_ARIAL_BOLD_24, 120, SwingConstants.LEADING); }
   /**
    * Right alignment places the text against the right edge of its 120 pixels.
    */
   public static JLabel createLabel120R(String _sText) { return label(_sText, FONT_ARIAL_PLAIN_13, 120, SwingConstants.RIGHT); }
   public static JLabel createLabel400C(String _sText) { return label(_sText, FONT_ARIAL_PLAIN_13, 400, SwingConstants.CENTER); }
   public static JLabel createLabel200M16(String _sText) { return label(_sText, FONT_ARIAL_BOLD_16, 200, SwingConstants.LEADING); }
   public static JLabel createLabel200M18(String _sText) { return label(_sText, FONT_ARIAL_BOLD_18, 200, SwingConstants.LEADING); }
   public static JLabel createLabelB(String _sText) { return label(_sText, FONT_ARIAL_BOLD_13, 0, SwingConstants.LEADING); }
   public static JLabel createLabelB24(String _sText) { return label(_sText, FONT_ARIAL_BOLD_24, 0, SwingConstants.LEADING); }

   // Text fields

   public static JTextField createTextField100C(String _sText)
   {
      // The initial text comes through the constructor and is centred within the 100 pixels.
      JTextField txt = new JTextField(_sText);
      txt.setHorizontalAlignment(SwingConstants.CENTER);
      return init(txt, FONT_ARIAL_PLAIN_13, 100);
   }

   /**
    * Built without text or column count, so the width comes only from the preferred size set by
    * init.
    */
   public static JTextField createTextField120() { return init(new JTextField(), FONT_ARIAL_PLAIN_13, 120); }
   public static JTextField createTextField200() { return init(new JTextField(), FONT_ARIAL_PLAIN_13, 200); }
   public static JTextField createTextField300() { return init(new JTextField(), FONT_ARIAL_PLAIN_13, 300); }

   public static JTextField createTextField300L()
   {
      JTextField txt = new JTextField();
      // LEFT, unlike the text field's default LEADING, keeps the text on the left even under a
      // right-to-left orientation.
      txt.setHorizontalAlignment(SwingConstants.LEFT);
      return init(txt, FONT_ARIAL_PLAIN_13, 300);
   }

   public static JPasswordField createPasswordField50() { return init(new JPasswordField(), FONT_ARIAL_PLAIN_13, 50); }

   // Mask field ('#' digit); a bad mask gives a plain field
   public static JFormattedTextField createFormattedTextField170(String _sMask)
   {
      JFormattedTextField txt;
      try
      {
         // MaskFormatter rejects an invalid mask with ParseException; each '#' position takes one
         // digit and the placeholder fills the positions not typed yet, so a mask such as
         // ##/##/#### first shows __/__/____.
         MaskFormatter mf = new MaskFormatter(_sMask);
         mf.setPlaceholderCharacter('_');
         txt = new JFormattedTextField(mf);
      }
      catch(ParseException e)
      {
         // The fallback field has no formatter, so any text is accepted.
         txt = new JFormattedTextField();
      }
      return init(txt, FONT_ARIAL_PLAIN_13, 170);
   }

   // Combos

   public static JComboBox<String> createCombo100() { return init(new JComboBox<String>(), FONT_ARIAL_PLAIN_13, 100); }
   /**
    * These combos start empty; the caller fills their model.
    */
   public static JComboBox<String> createCombo120() { return init(new JComboBox<String>(), FONT_ARIAL_PLAIN_13, 120); }
   public static JComboBox<String> createCombo300() { return init(new JComboBox<String>(), FONT_ARIAL_PLAIN_13, 300); }
   public static JComboBox<String> createCombo400() { return init(new JComboBox<String>(), FONT_ARIAL_PLAIN_13, 400); }
   public static JComboBox<String> createCombo500() { return init(new JComboBox<String>(), FONT_ARIAL_PLAIN_13, 500); }
   public static JComboBox<String> createCombo600() { return init(new JComboBox<String>(), FONT_ARIAL_PLAIN_13, 600); }
   /**
    * This overload builds the model from the given array.
    */
   public static JComboBox<String> createCombo120(String[] _items) { return init(new JComboBox<String>(_items), FONT_ARIAL_PLAIN_13, 120); }

   // Buttons

   // No margin, so the text fits in 40 pixels
   public static JButton createButton40(ActionListener _al, String _sText) { JButton btn = button(_al, _sText, FONT_ARIAL_PLAIN_13, 40); btn.setMargin(new Insets(0, 0, 0, 0)); return btn; }
   public static JButton createButton100(ActionListener _al, String _sText) { return button(_al, _sText, FONT_ARIAL_PLAIN_13, 100); }
   public static JButton createButton100B(ActionListener _al, String _sText) { return button(_al, _sText, FONT_ARIAL_BOLD_13, 100); }
   public static JButton createButton120(ActionListener _al, String _sText) { return button(_al, _sText, FONT_ARIAL_PLAIN_13, 120); }
   public static JButton createButton200(ActionListener _al, String _sText) { return button(_al, _sText, FONT_ARIAL_PLAIN_13, 200); }
   public static JButton createButton300(ActionListener _al, String _sText) { return button(_al, _sText, FONT_ARIAL_PLAIN_13, 300); }
   public static JButton createButton400(ActionListener _al, String _sText) { return button(_al, _sText, FONT_ARIAL_PLAIN_13, 400); }
   public static JButton createButton120(String _sText) { return button(null, _sText, FONT_ARIAL_PLAIN_13, 120); }

   // Check boxes

   public static JCheckBox createCheckBox() { return init(new JCheckBox(), FONT_ARIAL_PLAIN_13, 0); }
   /**
    * A check box with text takes a fixed width, and the text is drawn in the given font beside the
    * box.
    */
   public static JCheckBox createCheckBox120B(String _sText) { return init(new JCheckBox(_sText), FONT_ARIAL_BOLD_13, 120); }
   public static JCheckBox createCheckBox300(String _sText) { return init(new JCheckBox(_sText), FONT_ARIAL_PLAIN_13, 300); }
   public static JCheckBox createCheckBox300B(String _sText) { return init(new JCheckBox(_sText), FONT_ARIAL_BOLD_13, 300); }
   public static JCheckBox createCheckBox400(String _sText) { return init(new JCheckBox(_sText), FONT_ARIAL_PLAIN_13, 400); }
   public static JCheckBox createCheckBox400B(String _sText) { return init(new JCheckBox(_sText), FONT_ARIAL_BOLD_13, 400); }
}
