/*
 * Modal dialog listing every contact group, any number of which can be selected. OK gathers the
 * records that CL_Datas.selectAllValidRecordsByGroup returns for each selected group, hands the
 * combined list to the controller's Obranix dialog through setDatas and disposes. Cancel disposes
 * without passing anything. The group list is read once in the constructor, and since
 * setVisible(true) blocks the caller, each use works on a fresh instance.
 */
package Obranix;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Translations;

import Bean.CL_BeanData;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Choix des groupes de contacts auxquels envoyer les SMS.
 */
public class CL_ObranixAssistantDialog extends JDialog implements ActionListener, CL_Constants {
    private static final long serialVersionUID = 3418526690310372741L; // serialVersionUID
    private CL_Controller m_controller = null; // le controlleur

    private JList<String> m_lstGroups = null; // les groupes
    private JButton m_btnOK = null, // choisir
	    m_btnCancel = null; // annuler

    /**
     * Constructeur.
     * 
     * @param _controller le controlleur
     */
    public CL_ObranixAssistantDialog(CL_Controller _controller) {
	super(_controller, true);
	setFont(FONT_ARIAL_PLAIN_13);
	setTitle(CL_Translations.translateByID(317, CL_Application.m_sLang)); // Groupes
	setIconImage(new ImageIcon(CL_Path.getDefault() + "Images/fastsmser_ico.gif").getImage());

	m_controller = _controller;

	// Choisissez les contacts :
	getContentPane().add(CL_AWT.createLabel300(CL_Translations.translateByID(85, CL_Application.m_sLang)), BorderLayout.NORTH);

	// les groupes, plusieurs peuvent être choisis
	m_lstGroups = new JList<String>(CL_Datas.selectAllGroups().toArray(new String[0]));
	// Multiple intervals allow ctrl- and shift-clicks, so the chosen groups need not be adjacent
	// in the list.
	m_lstGroups.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	m_lstGroups.setFont(FONT_ARIAL_PLAIN_13);
	JScrollPane scrollList = new JScrollPane(m_lstGroups);
	scrollList.setPreferredSize(new Dimension(300, 200));
	getContentPane().add(scrollList, BorderLayout.CENTER);

	JPanel pnlS = new JPanel();
	pnlS.add(m_btnOK = CL_AWT.createButton120(this, CL_Translations.translateByID(62, CL_Application.m_sLang)));
	pnlS.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(59, CL_Application.m_sLang)));
	getContentPane().add(pnlS, BorderLayout.SOUTH);

	pack();
	setResizable(false);
    }

    /**
     * Actions sur composants.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
	if (e.getSource() == m_btnOK) {
	    // les contacts valides de tous les groupes choisis
	    ArrayList<CL_BeanData> alDatas = new ArrayList<CL_BeanData>();
	    // Selected values come in list order; with nothing selected, the loop adds nothing and an
	    // empty list is still passed on.
	    List<String> alGroups = m_lstGroups.getSelectedValuesList();
	    for (int i = 0; i < alGroups.size(); i++) {
		// Lists are appended without removing duplicates, so a contact returned for two selected
		// groups appears twice.
		alDatas.addAll(CL_Datas.selectAllValidRecordsByGroup(alGroups.get(i)));
	    }
	    m_controller.getObranixDlg().setDatas(alDatas);
	    // Disposing rather than hiding means the next use needs a new instance, which also
	    // re-reads the groups.
	    dispose();

	} else if (e.getSource() == m_btnCancel) {
	    dispose();

	}
    }
}
