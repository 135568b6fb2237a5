/*
 * Lets the user schedule a batch send by choosing a stored message template, a list of groups, a
 * dd/MM/yyyy HH:mm date and an optional shutdown flag. Save runs them through controls, then
 * writes a scheduler record, one scheduler-group record per group, and a pending report keyed by
 * the same date string. startBatch launches a background thread that polls every 60 seconds for
 * due schedules. For each one it sends a message to every valid contact in each group with
 * placeholders filled in, updates per-contact sent and error flags and the report, then deletes
 * the schedule. The flags m_isBatchRunning and m_isRunning are shared between that thread and the
 * public start, stop and status methods.
 */
package Batch;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Reports;
import Application.Model.CL_Scheduler;
import Application.Model.CL_SchedulerGroup;
import Application.Model.CL_Sms;
import Application.Model.CL_Translations;

import Bean.CL_BeanData;
import Bean.CL_BeanReport;
import Bean.CL_BeanScheduler;
import Bean.CL_BeanSchedulerGroup;
import Bean.CL_BeanSms;

import Constants.CL_Constants;

import Licence.CL_Registry;
import Licence.CL_RegistryUser;

import Util.CL_AWT;
import Util.CL_Date;
import Util.CL_Dateformat;
import Util.CL_OS;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Implementing CL_Constants gives unqualified access to shared constants such as
 * FONT_ARIAL_PLAIN_13.
 */
