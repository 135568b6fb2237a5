/*
 * A settings frame for a serial modem. It holds the SMS center number, two PINs, the COM port and
 * baud rate, the send priority, the error limit, the SMS validity, and whether SMS are received
 * and how often. The constructor builds a single GridBag form, lists the serial ports through
 * CommPortIdentifier and loads stored values from CL_Parameters. Save runs controls() and then
 * writes the values back, passing each PIN through CL_Crypto with 21. Test checks the modem by
 * starting and stopping the controller's service. m_bError links the port scans to validation, and
 * the public getters read live widget values rather than stored parameters.
 */
package Options;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import RXTX.CL_RXTXDialog;

import Util.CL_AWT;
import Util.CL_Crypto;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import org.smslib.helper.CommPortIdentifier;

/**
 * Every button is created with this class as its listener, so each click reaches actionPerformed,
 * which tells them apart by the event source.
 */
public class CL_ParameterDialog extends JInternalFrame implements CL_Constants, ActionListener {

	private static final long serialVersionUID = -7679594664347986420L;

	/**
	 * Gives access to the connection state, the database menus, the reception dialog and the
	 * service used by the modem test.
	 */
	private CL_Controller m_controller = null;
	
	private JButton m_btnTest = null;
	private JButton m_btnPorts = null;
	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;
	
	private JSpinner m_spnErrors = null;
	private JSpinner m_spnFreq = null;
	private JSpinner m_spnValidity = null;
	
	private JTextField m_txtPhoneSmsCenter = null;
	private JPasswordField m_txtCodePin = null;
	private JPasswordField m_txtCodePin2 = null;
	
	private JCheckBox m_chkPriority = null;
	
	private JComboBox<String> m_cboPorts = null;
	private JComboBox<String> m_cboBaudsRate = null;
	private JCheckBox m_chkReception = null;
	/**
	 * Set when a port scan threw, in the constructor or after "+". The "+" scan clears it before
	 * it rescans. While it is set, controls() rejects the form, and at construction it makes the
	 * frame visible.
	 */
	private boolean m_bError = false; 
	/**
	 * A read-only status box that shows whether the port library answered the probe at the end of
	 * the constructor.
	 */
	private JTextField m_txtRxTx = null;
		
	/**
	 * Constructeur
	 */
	public CL_ParameterDialog(CL_Controller _controller) {
		super();		
		
		//Parametres JInternalFrame
		this.setFont(FONT_ARIAL_PLAIN_13);
		this.setTitle(CL_Translations.translateByID(20, CL_Application.m_sLang));
		this.setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastsmser_ico.gif"));
		
		//Controller
		m_controller = _controller;
			
		//Layout C
		JPanel pnlC = new JPanel();
		// All rows share the one constraints object c. Each row sets gridx and gridy, while
		// anchor, ipadx, ipady and gridwidth carry over to later rows until they are changed
		// again.
		pnlC.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.CENTER;
				
		//Telephone SMS Center
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 3;
		c.ipady = 3;	
		pnlC.add(CL_AWT.createLabel400(CL_Translations.translateByID(42, CL_Application.m_sLang) + "  *(ex: +33699999999)"), c);
		
		c.gridx = 1;
		c.gridy = 0;
		pnlC.add(m_txtPhoneSmsCenter = CL_AWT.createTextField120(), c);
			
		//PIN
		c.gridx = 0;
		c.gridy = 1;
		pnlC.add(CL_AWT.createLabel200("Code Pin"), c);
			
		c.gridx = 1;
		c.gridy = 1;
		pnlC.add(m_txtCodePin = CL_AWT.createPasswordField50(), c);		
		// After each key release the PIN is cut to its first four characters, so typing "12345"
		// leaves "1234". Non-digits are not filtered here; controls() rejects them.
		m_txtCodePin.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
				
			}

			public void keyPressed(KeyEvent e) {
			  	
			}

