package RXTX;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Tells that the serial port library could not be loaded.
 */
public class CL_RXTXDialog extends JDialog implements CL_Constants, ActionListener {

	private static final long serialVersionUID = 8841965237710458113L;

	private JButton m_btnClose = null;

	/**
	 * Constructeur
	 */
	public CL_RXTXDialog() {
		this.setFont(FONT_ARIAL_PLAIN_13);
		this.setTitle("RxTx");

		//Message
		JPanel pnlC = new JPanel();
		pnlC.add(CL_AWT.createLabel(CL_Translations.translateByID(320, CL_Application.m_sLang)));
		this.getContentPane().add(pnlC, BorderLayout.CENTER);

		//Bouton
		JPanel pnlS = new JPanel();
		pnlS.add(m_btnClose = CL_AWT.createButton120(this, CL_Translations.translateByID(83, CL_Application.m_sLang)));
		this.getContentPane().add(pnlS, BorderLayout.SOUTH);

		this.pack();
		this.setResizable(false);
		this.setLocationRelativeTo(null);
		// Shown while the main window is built: in front of it
		this.setAlwaysOnTop(true);
	}

	/**
	 * Action sur le bouton
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnClose) {
			this.setVisible(false);
		}
	}
}