public class CL_BatchObranixDialog extends JInternalFrame
		implements ListSelectionListener, ActionListener, CL_Constants
{
     private static final long serialVersionUID = -7679594664347986420L;
	
	private CL_Controller		m_controller		= null;
	
	/**
	 * Filled in the same order as the combo items, so a combo index is used directly as an index
	 * into this list; refresh reloads both together to keep them aligned.
	 */
	private ArrayList<CL_BeanSms>   m_alSms 		= null;
	/**
	 * Holds the contacts of the group being sent. replaceSymbols reads it by index, so it only has
	 * meaning on the batch thread inside a group loop.
	 */
	private ArrayList<CL_BeanData>  m_alDatas		= null;
	/**
	 * Stays null until setGroups is called; controls rejects a save when this is either null or
	 * empty.
	 */
	private ArrayList<String>    	m_alGroups 		= null;
    
    private JComboBox<String>		m_cboSms		= null;
    
	private JLabel 					m_lblGroups		= null;
    private JLabel 					m_lblSms 		= null;
    private JButton 				m_btnDatas 		= null;
    private JButton 				m_btnCancel		= null; 
    private JButton 				m_btnSave   	= null;
    
    private JFormattedTextField 	m_txtDate		= null;
    /**
     * Created once and reused for every batch to show progress while the thread sends.
     */
    private CL_BatchPopupDialog     m_popupDlg  	= null;
    
    private JCheckBox 				m_chkShutdown 	= null;
    
    private JLabel					m_lblSelect		= null;
    
    /**
     * True only while a due schedule is actually being sent, not while the thread is waiting;
     * other dialogs' checks and the service stop test read it through isRunning.
     */
    private boolean 			m_isRunning       = false;
    /**
     * True while the polling thread is active. Clearing it by stopBatch, the licence credit, the
     * error limit or a stopped service ends the send loops and the wait loop.
     */
    private boolean 			m_isBatchRunning  = false;
    
    /**
     * Remaining unlicensed send credit, loaded from the registry when the thread starts, lowered
     * on each successful send and written back after each group.
     */
    private int 				m_iLimit          = 0;	
    
    
    /**
     * Builds the batch scheduling dialog
     */
	public CL_BatchObranixDialog(final CL_Controller _controller)
	{
		super();
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(119, CL_Application.m_sLang));
		setFrameIcon(new ImageIcon(CL_Path.getDefault()+"Images/fastsmser_ico.gif"));
		this.m_controller = _controller;
		this.m_popupDlg = new CL_BatchPopupDialog(this.m_controller);	
		
		JPanel pnlCenter = new JPanel();
	    pnlCenter.setLayout(new GridBagLayout());
	    GridBagConstraints c = new GridBagConstraints();
	    c.fill = GridBagConstraints.NONE;
	    c.anchor = GridBagConstraints.WEST;
	    c.ipadx = 3;
	    c.ipady = 3;
		
	    c.gridx = 0;
	    c.gridy = 0;
	    pnlCenter.add(m_lblSms = CL_AWT.createLabel400(CL_Translations.translateByID(72, CL_Application.m_sLang)), c);
	    
	    this.m_alSms = CL_Sms.selectAll();
	    
	    m_cboSms = CL_AWT.createCombo400();
	    for (int i=0; i<m_alSms.size(); i++)
	    {
	       // Concatenating with "" always gives a String, so a null message appears as the text
	       // null.
	       m_cboSms.addItem(""+m_alSms.get(i).getMessage());
		}
	    
	    c.gridx = 0;
	    c.gridy = 1;
	    pnlCenter.add(m_cboSms, c);
	        
	    c.gridx = 0;
	    c.gridy = 2;
	    pnlCenter.add(new JLabel(" "), c);
	        
	    
	    c.gridx = 0;
	    c.gridy = 3;
	    pnlCenter.add(m_lblSelect = CL_AWT.createLabel400(CL_Translations.translateByID(122, CL_Application.m_sLang)), c);
	    
	    c.gridx = 0;
	    c.gridy = 4;
		pnlCenter.add(m_btnDatas = CL_AWT.createButton400(this,CL_Translations.translateByID(62, CL_Application.m_sLang)), c);
	   	    
		c.gridx = 0;
	    c.gridy = 5;
	    // Starts at zero groups; setGroups and initialize rewrite this label.
	    pnlCenter.add(m_lblGroups = CL_AWT.createLabel400B("0 "+CL_Translations.translateByID(81, CL_Application.m_sLang)), c);
	    
	    c.gridx = 0;
	    c.gridy = 6;
	    pnlCenter.add(new JLabel(" "), c);
	    
	    c.gridx = 0;
	    c.gridy = 7;
	    pnlCenter.add(CL_AWT.createLabel400(CL_Translations.translateByID(123, CL_Application.m_sLang)), c);
	    
	    c.gridx = 0;
	    c.gridy = 8;
	    // The mask matches the dd/MM/yyyy HH:mm format used for validation and parsing; the field
	    // is prefilled with the current minute, and its text is stored unchanged as the schedule
	    // and report date.
	    pnlCenter.add(m_txtDate = CL_AWT.createFormattedTextField170("##/##/#### ##:##"), c);
        m_txtDate.setText(CL_Dateformat.getddMMyyyyHHmm().format(new Date()));
        
        c.gridx = 0;
	    c.gridy = 9;
	    pnlCenter.add(new JLabel(" "), c);
        
        c.gridx = 0;
	    c.gridy = 10;
	    pnlCenter.add(m_chkShutdown = CL_AWT.createCheckBox300(CL_Translations.translateByID(128, CL_Application.m_sLang)), c);
	    
        getContentPane().add(pnlCenter,BorderLayout.CENTER);
     
        JPanel pnlSouth = new JPanel();
        
        pnlSouth.add(this.m_btnSave = CL_AWT.createButton120(this,CL_Translations.translateByID(58, CL_Application.m_sLang)));
        pnlSouth.add(this.m_btnCancel = CL_AWT.createButton120(this,CL_Translations.translateByID(59, CL_Application.m_sLang)));
             
        getContentPane().add(pnlSouth,BorderLayout.SOUTH);
		
		this.pack();
		this.setResizable(false);
		this.setVisible(false);	
	}
		
	// This method is only used to control datas
	private boolean controls()
	{
		boolean ok = true;
		m_lblSms.setForeground(Color.BLUE);
		m_lblSelect.setForeground(Color.BLUE);
		m_txtDate.setBackground(Color.WHITE);
		if (m_cboSms.getItemCount()==0)
		{
			m_lblSms.setForeground(Color.RED);
			ok=false;		
		}
		
		if (this.m_alGroups!=null)
		{
			if (this.m_alGroups.size()==0)
		    {
				m_lblSelect.setForeground(Color.RED);
		    	ok=false;
		    }
		}
		else
		{
			m_lblSelect.setForeground(Color.RED);
			ok=false;
		}
		
		if(!CL_Date.isValid(m_txtDate.getText(),true,CL_Dateformat.getddMMyyyyHHmm())) 
	    {
			m_txtDate.setBackground(Color.RED);
			ok = false;
	    }
	    else
	    {
	    	// The report saved below is later matched by this date string, so a date already held
	    	// by another schedule or report is rejected.
	    	if(CL_Scheduler.existsDate(m_txtDate.getText()))
	        {
	        	m_txtDate.setBackground(Color.RED);
	        	ok = false;
	        }
	    }
		
		// Only multimedia templates are checked, and their media file must exist at save time; the
		// error dialog names the missing path.
		if (m_cboSms.getSelectedIndex()>=0 && m_alSms.get(m_cboSms.getSelectedIndex()).getIsMultimedia()==true && !(new File(m_alSms.get(m_cboSms.getSelectedIndex()).getMultimedia()).exists()))
		{
			ok = false;
			CL_OptionPane.showMessageDialog(CL_Application.m_controller,
			CL_AWT.createLabel(CL_Translations.translateByID(155, CL_Application.m_sLang)+" ("+m_alSms.get(m_cboSms.getSelectedIndex()).getMultimedia()+")"),
			"FastSmser", JOptionPane.ERROR_MESSAGE);
		}
		
		return ok;
	}
	
	public void actionPerformed(final ActionEvent e) 
	{
		// The assistant dialog gets only the controller; setGroups is the way a group list enters
		// this dialog.
		if (e.getSource()==m_btnDatas)
		{
			CL_BatchAssistantDialog assistantDlg = new CL_BatchAssistantDialog(this.m_controller);
			assistantDlg.setLocationRelativeTo(this.m_controller);
			assistantDlg.setVisible(true);
		}
		else if (e.getSource()==m_btnCancel)
		{
	    		this.setVisible(false);
	    }
	    else if (e.getSource()==m_btnSave)
	    {
	    		if (controls())
		    	{
	    			// The ID is taken once so the scheduler row and all its group rows share it;
	    			// the thread later finds the groups by this index.
	    			int iID = CL_Scheduler.nextID();
	    			
	    			CL_BeanScheduler bs = new CL_BeanScheduler();
	    			bs.setID(iID);
					bs.setDate(m_txtDate.getText());
					bs.setSchedulerSmsID(m_alSms.get(m_cboSms.getSelectedIndex()).getID());
					bs.setShutdown(m_chkShutdown.isSelected());
				
					CL_Scheduler.addRecord(bs);
	    			
	    			// One row is written per list entry, so a name repeated in the list gives
	    			// repeated rows.
	    			for (int i=0; i<m_alGroups.size(); i++)
		    		{
		    			CL_BeanSchedulerGroup bsg = new CL_BeanSchedulerGroup();
		    			bsg.setGroupName(m_alGroups.get(i));	    			
		    			bsg.setSchedulerIndex(iID);
		    			
		    			CL_SchedulerGroup.addRecord(bsg);
		    		}
		    		
		    		// The report starts with empty start and end times, zero counts and status 0;
		    		// the batch thread later updates it by matching this date string.
		    		CL_BeanReport br = new CL_BeanReport();
		    		br.setDate(m_txtDate.getText());
		    		br.setStartDate("");
		    		br.setEndDate("");
		    		br.setEEnv(0);
		    		br.setETot(0);
		    		br.setStatus(0);//0-attente-1-Envoyé-2-erreur
		    		CL_Reports.addRecord(br);

		    		this.setVisible(false);
		    		// The other dialogs are refreshed so the new schedule and pending report
		    		// appear without reopening them.
		    		this.m_controller.getBatchDeleteDlg().refresh();
		    		this.m_controller.getBatchReportDlg().displayAll();
		    	}
		}
	}

	public void valueChanged(ListSelectionEvent e) 
	{
		
	}
	
	public void setGroups(ArrayList<String> _value)
	{
	 	// The argument must not be null, because its size is read right away for the label.
	 	this.m_alGroups = _value;
	 	m_lblGroups.setText(m_alGroups.size()+" "+CL_Translations.translateByID(81, CL_Application.m_sLang));
	}
		    
	public void refresh()
    {
		// Clearing before reloading keeps the combo indices aligned with the new template list.
		m_cboSms.removeAllItems();
		m_alSms = CL_Sms.selectAll();
		
 	    for (int i=0; i<m_alSms.size(); i++) 
        {
     		m_cboSms.addItem(m_alSms.get(i).getMessage());
     	}
    }
		
	/**
	 * _iValue indexes m_alDatas. Each placeholder is replaced only when its field is non-null, so
	 * a null field leaves the token in the text; for example "Meet in !!VILLE!!" with town Lyon
	 * becomes "Meet in Lyon".
	 */
	private String replaceSymbols(String _sText, int _iValue)
	{
		// SOCIETE
		if(this.m_alDatas.get(_iValue).getSociety()!=null)
		{
			_sText =_sText.replace("!!SOCIETE!!", this.m_alDatas.get(_iValue).getSociety());
		}
			
		// PRENOM
		if(this.m_alDatas.get(_iValue).getFirstName()!=null)
		{
			_sText =_sText.replace("!!PRENOM!!", this.m_alDatas.get(_iValue).getFirstName());
		}
			
		// NOM
		if(this.m_alDatas.get(_iValue).getLastName()!=null)
		{
		    _sText =_sText.replace("!!NOM!!", this.m_alDatas.get(_iValue).getLastName());
		}
		
		// ADRESSE
		if(this.m_alDatas.get(_iValue).getAddress()!=null)
		{
		    _sText =_sText.replace("!!ADRESSE!!", this.m_alDatas.get(_iValue).getAddress());
		}
		
		// CP
		if(this.m_alDatas.get(_iValue).getPostalCode()!=null)
		{
		    _sText =_sText.replace("!!CP!!", this.m_alDatas.get(_iValue).getPostalCode());
		}
		
		// VILLE
		if(this.m_alDatas.get(_iValue).getTown()!=null)
		{
		    _sText =_sText.replace("!!VILLE!!", this.m_alDatas.get(_iValue).getTown());
		}
		
        // TEL
		if(this.m_alDatas.get(_iValue).getPhone()!=null)
		{
			_sText =_sText.replace("!!TEL!!", this.m_alDatas.get(_iValue).getPhone());
		}
			
		// GSM
		if(this.m_alDatas.get(_iValue).getGsm()!=null)
		{
			_sText =_sText.replace("!!GSM!!", this.m_alDatas.get(_iValue).getGsm());
		}
		
		// FAX
		if(this.m_alDatas.get(_iValue).getFax()!=null)
		{
			_sText =_sText.replace("!!FAX!!", this.m_alDatas.get(_iValue).getFax());
		}
		
		// EMAIL
		if(this.m_alDatas.get(_iValue).getEmail()!=null)
		{
			_sText =_sText.replace("!!EMAIL!!", this.m_alDatas.get(_iValue).getEmail());
		}
		
		// AUTRE
		if(this.m_alDatas.get(_iValue).getOther()!=null)
		{
			_sText =_sText.replace("!!AUTRE!!", this.m_alDatas.get(_iValue).getOther());
		}
		
		// FROM_GSM
		_sText =_sText.replace("!!FROM_GSM!!", this.m_controller.getParametersDlg().getPhoneSmsCenter());
		
		return _sText;
	}
	
	/**
	 * The polling thread returns at once, leaving the flags unchanged, when the controller is not
	 * connected.
	 */
	class batchThread extends Thread implements Runnable
    {
		public void run()
		{
			if (!m_controller.isConnected())
			{
				return;
			}
			
			m_isBatchRunning = true;
			m_controller.setMenuBatchEnabled();
			
			//licence
			if (!CL_RegistryUser.isLicenceOK)
			{
				m_iLimit = CL_Registry.getLimit();
			}
			// With no licence and no credit left, the flag is cleared and a message shown, so the
			// wait loop below never runs.
			if (!CL_RegistryUser.isLicenceOK && m_iLimit<=0)
			{
				m_isBatchRunning = false;
				m_controller.setMenuBatchEnabled();
				
				CL_OptionPane.showMessageDialog(CL_Application.m_controller,
				CL_AWT.createLabel(CL_Translations.translateByID(193, CL_Application.m_sLang)+" ("+m_iLimit+")"),
				"FastSmser", JOptionPane.INFORMATION_MESSAGE);
			}
			
			//début attente des programmations instantanées		
			while(m_isBatchRunning)
			{
				// Only the first returned schedule is handled in each pass; any others wait for
				// later passes.
				ArrayList<CL_BeanScheduler> alScheduler = CL_Scheduler.selectByNow();
				
				if (alScheduler.size()>0)
				{
					int iGroup = 0;
					
					//on a une programmation instantanée, on vérifie qu'elle date de moins de 60 mn
					Date dNow = new Date();
					Date dDate = null;
	
					try 
					{
						dDate = CL_Dateformat.getddMMyyyyHHmm().parse(alScheduler.get(0).getDate());
					} 
					catch (ParseException e3) 
					{
						// A date that fails to parse falls back to now, which gives a difference
						// of zero and skips the lateness prompt.
						dDate = new Date();
					}
							
					// Minutes since the scheduled time. For example, scheduled at 10:00 and now
					// 11:30 gives 90, which exceeds 60 and shows 01:30:00 from lTos.
					long lDiff = (dNow.getTime()-dDate.getTime())/(1000)/(60);
					
					if (lDiff>60)
					{
						// No deletes the schedule and ends the wait loop; any other answer sends
						// the messages late.
						if(JOptionPane.NO_OPTION==CL_OptionPane.showConfirmDialog(m_controller,
							CL_AWT.createLabel(CL_Translations.translateByID(120, CL_Application.m_sLang)+" ("+lTos(dNow.getTime()-dDate.getTime())+")"),
							"FastSmser", JOptionPane.YES_NO_OPTION))
						{
							//on supprime la programmation
			    			CL_Scheduler.deleteRecordByID(alScheduler.get(0).getID());
			    			
			    			m_isBatchRunning = false;
						}
					}
					
					if (m_isBatchRunning)
					{
						//on traite les groupes
						int iEnvoyes = 0;
						int iTotal   = 0;
						
						// The report is later matched by this date, which is the same string saved
						// with the pending report.
						CL_BeanReport br = new CL_BeanReport();
				    	br.setDate(alScheduler.get(0).getDate());
				    	br.setStartDate(CL_Dateformat.getddMMyyyyHHmmss().format(new Date()));
	
						m_popupDlg.setVisible(true);
						m_popupDlg.setText("0/0 - 0/0");
						
						m_isRunning = true;
						
						// The template is read once and reused for every contact in every group of
						// this schedule.
						ArrayList<CL_BeanSchedulerGroup> alSchedulerGroup = CL_SchedulerGroup.selectBySchedulerIndex(alScheduler.get(0).getID());
						CL_BeanSms bsms = CL_Sms.selectByID(alScheduler.get(0).getSchedulerSmsID());
						
							while (iGroup<alSchedulerGroup.size())
							{	
								//licence
								if (!CL_RegistryUser.isLicenceOK && m_iLimit<=0)
								{
									m_isBatchRunning = false;
								}
								
								if (m_isBatchRunning)
								{
									// Only records returned as valid for the group are counted; an
									// empty group adds nothing to the total.
									m_alDatas = CL_Datas.selectAllValidRecordsByGroup(alSchedulerGroup.get(iGroup).getGroupName());
									
									if (m_alDatas.size()>0)
									{
										iTotal=m_alDatas.size() + iTotal;
										int iErrors 			= 0;
										int iMessages 			= 0;
										boolean isAlive 		= true;
										
										// iMessages indexes m_alDatas and rises by one per pass;
										// the loop ends on the last contact or when any stop
										// condition clears the batch flag.
										while (isAlive&&m_isBatchRunning)
										{
											m_popupDlg.setText((iMessages+1)+"/"+m_alDatas.size()+" - "+(iGroup+1)+"/"+alSchedulerGroup.size());
											
											// Text and media come from the template stored with
											// the schedule.
											if(m_controller.getPrivoRo().sendMessageFile(m_alDatas.get(iMessages).getGsm(),
												addPubText(replaceSymbols(bsms.getMessage(), iMessages)),
												bsms.getIsMultimedia(),
												bsms.getMultimedia(),
												bsms.getIsFlash()))
											{
												iEnvoyes++;
												CL_Datas.setSENTByID(m_alDatas.get(iMessages).getID(), true);
												CL_Datas.setERRORByID(m_alDatas.get(iMessages).getID(), false);
												
												if (!CL_RegistryUser.isLicenceOK && m_iLimit>0)
												{
													m_iLimit--;
												}
											}
											else
											{
												iErrors++;
												CL_Datas.setSENTByID(m_alDatas.get(iMessages).getID(), false);
												CL_Datas.setERRORByID(m_alDatas.get(iMessages).getID(), true);
												
												// A failed send stops the batch only when the
												// sending service is no longer running; otherwise
												// the next contact is tried.
												if (!m_controller.getPrivoRo().isServiceRunning())
												{
													m_isBatchRunning = false;
												}
											}
											
											//licence
											if (!CL_RegistryUser.isLicenceOK)
											{
												if (m_iLimit>0)
												{
													if (iMessages>=m_alDatas.size()-1)
													{
														isAlive = false;
														m_alDatas.clear();
													}
												}
												else
												{
													m_isBatchRunning = false;
													m_alDatas.clear();
												}
											}
											
											// Ends the group on the last index; with 3 contacts,
											// passes 0 and 1 continue and pass 2 ends it. After a
											// clear the size is 0, so the test also holds.
											if (iMessages>=m_alDatas.size()-1)
											{
												isAlive = false;
												m_alDatas.clear();
											}
											
											//error limit
											if (iErrors>=m_controller.getParametersDlg().getErrorsLimit()&&
											m_controller.getParametersDlg().getErrorsLimit()!=0)
											{
												m_isBatchRunning = false;
											}
											
											iMessages++;
										}
										
										//updates LICENSE
										if (!CL_RegistryUser.isLicenceOK)
										{
											// Remaining credit is saved after each group, so it
											// survives a stop part way through.
											CL_Registry.setLimit(m_iLimit);
										}
									}//datas
								}
								
								//goto next group
								iGroup++;
							}//groups
							
						m_popupDlg.setVisible(false);
				    	br.setEndDate(CL_Dateformat.getddMMyyyyHHmmss().format(new Date()));
				    	br.setEEnv(iEnvoyes);
				    	br.setETot(iTotal);
				    	// Status 1 needs every counted contact sent; a stop part way leaves sent
				    	// below total and gives 2. Zero contacts gives 0 equals 0 and status 1.
				    	if (iEnvoyes==iTotal)
				    	{
				    		br.setStatus(1);//Envoyé
				    	}
				    	else
				    	{
				    		br.setStatus(2);//erreur
				    	}
				    	CL_Reports.updateRecordByDate(br);
				    	//mise à jour des rapports
				    	m_controller.getBatchReportDlg().displayAll();
					
				    	//suppression de la programmation instantanée
				    	if (m_isBatchRunning)
						{
							// The schedule and its groups are deleted only if the batch was not
							// stopped, so a stopped schedule stays stored.
							CL_SchedulerGroup.deleteRecordsBySchedulerIndex(alScheduler.get(0).getID());
							CL_Scheduler.deleteRecordByID(alScheduler.get(0).getID());
							
							//mise à jour des programmations
							m_controller.getBatchDeleteDlg().refresh();
							
							//Shutdown?
							if (alScheduler.get(0).getShutdown())
							{
								// Shutdown waits, checking once a second, until the reception
								// dialog reports it is no longer running.
								while (m_controller.getReceptionDlg().isRunning())
	    				        {
	    			    		    try {Thread.sleep(1000);}catch(InterruptedException ignore){}
	    			    			Thread.yield();
	    			    		}
	    				        CL_OS.shutdown();
							}
						}
				    	// This flag is cleared before the check below so this dialog does not keep
				    	// the service running.
				    	m_isRunning = false;
						if (!(m_controller.getBatchObranixDlg().isRunning()||
					        m_controller.getObranixDlg().isRunning()||
					        m_controller.getReceptionDlg().isRunning()||
					        m_controller.getSmsAddDlg().isRunning()||
					        m_controller.getSmsUpdateDlg().isRunning()||
					        m_controller.getSmsDisplayDlg().isRunning()))
					    {
					    	m_controller.getPrivoRo().stopService();
					    }
					}//ok
				}//programmation instan
				
				// Sixty one-second sleeps that re-check the flag, so stopBatch ends the wait
				// within about a second.
				int t=60;//60s
				while (t>0&&m_isBatchRunning)
				{
					try {Thread.sleep(1000);}catch(InterruptedException ignore){}
					t--;
				}
			}//boucle d'attente
			
			m_controller.setMenuBatchEnabled();
		    m_isBatchRunning = false;
		}//run
	}
		
	public boolean isRunning() 
	{
    	// True only while a schedule is being sent, not while the thread waits between polls.
    	return m_isRunning;
	}
	
	public void stopBatch() 
	{
		// Only clears the flag; the thread stops at its next check of it.
		this.m_isBatchRunning = false;
	}
	
	public void startBatch() 
    {
		// A new thread starts only while the flag is false; the thread itself sets the flag.
		if (!m_isBatchRunning)
	    {
			new batchThread().start();
	    }
    }
	
	public void initialize()
	{
		refresh();
		// Forgetting the groups makes controls reject a save until a new group list is set.
		m_alGroups = null;
		m_lblGroups.setText("0 "+CL_Translations.translateByID(81, CL_Application.m_sLang));
	}

	/**
	 * Converts milliseconds to HH:MM:SS without wrapping hours; 5,400,000 gives h=1, m=90-60=30,
	 * s=5400-1800-3600=0, so 01:30:00.
	 */
	private String lTos(long _l)
	{
		long h = _l/1000/60/60;	
		long m = _l/1000/60 - h*(60);
		long s = _l/1000    - m*(60) - h*(60)*(60);
		
		return addZero(h)+":"+addZero(m)+":"+addZero(s);
	}

	private String addZero(long _l)
	{
		// Pads single digits, so 7 becomes 07 and 12 stays 12.
		if (_l<10)
		{
			return "0"+_l;
		}
		return ""+_l;
	}
	
	// Appends the advertising link when no licence is registered
	private String addPubText(final String _sText)
	{
		if (CL_RegistryUser.isLicenceOK)
		{
			return _sText;
		}
		
		return _sText+"\n\nhttps://www.smser.example/";
	}

	public boolean isBatchRunning() 
	{
		// True for the whole life of the polling thread, including the waits between schedules.
		return this.m_isBatchRunning;
	}
}//@eoc