			public void keyReleased(KeyEvent e) {
				if (new String(m_txtCodePin.getPassword()).length() > 4) {
					m_txtCodePin.setText(new String(m_txtCodePin.getPassword()).substring(0, 4));					
				}				
			}			
		});
		
		//PIN2
		c.gridx = 0;
		c.gridy = 2;
		pnlC.add(CL_AWT.createLabel200("Code Pin 2"), c);
			
		c.gridx = 1;
		c.gridy = 2;
		pnlC.add(m_txtCodePin2 = CL_AWT.createPasswordField50(), c);		
		// Same four-character cut for PIN 2.
		m_txtCodePin2.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
				
			}

			public void keyPressed(KeyEvent e) {
			  	
			}

			public void keyReleased(KeyEvent e) {
				if (new String(m_txtCodePin2.getPassword()).length() > 4) {
					m_txtCodePin2.setText(new String(m_txtCodePin2.getPassword()).substring(0, 4));					
				}				
			}			
		});
		
		//Port COM
		c.gridx = 0;
		c.gridy = 3;
		pnlC.add(CL_AWT.createLabel200(CL_Translations.translateByID(149, CL_Application.m_sLang) + " (RxTx)"), c);
		
		c.gridx = 1;
		c.gridy = 3;
		pnlC.add(m_cboPorts = CL_AWT.createCombo100(), c);
		m_cboPorts.setBackground(Color.WHITE);
		
		//Dynamique system ports
		try {
			// Throwable is caught instead of Exception, so errors from the port library also reach
			// the red branch. Only entries of type PORT_SERIAL are added, by name.
			Enumeration<CommPortIdentifier> portList = CommPortIdentifier.getPortIdentifiers();
			CommPortIdentifier portId = null;
			
			while (portList.hasMoreElements ()) {
				portId = portList.nextElement ();     
				
				if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
					m_cboPorts.addItem(portId.getName());
	            }	     
			}
			
			// Orange means the library answered but found no serial port. Red, in the catch, means
			// the listing itself failed.
			if (m_cboPorts.getItemCount() == 0) {
				m_cboPorts.setBackground(Color.ORANGE);
			}
		} catch (Throwable _t) {
			m_bError = true;
			m_cboPorts.setBackground(Color.RED);
			
			// The help page opens only where the desktop supports browsing. A failure to open it
			// is only printed.
			if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			    try {
					Desktop.getDesktop().browse(new URI("https://help.vendor.example/default.aspx?SOFTWARE=RXTX&LANGUAGE=" + CL_Application.m_sLang));
				} catch (URISyntaxException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        }
		
		//Bouton
		c.gridx = 2;
		c.gridy = 3;
		// The "+" button rescans the ports; see the m_btnPorts branch of actionPerformed.
		pnlC.add(m_btnPorts = CL_AWT.createButton40(this, "+"), c);
		
		//Vitesse port com
		c.gridx = 0;
		c.gridy = 4;
		pnlC.add(CL_AWT.createLabel200(CL_Translations.translateByID(68, CL_Application.m_sLang)), c);
		
		c.gridx = 1;
		c.gridy = 4;
		pnlC.add(m_cboBaudsRate = CL_AWT.createCombo100(), c);
		// The rates are stored as strings. restoreParameters selects the one equal to the stored
		// SPEED, and a string not in this list leaves the current selection. getModemSpeed parses
		// the selected rate back to an int.
		m_cboBaudsRate.addItem("2400");
		m_cboBaudsRate.addItem("4800");
		m_cboBaudsRate.addItem("9600");
		m_cboBaudsRate.addItem("19200");
		m_cboBaudsRate.addItem("38400");
		m_cboBaudsRate.addItem("57600");
		m_cboBaudsRate.addItem("115200");
		
		//Library RXTX ?
		c.gridx = 0;
		c.gridy = 5;
		pnlC.add(new JLabel(" "), c);
		
		c.gridx = 0;
		c.gridy = 6;
		pnlC.add(CL_AWT.createLabel500("RxTxComm"), c);
		
		c.gridx = 1;
		c.gridy = 6;
		// The box starts as orange "OK ?" until the probe at the end of the constructor sets it.
		pnlC.add(m_txtRxTx = CL_AWT.createTextField100C("OK ?"), c);
		m_txtRxTx.setBackground(Color.ORANGE);
		m_txtRxTx.setEditable(false);
		
		//Test modem
		c.gridx = 0;
		c.gridy = 7;
		pnlC.add(new JLabel(" "), c);
		
		c.gridx = 0;
		c.gridy = 8;
		// A gridwidth of 2 makes the test button span both the label and field columns. The next
		// row sets it back to 1 and the anchor back to WEST.
		c.gridwidth =  2;
		c.anchor = GridBagConstraints.CENTER;
		pnlC.add(m_btnTest = CL_AWT.createButton400(this, CL_Translations.translateByID(103, CL_Application.m_sLang)), c);
				
		//Priorite d'envoi des SMS
		c.gridx = 0;
		c.gridy = 9;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.WEST;
		pnlC.add(new JLabel(" "), c);
		
		c.gridx = 0;
		c.gridy = 10;
		pnlC.add(CL_AWT.createLabel200M16("#" + CL_Translations.translateByID(191, CL_Application.m_sLang)), c);
		
		c.gridx = 0;
		c.gridy = 11;		
		pnlC.add(m_chkPriority = CL_AWT.createCheckBox300B(CL_Translations.translateByID(116, CL_Application.m_sLang)), c);
		
		//Limite d'erreurs
		c.gridx = 0;
		c.gridy = 12;		
		pnlC.add(CL_AWT.createLabel400B(CL_Translations.translateByID(53, CL_Application.m_sLang)), c);
		
		// The spinner starts at 20 and allows 1 to 100. Its text field is not editable, so only
		// the arrows change the value, which keeps it in range.
		m_spnErrors = new JSpinner(new SpinnerNumberModel(20, 1, 100, 1));
		m_spnErrors.setFont(FONT_ARIAL_PLAIN_13);		
		((JSpinner.NumberEditor)m_spnErrors.getEditor()).getTextField().setEditable(false);
		((JSpinner.NumberEditor)m_spnErrors.getEditor()).getTextField().setHorizontalAlignment(SwingConstants.LEFT);
		
		c.gridx = 1;
		c.gridy = 12;
		pnlC.add(m_spnErrors, c);
		
		//Validite SMS
		c.gridx = 0;
		c.gridy = 13;		
		pnlC.add(CL_AWT.createLabel400B(CL_Translations.translateByID(56, CL_Application.m_sLang)), c);
		
		// The spinner starts at 7 and allows 1 to 30.
		m_spnValidity = new JSpinner(new SpinnerNumberModel(7, 1, 30, 1));
		m_spnValidity.setFont(FONT_ARIAL_PLAIN_13);		
		((JSpinner.NumberEditor)m_spnValidity.getEditor()).getTextField().setEditable(false);
		((JSpinner.NumberEditor)m_spnValidity.getEditor()).getTextField().setHorizontalAlignment(SwingConstants.LEFT);
		
		c.gridx = 1;
		c.gridy = 13;
		pnlC.add(m_spnValidity, c);
		
		//Reception SMS
		c.gridx = 0;
		c.gridy = 14;
		pnlC.add(new JLabel(" "), c);
		
		c.gridx = 0;
		c.gridy = 15;
		pnlC.add(CL_AWT.createLabel200M16("#" + CL_Translations.translateByID(192, CL_Application.m_sLang)), c);
		
		c.gridx = 0;
		c.gridy = 16;	
		
		pnlC.add(m_chkReception = CL_AWT.createCheckBox400B(CL_Translations.translateByID(129, CL_Application.m_sLang)), c);
		// When the controller is not connected, the box is forced off. In both cases the database
		// menus are enabled exactly when reception is off. Unticking inside the listener fires it
		// again, which takes the same branch with the box already off.
		m_chkReception.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (m_controller.isConnected()) {
					m_controller.setMenusDataBase(!m_chkReception.isSelected());
				} else {
					m_chkReception.setSelected(false);
					m_controller.setMenusDataBase(!m_chkReception.isSelected());
				}
			}
		});
				
		//Frequence reception SMS
		c.gridx = 0;
		c.gridy = 17;
		pnlC.add(CL_AWT.createLabel400B(CL_Translations.translateByID(130, CL_Application.m_sLang)), c);
		
		// The spinner starts at 10 and allows 1 to 60.
		m_spnFreq = new JSpinner(new SpinnerNumberModel(10, 1, 60, 1));
		m_spnFreq.setFont(FONT_ARIAL_PLAIN_13);		
		((JSpinner.NumberEditor)m_spnFreq.getEditor()).getTextField().setEditable(false);
		((JSpinner.NumberEditor)m_spnFreq.getEditor()).getTextField().setHorizontalAlignment(SwingConstants.LEFT);
		
		c.gridx = 1;
		c.gridy = 17;
		pnlC.add(m_spnFreq, c);
		
		//Mise en page finale
		this.getContentPane().add(pnlC, BorderLayout.CENTER);
		
		//Boutons
		JPanel pnlS = new JPanel();
		pnlS.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(58, CL_Application.m_sLang)));
		pnlS.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(59, CL_Application.m_sLang)));
				
		this.getContentPane().add(pnlS, BorderLayout.SOUTH);
				
		//Recuperation des parametres
		restoreParameters();		
		
		//Mise  en page this
		this.pack();
		this.setResizable(false);
		
		//Visible si erreur
		if (m_bError) {
			this.setVisible(true);
		} else {
			this.setVisible(false);
		}
		
		//Dynamique system RxTx
		try {
			// A second probe of the library. A non-empty list turns the box green, an empty one
			// leaves it orange "OK ?", and a throw marks it red, opens the help page and shows
			// CL_RXTXDialog.
			Enumeration<?> portList = CommPortIdentifier.getPortIdentifiers();
			//we dont have to retrieve a port identifier we only want to know if library is loaded so, we just try to get a port
			if (portList.hasMoreElements()) {
				m_txtRxTx.setText("OK !");
				m_txtRxTx.setBackground(Color.GREEN);
			}		
		} catch (Throwable _t) {
			m_txtRxTx.setText("NOT OK !");
			m_txtRxTx.setBackground(Color.RED);
			
			if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			    try {
					Desktop.getDesktop().browse(new URI("https://help.vendor.example/default.aspx?SOFTWARE=RXTX&LANGUAGE=" + CL_Application.m_sLang));
				} catch (URISyntaxException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			CL_RXTXDialog rxtxDlg = new CL_RXTXDialog();
			rxtxDlg.setVisible(true);
		}	
	}

	
	/**
	 * Recuperation des parametres
	 */
	public void restoreParameters() {
		//Numero SMS Center
		m_txtPhoneSmsCenter.setText(CL_Parameters.get("TELSMSCENTER"));
				
		//Code PIN initialise avec xor 21 
		m_txtCodePin.setText(CL_Crypto.decr(CL_Parameters.get("CODEPIN"), 21));

		//Code PIN2 initialise avec xor 21 
		m_txtCodePin2.setText(CL_Crypto.decr(CL_Parameters.get("CODEPIN2"), 21));
		
		//Ports
		m_cboPorts.setSelectedItem(CL_Parameters.get("PORT"));
	
		//Bauds rate
		m_cboBaudsRate.setSelectedItem(CL_Parameters.get("SPEED"));
		
		//Priorite sms
		m_chkPriority.setSelected(Boolean.parseBoolean(CL_Parameters.get("PRIORITY")));
		
		//Erreurs SMS
		m_spnErrors.setValue(new Integer(CL_Parameters.get("ERROR")));
		
		//Frequence reception SMS
		m_spnFreq.setValue(new Integer(CL_Parameters.get("FREQUENCE")));
		
		//Validite SMS
		m_spnValidity.setValue(new Integer(CL_Parameters.get("VALIDITY")));		
	}
	
	
	/**
	 * Sauvegarde des parametres
	 */
	private void saveParameters() {	
		//Numero SMS Center
		CL_Parameters.set("TELSMSCENTER",  m_txtPhoneSmsCenter.getText());
		
		//Code PIN initialise avec xor 21 
		CL_Parameters.set("CODEPIN", CL_Crypto.cr(new String(m_txtCodePin.getPassword()), 21));
		
		//Code PIN2 initialise avec xor 21 
		CL_Parameters.set("CODEPIN2", CL_Crypto.cr(new String(m_txtCodePin2.getPassword()), 21));
		
		//Ports
		CL_Parameters.set("PORT", m_cboPorts.getSelectedItem().toString());
		
		//Bauds rate
		CL_Parameters.set("SPEED", m_cboBaudsRate.getSelectedItem().toString());
		
		//Priorite sms
		CL_Parameters.set("PRIORITY", "" + m_chkPriority.isSelected());
		
		//Erreurs SMS
		CL_Parameters.set("ERROR", m_spnErrors.getValue().toString());
			
		//Frequence reception SMS
		CL_Parameters.set("FREQUENCE", m_spnFreq.getValue().toString());
		
		//Validite SMS
		CL_Parameters.set("VALIDITY", m_spnValidity.getValue().toString());
	}
	
	
	/**
	 * Action sur les boutons
	 *
	 * @param e
	 */
	public void actionPerformed(ActionEvent e) {
		// Nothing is saved or hidden unless controls() passes. After saving, reception is started
		// or stopped through the controller's reception dialog, following the checkbox.
		if (e.getSource() == m_btnSave) {
			if (controls()) {
				//Save
				saveParameters();
				
				//Hide
				this.setVisible(false);
				
				//Activation ou désactivation du service de réception des SMS
				if (m_chkReception.isSelected()) {
					m_controller.getReceptionDlg().receptionStart();
				} else {
					m_controller.getReceptionDlg().receptionStop();
				}
			}	
		} else if (e.getSource() == m_btnTest) {
			// The test runs only when the service is not already running; otherwise the click does
			// nothing and shows no message. The service is stopped after either message, so the
			// test leaves it off.
			if (controls()) {	
				//Demarrage du service
				if (!m_controller.getPrivoRo().isServiceRunning()) {
					if (m_controller.getPrivoRo().startService()) {
						//OK
						CL_OptionPane.showMessageDialog(m_controller, CL_AWT.createLabel(CL_Translations.translateByID(69, CL_Application.m_sLang)), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
					} else {
						//KO
						CL_OptionPane.showMessageDialog(m_controller, CL_AWT.createLabel(CL_Translations.translateByID(70, CL_Application.m_sLang)), "FastSmser", JOptionPane.ERROR_MESSAGE);
					}				
	
					//Arret du service
					m_controller.getPrivoRo().stopService();
				}
			}
		} else if (e.getSource() == m_btnPorts) {
			//System Ports
			m_cboPorts.removeAllItems();
			// The list is cleared and rescanned as in the constructor. The previous selection is
			// not restored: the first port added becomes the selection.
			m_cboPorts.setBackground(Color.WHITE);
			m_bError = false;
			
			//Dynamique system ports
			try {
				Enumeration<CommPortIdentifier> portList = CommPortIdentifier.getPortIdentifiers();
				CommPortIdentifier portId = null;
				
				while (portList.hasMoreElements ()) {
					portId = portList.nextElement ();     
					
					if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
						m_cboPorts.addItem(portId.getName());
		            }	     
				}
				
				if (m_cboPorts.getItemCount() == 0) {
					m_cboPorts.setBackground(Color.ORANGE);
				}
			} catch (Throwable _t) {
				m_bError = true;
				m_cboPorts.setBackground(Color.RED);
				
				if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				    try {
						Desktop.getDesktop().browse(new URI("https://help.vendor.example/default.aspx?SOFTWARE=RXTX&LANGUAGE=" + CL_Application.m_sLang));
					} catch (URISyntaxException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
	        }			
		} else if (e.getSource() == m_btnCancel) {
			// Cancel only hides the frame. Unsaved edits stay in the widgets, and the getters
			// below return them.
			this.setVisible(false);
		} 
	}
	

	/**
	 * Controle des informations de parametrage des SMS
	 *
	 * @return true si les informations sont valides
	 */
	private boolean controls() {
		// All backgrounds are reset to white first so that old marks clear. Every field is then
		// checked without stopping at the first failure, so all bad fields turn red or orange at
		// once.
		boolean ok = true;
		m_cboPorts.setBackground(Color.WHITE);
		m_txtPhoneSmsCenter.setBackground(Color.WHITE);
		m_txtCodePin.setBackground(Color.WHITE);
		m_txtCodePin2.setBackground(Color.WHITE);
		
		//Ports COM
		if (m_bError) {
			m_cboPorts.setBackground(Color.RED);
			ok = false;
		} else if (m_cboPorts.getItemCount() == 0) {
			m_cboPorts.setBackground(Color.ORANGE);
			ok = false;
		}
				
		//Num SMS Center
		if (m_txtPhoneSmsCenter.getText().equals("")) {
			m_txtPhoneSmsCenter.setBackground(Color.RED);
			ok = false;
		} else if (!m_txtPhoneSmsCenter.getText().startsWith("+")) {
			m_txtPhoneSmsCenter.setBackground(Color.RED);
			ok = false;
		}
		
		//Code PIN
		if (new String(m_txtCodePin.getPassword()).equals("")) {
			m_txtCodePin.setBackground(Color.RED);
			ok = false;
		} else if (!new String(m_txtCodePin.getPassword()).matches("[0-9]{4}")) {
			m_txtCodePin.setBackground(Color.RED);
			ok = false;
		} else {
			try {
				Integer.parseInt(new String(m_txtCodePin.getPassword()));
			} catch (Exception e) {
				m_txtCodePin.setBackground(Color.RED);
				ok = false;
			} 
		}
			
		//Code PIN2
		if (new String(m_txtCodePin2.getPassword()).equals("")) {
			m_txtCodePin2.setBackground(Color.RED);
			ok = false;
		} else if (!new String(m_txtCodePin2.getPassword()).matches("[0-9]{4}")) {
			m_txtCodePin2.setBackground(Color.RED);
			ok = false;
		} else {
			try {
				Integer.parseInt(new String(m_txtCodePin2.getPassword()));
			} catch (Exception e) {
				m_txtCodePin2.setBackground(Color.RED);
				ok = false;
			} 
		}
		
		return ok;
	}
	
	
	/**
	 * Getter SMS Center phone number
	 *
	 * @return The SMS Center phone number
	 */
	public String getPhoneSmsCenter() {
		// The current text of the field, whether or not it has been saved.
		return m_txtPhoneSmsCenter.getText();		
	}
	
	
	/**
	 * Getter du code PIN 
	 */
	public String getCodePin() {
		return new String(m_txtCodePin.getPassword());		
	}

	
	/**
	 * Getter du code PIN2 
	 */
	public String getCodePin2() {
		return new String(m_txtCodePin2.getPassword());		
	}
		
		
	/**
	 * Getter du port COM 
	 */
	public String getModemPort() {
		// Reads the current combo selection. With an empty port list there is no selection to
		// convert.
		return (m_cboPorts.getSelectedItem().toString());		
	}
	
	
	/**
	 * Recuperation de la vitesse du modem
	 */	
	public int getModemSpeed() {
		// Parses the selected rate string, so "115200" gives 115200.
		return Integer.parseInt(m_cboBaudsRate.getSelectedItem().toString());		
	}
	
	
	/**
	 * Getter du choix de la priorite de l'envoi des SMS 
	 */
	public boolean getPriority() {
		return m_chkPriority.isSelected();		
	}
	
	
	/**
	 * Getter du choix de recevoir ou non les SMS
	 */
	public boolean getReception() {
		return m_chkReception.isSelected();		
	}
	
	
	/**
	 * Setter du choix de recevoir ou non les SMS
	 */
	public void setReception(boolean _b) {
		// Changing the box fires its item listener. If the controller is not connected, that
		// listener forces the box back off and updates the database menus.
		m_chkReception.setSelected(_b);
	}
		
	
	/**
	 * Getter du nombre limite d'erreurs lors de l'envoi des SMS
	 *
	 * @return int
	 */
	public int getErrorsLimit() {
		// The spinner holds an Integer, which is read back through its string form.
		return Integer.parseInt(m_spnErrors.getValue().toString());		
	}
	
	
	/**
	 * Getter de la frequence de réception des SMS
	 *
	 * @return int
	 */
	public int getFrequence() {
		return Integer.parseInt(m_spnFreq.getValue().toString());	
	}
	
	
	/**
	 * Getter de la validite des SMS
	 *
	 * @return int
	 */
	public int getValidity() {
		return Integer.parseInt(m_spnValidity.getValue().toString());	
	}
}
