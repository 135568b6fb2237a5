/*
 * Small non-modal window, owned by the controller, with a single label whose text callers replace
 * through setText. It is built hidden and centred on the screen, so the caller decides when to
 * show it and can update it while it stays visible.
 */
package Batch;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Non-modal window showing the progress of a scheduled sending
 */
public class CL_BatchPopupDialog extends JDialog implements CL_Constants
{
	private static final long serialVersionUID = -2297385619478731202L;
	
	private JLabel				m_lblText		= null;
	
	public CL_BatchPopupDialog(final CL_Controller _controller)
	{
		// Passing false makes the dialog non-modal, so the owner window stays usable while the
		// progress text is shown.
		super(_controller, false);
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(319, CL_Application.m_sLang));
		
		JPanel pnlCenter = new JPanel();
		pnlCenter.add(m_lblText = CL_AWT.createLabel200B(""));
		getContentPane().add(pnlCenter);
		
		this.pack();
		this.setResizable(false);
		this.setLocationRelativeTo(null);
		this.setVisible(false);
	}
	
	public void setText(final String _sText)
	{
		m_lblText.setText(_sText);
	}
}//@eoc
