/*
 * Internal frame listing the stored schedules in a combo, oldest date first, and deleting the
 * chosen one together with its group links and its still-waiting report. After a deletion it
 * reloads itself and the report window so both show the remaining rows.
 */
package Batch;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Reports;
import Application.Model.CL_Scheduler;
import Application.Model.CL_SchedulerGroup;
import Application.Model.CL_Sms;
import Application.Model.CL_Translations;

import Bean.CL_BeanScheduler;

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

/**
 * Internal frame deleting a stored schedule with its groups and its waiting report
 */
public class CL_BatchDeleteDialog extends JInternalFrame
		implements ActionListener, CL_Constants
{
	private static final long serialVersionUID = 4127760389213561817L;
	
	private CL_Controller					m_controller	= null;
	
	/**
	 * Backing list for the combo, rebuilt on each refresh.
	 */
	private ArrayList<CL_BeanScheduler>		m_alScheduler	= null;
	private JComboBox<String>				m_cboScheduler	= null;
	
	private JButton							m_btnDelete		= null;
	private JButton							m_btnCancel		= null;
	
	public CL_BatchDeleteDialog(final CL_Controller _controller)
	{
		super();
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(306, CL_Application.m_sLang));
		setFrameIcon(new ImageIcon(CL_Path.getDefault()+"Images/fastsmser_ico.gif"));
		this.m_controller = _controller;
		
		JPanel pnlCenter = new JPanel();
		pnlCenter.add(m_cboScheduler = CL_AWT.createCombo600());
		getContentPane().add(pnlCenter,BorderLayout.CENTER);
		// Must come after the combo is created, since it fills it; with a closed database the
		// combo starts empty.
		refresh();
		
		JPanel pnlSouth = new JPanel();
		pnlSouth.add(this.m_btnDelete = CL_AWT.createButton120(this,CL_Translations.translateByID(71, CL_Application.m_sLang)));
		pnlSouth.add(this.m_btnCancel = CL_AWT.createButton120(this,CL_Translations.translateByID(59, CL_Application.m_sLang)));
		getContentPane().add(pnlSouth,BorderLayout.SOUTH);
		
		this.pack();
		this.setResizable(false);
		this.setVisible(false);
	}
	
	public void actionPerformed(final ActionEvent e)
	{
		if (e.getSource()==m_btnDelete)
		{
			// Nothing is selected when the combo is empty
			if (m_cboScheduler.getSelectedIndex()>=0)
			{
				// The combo index doubles as the index into m_alScheduler.
				CL_BeanScheduler bs = m_alScheduler.get(m_cboScheduler.getSelectedIndex());
				CL_Scheduler.deleteRecordByID(bs.getID());
				// Group links are keyed by the schedule ID, the same value just used to delete the
				// schedule.
				CL_SchedulerGroup.deleteRecordsBySchedulerIndex(bs.getID());
				// Matched by date string; only a waiting report (status 0) is removed, so reports
				// of finished sendings remain.
				CL_Reports.deleteWaitingRecordByDate(bs.getDate());
				
				refresh();
				// The report window is reloaded because a waiting report may just have been
				// removed.
				this.m_controller.getBatchReportDlg().displayAll();
			}
		}
		else if (e.getSource()==m_btnCancel)
		{
			// Only hidden: the controller keeps this frame and shows it again through display().
			this.setVisible(false);
		}
	}
	
	/**
	 * Reloads the list and the combo together so their indexes keep matching
	 */
	public void refresh()
	{
		// Already sorted by parsed date, oldest first, by CL_Scheduler.selectAll.
		m_alScheduler = CL_Scheduler.selectAll();
		m_cboScheduler.removeAllItems();
		
		// Each item's text is the schedule date followed by its template text, read with one query
		// per schedule.
		for (int i=0; i<m_alScheduler.size(); i++)
		{
			// "date - message"
			m_cboScheduler.addItem(m_alScheduler.get(i).getDate()+" - "+CL_Sms.selectByID(m_alScheduler.get(i).getSchedulerSmsID()).getMessage());
		}
	}
}//@eoc
