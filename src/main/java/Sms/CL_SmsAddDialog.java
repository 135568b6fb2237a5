/*
 * Swing internal frame for composing a new SMS template. It offers a wrapped text area with a live
 * character count, buttons that insert placeholder tags at the caret, and flash and multimedia
 * options. Every button click goes to actionPerformed, which dispatches on the event source. The
 * save buttons and the test button first run controls(), which paints bad fields red. Only then
 * does save store a CL_BeanSms under CL_Sms.nextID(), or test send the message through the
 * controller's sending service. The multimedia checkbox swaps the text area between the typed
 * text, held in m_sTexteMem, and the chosen file path.
 */
package Sms;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Sms;
import Application.Model.CL_Translations;

import Bean.CL_BeanSms;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_File;
import Util.CL_Filter;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The buttons are built with this as their first argument, and actionPerformed tells them apart by
 * comparing the event source against each button field.
 */
public class CL_SmsAddDialog extends JInternalFrame implements
		ActionListener, CL_Constants {

	private static final long serialVersionUID = -7275238737778549183L;

	/**
	 * Owner of the dialog: parent for every popup, target of refreshAll after a save, and the
	 * route to the sending service and to the other dialogs whose running state is checked.
	 */
	private CL_Controller m_controller = null;

	private JTextArea m_taaTexte = null;
	private JLabel m_lblCharacters = null;
	private JButton m_btnSave = null;
	private JButton m_btnSaveQuit = null;
	private JButton m_btnTest = null;
	private JButton m_btnCancel = null;
	private JButton m_btnPathMultimedia = null;
	private JTextField m_txtPathMultimedia = null;
	/**
	 * Last file picked in the chooser, passed back so the next browse starts from it; null until
	 * the first successful pick.
	 */
	private File m_fDirectory = null;
	/**
	 * Shows the chosen file's size as formatted by giga, or "0 Ko" when there is no valid file.
	 */
	private JLabel m_lblLength = null;
	private JCheckBox m_chkFlashSms = null;
	private JCheckBox m_chkMultimedia = null;
	/**
	 * Kept between test sends so the number prompt is prefilled with the last number entered.
	 */
	private String m_sPhoneDestination = "";
	private JButton m_btnInsert0 = null;
	private JButton m_btnInsert1 = null;
	private JButton m_btnInsert2 = null;
	private JButton m_btnInsert3 = null;
	private JButton m_btnInsert4 = null;
	private JButton m_btnInsert5 = null;
	private JButton m_btnInsert6 = null;
	private JButton m_btnInsert7 = null;
	private JButton m_btnInsert8 = null;
	private JButton m_btnInsert9 = null;
	private JButton m_btnInsert10 = null;
	private JButton m_btnSTOP = null;
	/**
	 * True only while a test send is in progress inside actionPerformed; exposed through isRunning
	 * for the service-stop check.
	 */
	private boolean m_isRunning = false;
	/**
	 * Typed text saved when multimedia is checked, so unchecking can put it back in place of the
	 * file path.
	 */
	private String m_sTexteMem = "";

	public CL_SmsAddDialog(CL_Controller _controller) {
		setFont(CL_Constants.FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(13, CL_Application.m_sLang));
		setFrameIcon(new ImageIcon(CL_Path.getDefault()
				+ "Images/fastsmser_ico.gif"));
		m_controller = _controller;

		// Panel
		JPanel pnl = new JPanel();
		// One constraints object is reused for the whole grid; each add only resets gridx and
		// gridy, so fill, anchor and padding carry over to every cell.
		pnl.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 3;
		c.ipady = 3;

		// Texts
		JPanel pnlText = new JPanel();
		pnlText.setLayout(new GridBagLayout());
		GridBagConstraints cText = new GridBagConstraints();
		cText.fill = GridBagConstraints.NONE;
		cText.anchor = GridBagConstraints.WEST;
		cText.ipadx = 3;
		cText.ipady = 3;
		cText.gridx = 0;
		cText.gridy = 0;
		pnlText.add(
				CL_AWT.createLabel120(CL_Translations.translateByID(55,
						CL_Application.m_sLang)), cText);
		cText.gridx = 0;
		cText.gridy = 1;
		pnlText.add(new JLabel(" "), cText);
		cText.gridx = 0;
		cText.gridy = 2;
		// Counter starts at "0" and is rewritten by the key listener and by every code path that
		// calls setText on the text area.
		pnlText.add(m_lblCharacters = CL_AWT.createLabel120B24("0"), cText);

		// Add it!
		c.gridx = 0;
		c.gridy = 0;
		pnl.add(pnlText, c);

		// Texte
		m_taaTexte = new JTextArea("");
		m_taaTexte.setLineWrap(true);
		// Arabic is the one language that gets right-to-left orientation in the text area.
		if (CL_Application.m_sLang.equals("ARA"))
			m_taaTexte.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		m_taaTexte.setFont(CL_Constants.FONT_ARIAL_BOLD_13);
		// Only keyReleased does work, so the count is read after the keystroke has changed the
		// text. For example, typing a fifth character shows 5.
		m_taaTexte.addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent e) {
			}

			@Override
			public void keyReleased(KeyEvent e) {
				m_lblCharacters.setText(""
						+ m_taaTexte.getText().length());
			}

			@Override
			public void keyPressed(KeyEvent e) {
			}
		});
		JScrollPane scrollTexte = new JScrollPane(m_taaTexte,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// Fixed 330 by 330 view; line wrap plus the disabled horizontal bar keep long lines inside
		// this width.
		scrollTexte.setPreferredSize(new Dimension(330, 330));

		// Add it!
		c.gridx = 1;
		c.gridy = 0;
		pnl.add(scrollTexte, c);

		// Inserts
		JPanel pnlInserts = new JPanel();
		// Thirteen rows hold the eleven insert buttons, one spacer label and the STOP button, in
		// that order.
		pnlInserts.setLayout(new GridLayout(13, 1, 3, 3));
		// The tag each button inserts is chosen in actionPerformed by the button field, not by the
		// translated label.
		pnlInserts.add(m_btnInsert0 = CL_AWT
				.createButton100(this, CL_Translations.translateByID(36,
						CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert1 = CL_AWT
				.createButton100(this, CL_Translations.translateByID(38,
						CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert2 = CL_AWT
				.createButton100(this, CL_Translations.translateByID(37,
						CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert3 = CL_AWT
				.createButton100(this, CL_Translations.translateByID(39,
						CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert4 = CL_AWT
				.createButton100(this, CL_Translations.translateByID(40,
						CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert5 = CL_AWT
				.createButton100(this, CL_Translations.translateByID(41,
						CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert6 = CL_AWT
				.createButton100(this, CL_Translations.translateByID(43,
						CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert7 = CL_AWT
				.createButton100(this, CL_Translations.translateByID(42,
						CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert8 = CL_AWT
				.createButton100(this, CL_Translations.translateByID(44,
						CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert9 = CL_AWT
				.createButton100(this, CL_Translations.translateByID(34,
						CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert10 = CL_AWT
				.createButton100(this, CL_Translations.translateByID(45,
						CL_Application.m_sLang)));
		pnlInserts.add(new JLabel(" "));
		pnlInserts.add(m_btnSTOP = CL_AWT.createButton100B(this, "STOP"));
		m_btnSTOP.setForeground(Color.ORANGE);

		// Add it!
		c.gridx = 2;
		c.gridy = 0;
		pnl.add(pnlInserts, c);

		// Empty
		c.gridx = 0;
		c.gridy = 1;
		pnl.add(new JLabel(" "), c);

		// Options
		c.gridx = 0;
		c.gridy = 2;
		pnl.add(
				CL_AWT.createLabel120B(CL_Translations.translateByID(5,
						CL_Application.m_sLang)), c);

		// Flash
		c.gridx = 0;
		c.gridy = 3;
		pnl.add(m_chkFlashSms = CL_AWT.createCheckBox120B("FlashSMS"), c);

		// Multimedia
		c.gridx = 0;
		c.gridy = 4;
		pnl.add(
				m_chkMultimedia = CL_AWT.createCheckBox120B(CL_Translations
						.translateByID(88, CL_Application.m_sLang)), c);
		// Runs on every change of selection, including the setSelected(false) call made by
		// initialize when the box was checked.
		m_chkMultimedia.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// While multimedia is on, the text area is disabled and shows the file path, so
				// the counter then counts the path's characters.
				m_taaTexte.setEnabled(!m_chkMultimedia.isSelected());
				if (m_chkMultimedia.isSelected()) {
					// The typed text is stored before the area is overwritten with the path;
					// without this, unchecking would lose it.
					m_sTexteMem = m_taaTexte.getText();
					m_taaTexte.setText(m_txtPathMultimedia.getText());
					m_lblCharacters.setText(""
							+ m_taaTexte.getText().length());
					m_btnInsert0.setEnabled(false);
					m_btnInsert1.setEnabled(false);
					m_btnInsert2.setEnabled(false);
					m_btnInsert3.setEnabled(false);
					m_btnInsert4.setEnabled(false);
					m_btnInsert5.setEnabled(false);
					m_btnInsert6.setEnabled(false);
					m_btnInsert7.setEnabled(false);
					m_btnInsert8.setEnabled(false);
					m_btnInsert9.setEnabled(false);
					m_btnInsert10.setEnabled(false);
					m_btnSTOP.setEnabled(false);
				} else {
					m_taaTexte.setText(m_sTexteMem);
					m_lblCharacters.setText(""
							+ m_taaTexte.getText().length());
					m_btnInsert0.setEnabled(true);
					m_btnInsert1.setEnabled(true);
					m_btnInsert2.setEnabled(true);
					m_btnInsert3.setEnabled(true);
					m_btnInsert4.setEnabled(true);
					m_btnInsert5.setEnabled(true);
					m_btnInsert6.setEnabled(true);
					m_btnInsert7.setEnabled(true);
					m_btnInsert8.setEnabled(true);
					m_btnInsert9.setEnabled(true);
					m_btnInsert10.setEnabled(true);
					m_btnSTOP.setEnabled(true);
				}
				// The path field and browse button follow the checkbox, so a path can be picked
				// only in multimedia mode.
				m_txtPathMultimedia.setEnabled(m_chkMultimedia.isSelected());
				m_btnPathMultimedia
						.setEnabled(m_chkMultimedia.isSelected());
			}
		});
		c.gridx = 1;
		c.gridy = 4;
		// Starts disabled to match the unchecked multimedia box.
		pnl.add(m_txtPathMultimedia = CL_AWT.createTextField300(), c);
		m_txtPathMultimedia.setEnabled(false);
		c.gridx = 2;
		c.gridy = 4;
		pnl.add(
				m_btnPathMultimedia = CL_AWT.createButton100(this,
						CL_Translations.translateByID(74,
								CL_Application.m_sLang)), c);
		m_btnPathMultimedia.setEnabled(false);
		c.gridx = 1;
		c.gridy = 5;
		pnl.add(m_lblLength = CL_AWT.createLabel120B("0 Ko"), c);
		c.gridx = 2;
		c.gridy = 5;
		// The displayed limit matches the 600000-byte check in controls.
		pnl.add(CL_AWT.createLabel120R("(< 600 ko)"), c);

		// Vide
		c.gridx = 0;
		c.gridy = 6;
		pnl.add(new JLabel(" "), c);

		// Add it!
		getContentPane().add(pnl, BorderLayout.CENTER);

		// Panel
		JPanel pnlS = new JPanel();
		// Bottom row order is Test, Save, Save and quit, Cancel.
		pnlS.add(m_btnTest = CL_AWT.createButton120(this,
				CL_Translations.translateByID(54, CL_Application.m_sLang)));
		pnlS.add(m_btnSave = CL_AWT.createButton120(this,
				CL_Translations.translateByID(58, CL_Application.m_sLang)));
		pnlS.add(m_btnSaveQuit = CL_AWT.createButton200(this,
				CL_Translations.translateByID(48, CL_Application.m_sLang)));
		pnlS.add(m_btnCancel = CL_AWT.createButton120(this,
				CL_Translations.translateByID(59, CL_Application.m_sLang)));

		// Add it!
		getContentPane().add(pnlS, BorderLayout.SOUTH);

		// Pack
		pack();

		// Resize
		setResizable(false);
		// Visible
		setVisible(false);
	}

	/**
	 * Splits the text at the caret and rebuilds it with the tag in between, so the tag lands
	 * wherever the cursor is, even mid-word. The character counter is refreshed too.
	 */
	private void insertTag(String _sTag) {
		// Both caret reads happen before setText, so they see the same position. Example: "Hello
		// world" with the caret at 6 and tag "!!NOM!!" becomes "Hello !!NOM!!world".
		String sText = m_taaTexte.getText();
		m_taaTexte
				.setText(sText.substring(0, m_taaTexte.getCaretPosition()) + _sTag
						+ sText.substring(m_taaTexte.getCaretPosition(), sText
								.length()));
		m_lblCharacters.setText("" + m_taaTexte.getText().length());
	}

	/**
	 * Truncates, without rounding, the float's text to one digit after the point. For example,
	 * 1.5678 gives "1.5", while "2.0" is kept because ".0" is only two characters long.
	 */
	private String dec(float _s) {
		String s = _s + "";
		if (s.indexOf(".") > 0) {
			if (s.substring(s.indexOf("."), s.length()).length() > 2)
				return s.substring(0, s.indexOf(".") + 2);
			else
				return s;
		} else {
			return s;
		}
	}

	/**
	 * Parses a decimal byte count into a float and picks the unit with 1000 as the base. Examples:
	 * "2500000" is above 1000001, so it becomes 2.5 and gives "2.5 Mo"; "1500" gives "1.5 Ko";
	 * "800" gives "800.0 o", since the float is printed directly.
	 */
	private String giga(String _sValue) {
		float f = Long.parseLong(_sValue);
		if (f > 1000 * 1000 * 1000) {// Go
			return dec(f / (1000 * 1000 * 1000)) + " Go";
		} else if (f > 1000 * 1000 + 1) {// Mo
			return dec(f / (1000 * 1000)) + " Mo";
		} else if (f > 1001) {// Ko
			return dec(f / (1000)) + " Ko";
		} else if (f > 0) {// o
			// Counts from 1 to 1001 end up here and keep the float form, such as "512.0 o".
			return f + " o";
		} else {// 0
			return "0 o";
		}
	}

	/**
	 * Exactly one branch runs per click. The eleven insert buttons each add their fixed
	 * placeholder through insertTag. STOP inserts a composed opt-out line with the sender and
	 * recipient placeholders and the translated word for id 2.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Insérer hashtag
		if (e.getSource() == m_btnInsert0)
			insertTag("!!SOCIETE!!");
		// Insérer hashtag
		else if (e.getSource() == m_btnInsert1)
			insertTag("!!PRENOM!!");
		// Insérer hashtag
		else if (e.getSource() == m_btnInsert2)
			insertTag("!!NOM!!");
		// Insérer hashtag
		else if (e.getSource() == m_btnInsert3)
			insertTag("!!ADRESSE!!");
		// Insérer hashtag
		else if (e.getSource() == m_btnInsert4)
			insertTag("!!CP!!");
		// Insérer hashtag
		else if (e.getSource() == m_btnInsert5)
			insertTag("!!VILLE!!");
		// Insérer hashtag
		else if (e.getSource() == m_btnInsert6)
			insertTag("!!TEL!!");
		// Insérer hashtag
		else if (e.getSource() == m_btnInsert7)
			insertTag("!!GSM!!");
		// Insérer hashtag
		else if (e.getSource() == m_btnInsert8)
			insertTag("!!FAX!!");
		// Insérer hashtag
		else if (e.getSource() == m_btnInsert9)
			insertTag("!!EMAIL!!");
		// Insérer hashtag
		else if (e.getSource() == m_btnInsert10)
			insertTag("!!AUTRE!!");
		// Insérer hashtag
		else if (e.getSource() == m_btnSTOP)
			insertTag("GSM : "
					+ "!!FROM_GSM!!"
					+ ","
					+ CL_Translations.translateByID(2,
							CL_Application.m_sLang) + " : STOP "
					+ "!!GSM!!");
		// Chemin multimedia
		else if (e.getSource() == m_btnPathMultimedia) {
			// Chooser filters limit the pick to office documents, images and two video types.
			ArrayList<CL_Filter> alFilters = new ArrayList<CL_Filter>();
			alFilters.add(new CL_Filter("doc", "DOC - Microsoft WORD"));
			alFilters.add(new CL_Filter("docx", "DOCX - Microsoft WORD"));
			alFilters.add(new CL_Filter("xls", "XLS - Microsoft EXCEL"));
			alFilters.add(new CL_Filter("xlsx", "XLSX - Microsoft EXCEL"));
			alFilters.add(new CL_Filter("ppt", "PPT - Microsoft POWERPOINT"));
			alFilters.add(new CL_Filter("pptx", "PPTX - Microsoft POWERPOINT"));
			alFilters.add(new CL_Filter("jpg", "JPG - Image"));
			alFilters.add(new CL_Filter("gif", "GIF - Image"));
			alFilters.add(new CL_Filter("png", "PNG - Image"));
			alFilters.add(new CL_Filter("avi", "AVI - Video AVI"));
			alFilters.add(new CL_Filter("mpg", "MPG - Video MPG"));
			// The chooser opens at the last picked file and returns the chosen File, or null.
			File dir = CL_OptionOpenPane.showOpenDialogFileWithFilters(
					m_controller, new JFileChooser(), alFilters,
					CL_Translations.translateByID(89, CL_Application.m_sLang),
					CL_Translations.translateByID(62, CL_Application.m_sLang),
					m_fDirectory);
			// A null result leaves the path, text and size label as they were.
			if (dir != null) {
				m_fDirectory = dir;
				m_txtPathMultimedia.setText(dir.getPath());
				// A missing file turns the path field red, clears the text and resets the size
				// label. An existing one puts its path in the text area and shows its size; for
				// example, 450000 bytes gives "450.0 Ko".
				if (new File(m_txtPathMultimedia.getText()).exists()) {
					m_txtPathMultimedia.setBackground(Color.WHITE);
					m_taaTexte.setText(dir.getPath());
					m_lblLength.setText(giga(""
							+ new File(m_txtPathMultimedia.getText()).length()));
				} else {
					m_txtPathMultimedia.setBackground(Color.RED);
					m_taaTexte.setText("");
					m_lblLength.setText("0 Ko");
				}
			}
		}
		// Sauvegarde
		else if (e.getSource() == m_btnSave) {
			// Save stores the record with an empty second field, the text, the multimedia flag,
			// the path and the flash flag, then keeps the dialog open. Text already stored is
			// rejected earlier by controls.
			if (controls()) {
				CL_Sms.addRecord(new CL_BeanSms(CL_Sms.nextID(), "",
						m_taaTexte.getText(),
						m_chkMultimedia.isSelected(),
						m_txtPathMultimedia.getText(),
						m_chkFlashSms.isSelected()));
				// Views are refreshed before the confirmation popup, so they already list the new
				// record while it is shown.
				m_controller.refreshAll();
				CL_OptionPane.showMessageDialog(
						m_controller,
						CL_AWT.createLabel(CL_Translations.translateByID(49,
								CL_Application.m_sLang)),
						"FastSmser",
						JOptionPane.INFORMATION_MESSAGE);
			}
		}
		// Sauvegarde puis quitte
		else if (e.getSource() == m_btnSaveQuit) {
			// Save and quit hides the frame before refreshing and shows no confirmation.
			if (controls()) {
				CL_Sms.addRecord(new CL_BeanSms(CL_Sms.nextID(), "",
						m_taaTexte.getText(),
						m_chkMultimedia.isSelected(),
						m_txtPathMultimedia.getText(),
						m_chkFlashSms.isSelected()));
				setVisible(false);
				m_controller.refreshAll();
			}
		}
		// Quitte
		else if (e.getSource() == m_btnCancel) {
			// Cancel only hides the frame; its contents stay until initialize clears them.
			setVisible(false);
		}
		// Teste
		else if (e.getSource() == m_btnTest) {
			// The test uses the same checks as save, so text matching a stored message can't be
			// test-sent either.
			if (controls()) {
				m_sPhoneDestination = CL_OptionPane.showInputDialog(
						m_controller,
						"FastSmser",
						CL_AWT.createLabel(CL_Translations.translateByID(9,
								CL_Application.m_sLang)),
						m_sPhoneDestination, 20);
				// Only a non-null answer from the prompt leads to a send; otherwise nothing
				// changes.
				if (m_sPhoneDestination != null) {
					// Test and both save buttons stay disabled until the send call returns with
					// its success flag.
					m_btnTest.setEnabled(false);
					m_btnSave.setEnabled(false);
					m_btnSaveQuit.setEnabled(false);
					m_isRunning = true;
					boolean ok = m_controller
							.getPrivoRo()
							.sendMessageFile(
									m_sPhoneDestination,
									m_taaTexte.getText(),
									m_chkMultimedia.isSelected(),
									m_txtPathMultimedia.getText(),
									m_chkFlashSms.isSelected());
					if (ok) {
						// The flag is cleared before the check below, so this dialog's own running
						// state no longer counts toward keeping the service alive.
						m_isRunning = false;
						// The service is stopped only when none of the six dialogs reports a send
						// in progress.
						if (!(m_controller.getBatchObranixDlg().isRunning()
								|| m_controller.getObranixDlg().isRunning()
								|| m_controller.getReceptionDlg().isRunning()
								|| m_controller.getSmsAddDlg().isRunning()
								|| m_controller.getSmsUpdateDlg().isRunning() || m_controller
								.getSmsDisplayDlg().isRunning())) {
							m_controller.getPrivoRo().stopService();
						}
						// The message is sended
						CL_OptionPane.showMessageDialog(m_controller,
								CL_AWT.createLabel(CL_Translations
										.translateByID(7,
												CL_Application.m_sLang)),
								"FastSmser",
								JOptionPane.INFORMATION_MESSAGE);
					} else {
						// The failure path clears the flag and applies the same stop rule, then
						// shows the error message instead.
						m_isRunning = false;
						if (!(m_controller.getBatchObranixDlg().isRunning()
								|| m_controller.getObranixDlg().isRunning()
								|| m_controller.getReceptionDlg().isRunning()
								|| m_controller.getSmsAddDlg().isRunning()
								|| m_controller.getSmsUpdateDlg().isRunning() || m_controller
								.getSmsDisplayDlg().isRunning())) {
							m_controller.getPrivoRo().stopService();
						}
						CL_OptionPane.showMessageDialog(m_controller,
								CL_AWT.createLabel(CL_Translations
										.translateByID(8,
												CL_Application.m_sLang)),
								"FastSmser",
								JOptionPane.ERROR_MESSAGE);
					}
					// The buttons are re-enabled after either outcome.
					m_btnTest.setEnabled(true);
					m_btnSave.setEnabled(true);
					m_btnSaveQuit.setEnabled(true);
				}
			}
		}
	}

	/**
	 * All checks run without stopping at the first failure, so every bad field is marked at once.
	 * Backgrounds are reset to white first so marks from an earlier attempt clear. The text must
	 * be non-empty and not already stored. In multimedia mode the path must be non-empty and name
	 * an existing file that has an extension and holds at most 600000 bytes; a file of 600001
	 * bytes fails.
	 */
	private boolean controls() {
		boolean ok = true;
		// Texte
		m_taaTexte.setBackground(Color.WHITE);
		m_txtPathMultimedia.setBackground(Color.WHITE);
		// In multimedia mode the text area holds the path, so the duplicate check then applies to
		// the path.
		if (m_taaTexte.getText().equals("")) {
			m_taaTexte.setBackground(Color.RED);
			ok = false;
		} else if (CL_Sms.existsMessage(m_taaTexte.getText())) {
			m_taaTexte.setBackground(Color.RED);
			ok = false;
		}
		// Chemin multimedia
		if (m_chkMultimedia.isSelected()) {
			if (!m_txtPathMultimedia.getText().equals("")) {
				if (!(new File(m_txtPathMultimedia.getText()).exists())) {
					m_txtPathMultimedia.setBackground(Color.RED);
					ok = false;
				} else if (CL_File.getExtension(new File(
						m_txtPathMultimedia.getText())) == null) {
					m_txtPathMultimedia.setBackground(Color.RED);
					ok = false;
				} else if (new File(m_txtPathMultimedia.getText()).length() > 600000) {
					m_txtPathMultimedia.setBackground(Color.RED);
					ok = false;
				}
			} else {
				m_txtPathMultimedia.setBackground(Color.RED);
				ok = false;
			}
		}
		return ok;
	}

	/**
	 * setSelected(false) fires the checkbox listener only if multimedia was checked. In that case
	 * the listener restores m_sTexteMem, cleared here too, into the text area.
	 */
	public void initialize() {
		// Both texts are cleared before the box is unchecked, so the listener restores an empty
		// string; clearing m_sTexteMem afterwards would leave the old text in the area.
		// m_fDirectory and m_sPhoneDestination are kept.
		m_taaTexte.setText("");
		m_sTexteMem = "";
		m_txtPathMultimedia.setText("");
		m_chkFlashSms.setSelected(false);
		m_chkMultimedia.setSelected(false);
	}

	/**
	 * True only while a test send started here is in progress; this dialog reads the same flag
	 * from each dialog before stopping the service.
	 */
	public boolean isRunning() {
		return m_isRunning;
	}
}
