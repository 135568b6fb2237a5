/*
 * A first-start dialog that picks the interface language. It fills a combo with country names from
 * CL_Languages in list order and preselects the stored LANG. Save stores the chosen language code,
 * marks FIRSTSTART false, hides the dialog and calls start() on the application. Closing the
 * window without saving ends the process.
 */
package Options;

import Application.CL_Application;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog de premier demarrage pour la langue
 */
public class CL_StartLangDialog extends JDialog implements CL_Constants, ActionListener, Serializable {

	private static final long serialVersionUID = 4790804931016682934L;

	/**
	 * The application that is started once the language has been saved.
	 */
	private CL_Application m_application = null;
	
	private JButton m_btnSave = null;

	private JComboBox<String> m_cboLang = null;
		
	/**
	 * Constructeur
	 */
	public CL_StartLangDialog(CL_Application _application) {
		super();		
		
		//Parametres JDialog
		this.setFont(FONT_ARIAL_PLAIN_13);
		this.setTitle("FastSmser");		
		this.setIconImage(Toolkit.getDefaultToolkit().getImage("Images/splashimage.gif"));
		
		m_application = _application;
		
		//Layout
		JPanel pnlC = new JPanel();
		// One row with the label and the combo, with gaps of 3 pixels.
		pnlC.setLayout(new GridLayout(1, 2, 3, 3));
		
		pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(50, CL_Application.m_sLang)));			
		pnlC.add(m_cboLang = CL_AWT.createCombo120());
		ArrayList<CL_BeanLanguage> al = CL_Languages.selectAll();
		
		// Combo index i is the position of the language in the selectAll list. restoreParameters
		// and updateParameters turn language IDs into indexes and back, so each ID must equal that
		// position, e.g. ID 2 at index 2.
		for (int i=0; i<al.size(); i++) {
			m_cboLang.addItem(al.get(i).getCountry());			
		}		
				
		//Mise en page
		this.getContentPane().add(pnlC, BorderLayout.CENTER);
		
		//Boutons
		JPanel pnlS = new JPanel();
		pnlS.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(58, CL_Application.m_sLang)));
		
		this.getContentPane().add(pnlS, BorderLayout.SOUTH);
				
		//Chargement des informations
		restoreParameters();
		
		//This listener
    	this.addWindowListener(new WindowHandler());
		 
		//Mise  en page this
		this.pack();
		this.setResizable(false);
        // A null argument centers the dialog on the screen.
        this.setLocationRelativeTo(null);
        
        //Mise en page
		this.setVisible(false);		
	}
	
	/**
	 * Fermeture de l'application
	 */
	class WindowHandler extends WindowAdapter {
		/**
		 * Closing the dialog calls System.exit(0), so the application cannot start without a saved
		 * language.
		 */
		public void windowClosing(WindowEvent e) {
			System.exit(0);
		}
	}
		
	/**
	 * Recuperation des parametres
	 */
	private void restoreParameters() {
		// The ID of the language whose code matches LANG is used directly as the combo index.
		m_cboLang.setSelectedIndex(CL_Languages.selectByCode(CL_Parameters.get("LANG")).getID());		
	}
	
	
	/**
	 * MAJ des parametres
	 */
	private void updateParameters() {
		//Langage
		CL_Parameters.set("LANG", CL_Languages.selectByID(m_cboLang.getSelectedIndex()).getCode());
		
		//Premier lancement
		CL_Parameters.set("FIRSTSTART", "false");
	}
		
	/**
	 * Action sur les boutons
	 *
	 * @param e
	 */
	public void actionPerformed(ActionEvent e) {
		// The parameters are updated before start() is called, so FIRSTSTART is already false by
		// the time the application runs.
		if (e.getSource() == m_btnSave) {
			//Save
			updateParameters();
				
			//Hide
			this.setVisible(false);
			
			//Start the application
			m_application.start();
		}
	}
}
