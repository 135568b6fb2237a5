/*
 * Shows every stored SMS message in a combo box inside a hidden internal frame and deletes the one
 * the user picks. The constructor loads the messages once into m_alSms and fills the combo in the
 * same order, so combo index i names list entry i. actionPerformed uses that shared index to
 * delete the chosen record, then asks the controller to refresh. refresh reloads both together so
 * they stay aligned after the store changes.
 */
package Sms;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Sms;
import Application.Model.CL_Translations;

import Bean.CL_BeanSms;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

public class CL_SmsDeleteDialog extends JInternalFrame implements CL_Constants, ActionListener{
	private static final long serialVersionUID = -5750449333062402524L;
	private CL_Controller m_controller = null;
	private JButton m_btnDelete = null;
	private JButton m_btnCancel = null;
	private JComboBox<String> 				m_cboMessages	= null;
	/**
	 * Parallel to m_cboMessages: entry i is the bean behind combo item i, so both must always be
	 * rebuilt together.
	 */
	private ArrayList<CL_BeanSms>	m_alSms							= null;
	
	
	public CL_SmsDeleteDialog(CL_Controller _controller){
		setFont( FONT_ARIAL_PLAIN_13 );
		setTitle(CL_Translations.translateByID(15,CL_Application.m_sLang));
		setFrameIcon(new ImageIcon( CL_Path.getDefault() + "Images/fastsmser_ico.gif"));
		
		m_controller = _controller;

		/**
		 * msg :
		 * 
		 */
		JPanel pnlC = new JPanel();
		pnlC.add(CL_AWT.createLabel200(CL_Translations.translateByID(72,CL_Application.m_sLang)));
		m_alSms = CL_Sms.selectAll();
		m_cboMessages 	= CL_AWT.createCombo600();		
		for(int i = 0; i < m_alSms.size(); i++){
			m_cboMessages.addItem(m_alSms.get(i).getMessage() + "");
		}
		pnlC.add(m_cboMessages);
		getContentPane().add(pnlC,BorderLayout.CENTER);
		
		/**
		 * btns :
		 * 
		 */
		JPanel pnlS = new JPanel();
		pnlS.add(m_btnDelete	= CL_AWT.createButton120( this, CL_Translations.translateByID(71,CL_Application.m_sLang)));
		pnlS.add(m_btnCancel  	= CL_AWT.createButton120( this, CL_Translations.translateByID(59,CL_Application.m_sLang)));
		getContentPane().add(pnlS,BorderLayout.SOUTH);
		
		pack();
		setResizable(false);
		// Built hidden; a caller has to make it visible before it can be used.
		setVisible(false);
	}

	
	@Override
	public void actionPerformed(ActionEvent _e) {
		if(_e.getSource() == m_btnDelete){
			// With no items the selected index is -1 and get(-1) would throw, so delete then only
			// closes the frame.
			if(m_cboMessages.getItemCount() > 0)
				CL_Sms.deleteRecord(m_alSms.get(m_cboMessages.getSelectedIndex()));
			setVisible(false);
			// Runs after the delete so the controller can redraw views that still hold the removed
			// message.
			m_controller.refreshAll();
		}
		else if(_e.getSource() == m_btnCancel){
			setVisible(false);
		}
	}
	
	public void refresh(){
		m_alSms = CL_Sms.selectAll();
		// Clearing first keeps the combo from holding old items whose indices no longer match the
		// reloaded list.
		m_cboMessages.removeAllItems();
		for(int i = 0; i < m_alSms.size(); i++){
			m_cboMessages.addItem(m_alSms.get(i).getMessage());
		}
	}
}
