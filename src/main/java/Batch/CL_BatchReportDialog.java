/*
 * Internal frame showing one read-only table row per stored report, built by displayAll from
 * CL_Reports.selectAll(). Its Close button only hides the frame. The constructor fills the table
 * once; reports stored later appear only when displayAll is called again, since nothing here
 * refreshes the table on its own.
 */
package Batch;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Reports;
import Application.Model.CL_Translations;

import Bean.CL_BeanReport;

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
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Internal frame listing the reports of the scheduled sendings
 */
public class CL_BatchReportDialog extends JInternalFrame
		implements ActionListener, CL_Constants
{
	private static final long serialVersionUID = -3385094562750841276L;
	
	private DefaultTableModel		m_tblModel		= null;
	private JButton					m_btnClose		= null;
	
	public CL_BatchReportDialog(final CL_Controller _controller)
	{
		super();
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(307, CL_Application.m_sLang));
		setFrameIcon(new ImageIcon(CL_Path.getDefault()+"Images/fastsmser_ico.gif"));
		
		// Date, Start, End, Sent/Total, Status
		m_tblModel = new DefaultTableModel(new Object[] {
				CL_Translations.translateByID(95, CL_Application.m_sLang),
				CL_Translations.translateByID(312, CL_Application.m_sLang),
				CL_Translations.translateByID(313, CL_Application.m_sLang),
				CL_Translations.translateByID(314, CL_Application.m_sLang),
				CL_Translations.translateByID(315, CL_Application.m_sLang)}, 0);
		JTable tblReports = new JTable(m_tblModel);
		// Read only
		tblReports.setDefaultEditor(Object.class, null);
		tblReports.setFont(FONT_ARIAL_PLAIN_13);
		JScrollPane scrollTable = new JScrollPane(tblReports);
		scrollTable.setPreferredSize(new Dimension(700, 300));
		getContentPane().add(scrollTable,BorderLayout.CENTER);
		// displayAll writes into m_tblModel, so this call must stay after the model is created
		// above.
		displayAll();
		
		JPanel pnlSouth = new JPanel();
		pnlSouth.add(this.m_btnClose = CL_AWT.createButton120(this,CL_Translations.translateByID(83, CL_Application.m_sLang)));
		getContentPane().add(pnlSouth,BorderLayout.SOUTH);
		
		this.pack();
		this.setResizable(false);
		this.setVisible(false);
	}
	
	public void actionPerformed(final ActionEvent e)
	{
		if (e.getSource()==m_btnClose)
		{
			// Hiding rather than disposing keeps the frame and its model for the next time it is
			// shown.
			this.setVisible(false);
		}
	}
	
	/**
	 * Reloads the table from the stored reports
	 */
	public void displayAll()
	{
		// Clearing first makes each call a full reload instead of appending copies of rows already
		// shown.
		m_tblModel.setRowCount(0);
		ArrayList<CL_BeanReport> alReports = CL_Reports.selectAll();
		
		for (int i=0; i<alReports.size(); i++)
		{
			// Cells follow the column order of the model; for example 5 sent of 12 shows as
			// "5/12", and status 2 selects translation 323 (321 + status).
			CL_BeanReport br = alReports.get(i);
			// 0 waiting, 1 sent, 2 error
			m_tblModel.addRow(new Object[] {br.getDate(), br.getStartDate(), br.getEndDate(),
					br.getEEnv()+"/"+br.getETot(),
					CL_Translations.translateByID(321+br.getStatus(), CL_Application.m_sLang)});
		}
	}
}//@eoc
