/*
 * Modal dialog that lets the user pick one or more contact groups and hands the choice to the
 * batch sending dialog through the controller; cancelling leaves that dialog unchanged. The group
 * names are read from the database once, when the dialog is built.
 */
package Batch;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Modal dialog choosing the contact groups of a scheduled sending
 */
public class CL_BatchAssistantDialog extends JDialog
		implements ActionListener, CL_Constants
{
	private static final long serialVersionUID = 5902718344016235561L;
	
	private CL_Controller		m_controller	= null;
	
	private JList<String>		m_lstGroups		= null;
	private JButton				m_btnOK			= null;
	private JButton				m_btnCancel		= null;
	
	public CL_BatchAssistantDialog(final CL_Controller _controller)
	{
		// Modal with the controller frame as owner, so input to the main window is blocked while
		// it shows.
		super(_controller, true);
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(317, CL_Application.m_sLang));
		setIconImage(new ImageIcon(CL_Path.getDefault()+"Images/fastsmser_ico.gif").getImage());
		this.m_controller = _controller;
		
		getContentPane().add(CL_AWT.createLabel400(CL_Translations.translateByID(122, CL_Application.m_sLang)), BorderLayout.NORTH);
		
		// Several groups may be chosen
		m_lstGroups = new JList<String>(CL_Datas.selectAllGroups().toArray(new String[0]));
		// Groups added to the database after this point appear only in a newly built dialog.
		m_lstGroups.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_lstGroups.setFont(FONT_ARIAL_PLAIN_13);
		JScrollPane scrollList = new JScrollPane(m_lstGroups);
		scrollList.setPreferredSize(new Dimension(400, 200));
		getContentPane().add(scrollList, BorderLayout.CENTER);
		
		JPanel pnlSouth = new JPanel();
		pnlSouth.add(this.m_btnOK = CL_AWT.createButton120(this,CL_Translations.translateByID(62, CL_Application.m_sLang)));
		pnlSouth.add(this.m_btnCancel = CL_AWT.createButton120(this,CL_Translations.translateByID(59, CL_Application.m_sLang)));
		getContentPane().add(pnlSouth,BorderLayout.SOUTH);
		
		this.pack();
		this.setResizable(false);
	}
	
	public void actionPerformed(final ActionEvent e)
	{
		if (e.getSource()==m_btnOK)
		{
			// Passes a copy of the selected names in list order; with nothing selected an empty
			// list is passed.
			this.m_controller.getBatchObranixDlg().setGroups(new ArrayList<String>(m_lstGroups.getSelectedValuesList()));
			this.dispose();
		}
		else if (e.getSource()==m_btnCancel)
		{
			// The dialog is released on both buttons and not reused.
			this.dispose();
		}
	}
}//@eoc
