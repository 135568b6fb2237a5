/*
 * Edits one stored SMS record in an internal frame. setBeanSms loads a record into the text area,
 * the flash and multimedia boxes and the path field. Buttons then insert placeholder tags at the
 * caret, pick a multimedia file, save through CL_Sms.updateRecord, or send a test message through
 * the controller's getPrivoRo() service. controls() validates the fields before any save or test.
 * setBeanSms must run before those buttons are used, because they read m_bm's ID. m_isRunning is
 * published through isRunning() so that any dialog finishing a send can decide whether the shared
 * service may be stopped.
 */
package Sms;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Sms;
import Application.Model.CL_Translations;

import Bean.CL_BeanSms;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_File;
import Util.CL_Filter;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

/**
 * Every button is created with this as its listener, so actionPerformed is the single dispatcher
 * and tells buttons apart by comparing the event source to each field.
 */
public class CL_SmsUpdateDialog 
extends JInternalFrame
implements ActionListener, CL_Constants
{

	private static final long serialVersionUID = -7275238737778549183L;
private CL_Controller m_controller = null;
  private JTextArea 		m_taaTexte 			= null;
  private JLabel 				m_lblCharacters = null;
  private JLabel 				m_lblLength = null;
  private JButton       m_btnSave    = null;
  private JButton       m_btnTest    = null;
  private JButton       m_btnSaveQuit= null;
  private JButton       m_btnCancel  = null;
  private JButton 			m_btnPathMultimedia = null;
  private JTextField 		m_txtPathMultimedia = null;
  /**
   * Holds the last file picked in the open dialog and is passed back to it as the starting
   * location on the next pick.
   */
  private File 					m_fDirectory = null;
  private JCheckBox 		m_chkFlashSms				= null;
  private JCheckBox   	m_chkMultimedia     = null;
  /**
   * Keeps the last number typed for a test send, so the input dialog offers it again; it becomes
   * null when that dialog returns null.
   */
  private String 				m_sPhoneDestination = "";
  /**
   * True only while sendMessageFile is executing inside the Test handler; it is cleared on both
   * the success and the failure path.
   */
  private boolean 			m_isRunning 				= false;
  /**
   * Stays null until setBeanSms is called; save, test and controls() dereference it for the record
   * ID.
   */
  private CL_BeanSms 		m_bm 								= null;
  
  private JButton m_btnInsert0 = null;
  private JButton m_btnInsert1 = null;
  private JButton m_btnInsert2 = null;
  private JButton m_btnInsert3 = null;
  private JButton m_btnInsert4 = null;
  private JButton m_btnInsert5 = null;
  private JButton m_btnInsert6 = null;
  private JButton m_btnInsert7 = null;
  private JButton m_btnInsert8 = null;
  private JButton m_btnInsert9 = null;
  private JButton m_btnInsert10= null;
  private JButton m_btnSTOP 	= null;
  /**
   * Holds the typed message while the multimedia box is ticked, because the text area then shows
   * the file path instead; unticking puts this text back.
   */
  private String m_sTexteMem = "";
	
  /**
   * Lays out a grid with the label and character counter in column 0, the message area in column 1
   * and the tag buttons in column 2, with the option rows below and the action buttons in the
   * south panel. The frame ends hidden, so the caller must load a record and show it.
   */
  public CL_SmsUpdateDialog(CL_Controller _controller)
  {
	setFont(FONT_ARIAL_PLAIN_13);
	setTitle(CL_Translations.translateByID(14,CL_Application.m_sLang));
	setFrameIcon(new ImageIcon(CL_Path.getDefault()+"Images/fastsmser_ico.gif"));
	
    m_controller = _controller;
    JPanel pnl = new JPanel();
    pnl.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.fill     = GridBagConstraints.NONE;
    c.anchor   = GridBagConstraints.WEST;
    c.ipadx    = 3;
    c.ipady    = 3;

    JPanel pnlText = new JPanel();
    pnlText.setLayout(new GridBagLayout());
    GridBagConstraints cText = new GridBagConstraints();
    cText.fill     = GridBagConstraints.NONE;
    cText.anchor   = GridBagConstraints.WEST;
    cText.ipadx    = 3;
    cText.ipady    = 3;

    cText.gridx = 0;
    cText.gridy = 0;
    pnlText.add(CL_AWT.createLabel120(CL_Translations.translateByID(55,CL_Application.m_sLang)),cText);

    cText.gridx = 0;
    cText.gridy = 1;
    pnlText.add(new JLabel(" "),cText);
    
    cText.gridx = 0;
    cText.gridy = 2;
    pnlText.add(m_lblCharacters = CL_AWT.createLabel120B24("0"),cText);
    
    c.gridx = 0;
    c.gridy = 0;
    pnl.add(pnlText,c);
    
    m_taaTexte = new JTextArea("");
    m_taaTexte.setLineWrap(true);
    // Arabic interface language switches the message area to right-to-left entry.
    if (CL_Application.m_sLang.equals("ARA"))
    	m_taaTexte.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    m_taaTexte.setFont(FONT_ARIAL_BOLD_13);
    m_taaTexte.addKeyListener(new KeyListener()
    {
    	public void keyPressed(KeyEvent e)
    	{
    	}
    	// The counter is refreshed only on key release. Any code that changes the text must update
    	// m_lblCharacters itself, as the multimedia listener, insertTag and setBeanSms do.
    	public void keyReleased(KeyEvent e)
    	{
    		m_lblCharacters.setText(m_taaTexte.getText().length()+"");
    	}
    	public void keyTyped(KeyEvent e)
    	{
    	}
    	
    });
    // Line wrap plus a permanently hidden horizontal bar keeps long messages within the fixed
    // 330-pixel width.
    JScrollPane scrollTexte = new JScrollPane(m_taaTexte, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    scrollTexte.setPreferredSize(new Dimension(330,330));

    c.gridx = 1;
    c.gridy = 0;
    pnl.add(scrollTexte,c);

    JPanel pnlInserts = new JPanel();
    // Thirteen rows hold the eleven tag buttons, one spacer label and the STOP button.
    pnlInserts.setLayout(new GridLayout(13,1,3,3));
    pnlInserts.add(m_btnInsert0 = CL_AWT.createButton100(this,CL_Translations.translateByID(36,CL_Application.m_sLang)));
    pnlInserts.add(m_btnInsert1 = CL_AWT.createButton100(this,CL_Translations.translateByID(38,CL_Application.m_sLang)));
    pnlInserts.add(m_btnInsert2 = CL_AWT.createButton100(this,CL_Translations.translateByID(37,CL_Application.m_sLang)));
    pnlInserts.add(m_btnInsert3 = CL_AWT.createButton100(this,CL_Translations.translateByID(39,CL_Application.m_sLang)));
    pnlInserts.add(m_btnInsert4 = CL_AWT.createButton100(this,CL_Translations.translateByID(40,CL_Application.m_sLang)));
    pnlInserts.add(m_btnInsert5 = CL_AWT.createButton100(this,CL_Translations.translateByID(41,CL_Application.m_sLang)));
    pnlInserts.add(m_btnInsert6 = CL_AWT.createButton100(this,CL_Translations.translateByID(43,CL_Application.m_sLang)));
    pnlInserts.add(m_btnInsert7 = CL_AWT.createButton100(this,CL_Translations.translateByID(42,CL_Application.m_sLang)));
    pnlInserts.add(m_btnInsert8 = CL_AWT.createButton100(this,CL_Translations.translateByID(44,CL_Application.m_sLang)));
    pnlInserts.add(m_btnInsert9 = CL_AWT.createButton100(this,CL_Translations.translateByID(34,CL_Application.m_sLang)));
    pnlInserts.add(m_btnInsert10= CL_AWT.createButton100(this,CL_Translations.translateByID(45,CL_Application.m_sLang)));
    pnlInserts.add(new JLabel(" "));
    pnlInserts.add(m_btnSTOP    = CL_AWT.createButton100B(this,"STOP"));
    m_btnSTOP.setForeground(Color.ORANGE);
    c.gridx = 2;
    c.gridy = 0;
    pnl.add(pnlInserts,c);
    
    c.gridx = 0;
    c.gridy = 1;
    pnl.add(new JLabel(" "),c);

    c.gridx = 0;
    c.gridy = 2;
    pnl.add(CL_AWT.createLabel120B(CL_Translations.translateByID(5,CL_Application.m_sLang)),c);

    c.gridx = 0;
    c.gridy = 3;
    pnl.add(m_chkFlashSms = CL_AWT.createCheckBox120B("FlashSMS"),c);
    
    c.gridx = 0;
    c.gridy = 4;
    pnl.add(m_chkMultimedia = CL_AWT.createCheckBox120B(CL_Translations.translateByID(88,CL_Application.m_sLang)),c);
    m_chkMultimedia.addItemListener(new ItemListener()
    {
		public void itemStateChanged(ItemEvent e) 
		{
			// While multimedia is ticked the area is read-only, because its content is then the
			// file path rather than a message.
			m_taaTexte.setEnabled(!m_chkMultimedia.isSelected());
			if (m_chkMultimedia.isSelected())
			{
				// The typed message is stashed before it is overwritten with the path, so
				// unticking can restore it.
				m_sTexteMem = m_taaTexte.getText();
				m_taaTexte.setText(m_txtPathMultimedia.getText()); 
	    		m_lblCharacters.setText(m_taaTexte.getText().length()+"");

				m_btnInsert0.setEnabled(false);
			    m_btnInsert1.setEnabled(false);
			    m_btnInsert2.setEnabled(false);
			    m_btnInsert3.setEnabled(false);
			    m_btnInsert4.setEnabled(false);
			    m_btnInsert5.setEnabled(false);
			    m_btnInsert6.setEnabled(false);
			    m_btnInsert7.setEnabled(false);
			    m_btnInsert8.setEnabled(false);
			    m_btnInsert9.setEnabled(false);
			    m_btnInsert10.setEnabled(false);
			    m_btnSTOP.setEnabled(false);
			}
			else
			{
				// Restores the stashed message and recounts its length, since no key event fires
				// for a programmatic change.
				m_taaTexte.setText(m_sTexteMem);
				m_lblCharacters.setText(m_taaTexte.getText().length()+"");
		    
				m_btnInsert0.setEnabled(true);
			    m_btnInsert1.setEnabled(true);
			    m_btnInsert2.setEnabled(true);
			    m_btnInsert3.setEnabled(true);
			    m_btnInsert4.setEnabled(true);
			    m_btnInsert5.setEnabled(true);
			    m_btnInsert6.setEnabled(true);
			    m_btnInsert7.setEnabled(true);
			    m_btnInsert8.setEnabled(true);
			    m_btnInsert9.setEnabled(true);
			    m_btnInsert10.setEnabled(true);
			    m_btnSTOP.setEnabled(true);
			}
			
			// The path field and browse button follow the box state, so a path can only be chosen
			// while multimedia is ticked.
			m_txtPathMultimedia.setEnabled(m_chkMultimedia.isSelected());
	        m_btnPathMultimedia.setEnabled(m_chkMultimedia.isSelected());
		}
    });

    c.gridx = 1;
    c.gridy = 4;
    pnl.add(m_txtPathMultimedia = CL_AWT.createTextField300(),c);
    // Starts disabled to match the unticked multimedia box; only the item listener enables it.
    m_txtPathMultimedia.setEnabled(false);
    
    c.gridx = 2;
    c.gridy = 4;
    pnl.add(m_btnPathMultimedia = CL_AWT.createButton100(this,CL_Translations.translateByID(74,CL_Application.m_sLang)),c);
    m_btnPathMultimedia.setEnabled(false);

    c.gridx = 1;
    c.gridy = 5;
    // Shows the chosen file's size as formatted by giga.
    pnl.add(m_lblLength = CL_AWT.createLabel120B("0 Ko"),c);

    c.gridx = 2;
    c.gridy = 5;
    // This hint matches the 600000-byte limit that controls() enforces.
    pnl.add(CL_AWT.createLabel120R("(< 600 ko)"),c);

    c.gridx = 0;
    c.gridy = 6;
    pnl.add(new JLabel(" "),c);

    getContentPane().add(pnl, BorderLayout.CENTER);

    JPanel pnlS = new JPanel();
    pnlS.add(m_btnTest 			= CL_AWT.createButton120(this,CL_Translations.translateByID(54,CL_Application.m_sLang)));
    pnlS.add(m_btnSave 			= CL_AWT.createButton120(this,CL_Translations.translateByID(58,CL_Application.m_sLang)));
    pnlS.add(m_btnSaveQuit 	= CL_AWT.createButton200(this,CL_Translations.translateByID(48,CL_Application.m_sLang)));
    pnlS.add(m_btnCancel 		= CL_AWT.createButton120(this,CL_Translations.translateByID(59,CL_Application.m_sLang)));
    getContentPane().add(pnlS, BorderLayout.SOUTH);

    pack();
    setResizable(false);
    setVisible(false);
  }
  
  public void setBeanSms(CL_BeanSms _bm)
  {
	m_bm = _bm;
	
    // The box is unticked first and the text, the path and the stashed message are set before it is
    // set again, so a multimedia SMS always ticks it: the listener then stashes this message and
    // copies this path into the text area.
    m_chkMultimedia.setSelected(false);
    m_taaTexte.setText(       		 m_bm.getMessage());
    m_sTexteMem = m_bm.getMessage();
    
    m_txtPathMultimedia.setText(       		 m_bm.getMultimedia());
    m_chkFlashSms.setSelected(m_bm.getIsFlash());
    m_chkMultimedia.setSelected(m_bm.getIsMultimedia());
    
    m_lblCharacters.setText(m_taaTexte.getText().length()+"");

    // A path that does not point to an existing file is marked red and its size shown as
    // giga("0"), which is "0 o"; an existing file shows its byte length formatted by giga.
    if (new File(m_txtPathMultimedia.getText()).exists())
    	{
	        m_txtPathMultimedia.setBackground(Color.WHITE);
	        m_lblLength.setText(giga(new File(m_txtPathMultimedia.getText()).length()+""));
    	}
    else
    	{
	        m_txtPathMultimedia.setBackground(Color.RED);
	        m_lblLength.setText(giga("0"));
    	}

  }

  /**
   * Truncates rather than rounds to one decimal digit. For example, 1.2345f becomes "1.2345", the
   * part from the dot is ".2345" (length 5 > 2), so "1.2" is returned. For 2.5f the part is ".5"
   * (length 2), so "2.5" is returned unchanged.
   */
  private String dec (float _s)
  	{
	    String s = _s+"";
	    if (s.indexOf(".")>0)
		    {
		    	if (s.substring(s.indexOf(".")).length()>2)
		    		return s.substring(0,s.indexOf(".") + 2);
		    	else
		    		return s;
		    }
	    else
	    	return s;
	}
    
  /**
   * Uses decimal units with strict greater-than tests. For example, 250000 bytes passes only the
   * 1001 test, giving 250.0 and "250.0 Ko", while 1500000 gives "1.5 Mo". Exactly 1000000 is not
   * above 1000001, so it prints "1000.0 Ko". Values from 1 to 1001 print as a float, such as
   * "512.0 o". Callers pass a long rendered as text or "0", since Long.parseLong throws on
   * anything else.
   */
  private String giga  (String _sValue)
  {
    float f = Long.parseLong(_sValue);
    if (f>1000000000)
    	return dec(f/1000000000) + " Go";
    else if (f>1000001)
    	return dec(f/1000000) + " Mo";
    else if (f>1001)
		return dec(f/1000) + " Ko";
    else if (f>0)
		return f + " o";
    else
    	return "0 o";
    
  }
  
  /**
   * Splits the current text at the caret and places the tag between the halves. For example, with
   * "Hello " and the caret at 6, inserting "!!NOM!!" gives "Hello !!NOM!!". The counter is then
   * refreshed because setText raises no key event.
   */
  private void insertTag(String _sTag)
  {
	  String sText = m_taaTexte.getText();
	  m_taaTexte.setText(sText.substring(0, m_taaTexte.getCaretPosition()) + _sTag + sText.substring(m_taaTexte.getCaretPosition(), sText.length()));
	  m_lblCharacters.setText(m_taaTexte.getText().length()+"");
  }
  
  public void actionPerformed(ActionEvent e)
  {
	  if (e.getSource() == m_btnInsert0)
	  		{
		  		this.insertTag("!!SOCIETE!!");
	  		}
		  else if (e.getSource() == m_btnInsert1)
		  	{
		  		this.insertTag("!!PRENOM!!");
		  	}
	      else if (e.getSource() == m_btnInsert2)
		  	{
	    	    this.insertTag("!!NOM!!");
		  	}
	      else if (e.getSource() == m_btnInsert3)
		  	{
          	    this.insertTag("!!ADRESSE!!");
		  	}
	      else if (e.getSource() == m_btnInsert4)
	  	  	{
	      	    this.insertTag("!!CP!!");
	  	  	}
		  else if (e.getSource() == m_btnInsert5)
		  	{
		        this.insertTag("!!VILLE!!");
		  	}
		  else if (e.getSource() == m_btnInsert6)
		  	{
		        this.insertTag("!!TEL!!");
		  	}
		  else if (e.getSource() == m_btnInsert7)
		  	{
		        this.insertTag("!!GSM!!");
		  	}
		  else if (e.getSource() == m_btnInsert8)
		  	{
		        this.insertTag("!!FAX!!");
		  	}
		  else if (e.getSource() == m_btnInsert9)
		  	{
		        this.insertTag("!!EMAIL!!");
		  	}
		  else if (e.getSource() == m_btnInsert10)
		  	{
		        this.insertTag("!!AUTRE!!");
		  	}
		  else if (e.getSource() == m_btnSTOP)
		  	{
		        // Inserts a whole opt-out line rather than a single tag: the sender placeholder,
		        // then translated text 2, then "STOP" and the recipient GSM placeholder.
		        this.insertTag("GSM : !!FROM_GSM!!,"+CL_Translations.translateByID(2,CL_Application.m_sLang)+" : STOP !!GSM!!");
		  	}
      else if (e.getSource() == m_btnPathMultimedia)
	      {
	          //Select the multimedia file
        	  ArrayList<CL_Filter> alFilters = new ArrayList<CL_Filter>();
        	  // Only these extensions are offered in the chooser; controls() later checks just
        	  // that the file has some extension.
        	  alFilters.add(new CL_Filter("doc","DOC - Microsoft WORD"));
        	  alFilters.add(new CL_Filter("docx","DOCX - Microsoft WORD"));
        	  alFilters.add(new CL_Filter("xls","XLS - Microsoft EXCEL"));
        	  alFilters.add(new CL_Filter("xlsx","XLSX - Microsoft EXCEL"));
        	  alFilters.add(new CL_Filter("ppt","PPT - Microsoft POWERPOINT"));
        	  alFilters.add(new CL_Filter("pptx","PPTX - Microsoft POWERPOINT"));
        	  alFilters.add(new CL_Filter("jpg","JPG - Image"));
        	  alFilters.add(new CL_Filter("gif","GIF - Image"));
        	  alFilters.add(new CL_Filter("png","PNG - Image"));
        	  alFilters.add(new CL_Filter("avi","AVI - Video AVI"));
        	  alFilters.add(new CL_Filter("mpg","MPG - Video MPG"));
        	  
          // The previous pick, m_fDirectory, seeds the chooser; a null result leaves the path, the
          // text and the size untouched.
          File dir = CL_OptionOpenPane.showOpenDialogFileWithFilters(m_controller,new JFileChooser(),alFilters,CL_Translations.translateByID(89,CL_Application.m_sLang),CL_Translations.translateByID(62,CL_Application.m_sLang),m_fDirectory);
	      if (dir!= null)
		      {
	    		  m_fDirectory = dir;
		          m_txtPathMultimedia.setText(dir.getPath());
			      // The browse button is enabled only while multimedia is ticked, so the text area
			      // is meant to mirror the path here. A missing file clears the text area, which
			      // makes controls() reject the message as empty.
			      if (new File(m_txtPathMultimedia.getText()).exists())
		  	        {
		  	        	m_txtPathMultimedia.setBackground(Color.WHITE);
		  	        	m_taaTexte.setText(dir.getPath());
		  				m_lblLength.setText(giga(new File(m_txtPathMultimedia.getText()).length()+""));
		  		    }
		    	  else
		  	        {
			  	        m_txtPathMultimedia.setBackground(Color.RED);
			  	        m_taaTexte.setText("");
			  	        m_lblLength.setText("0 Ko");
		    	  	}
		      }
	      }
      else if (e.getSource() == m_btnSave)
      		{
	  		  if(this.controls())
	        		{
	    		      	// Builds a new bean that keeps the loaded record's ID and takes every
	    		      	// other value from the form; the second constructor argument is passed as
	    		      	// an empty string. Save keeps the dialog open and shows a confirmation,
	    		      	// whereas Save & Quit hides the dialog and shows no message.
	    		      	CL_Sms.updateRecord(new CL_BeanSms(m_bm.getID(),"",m_taaTexte.getText(),m_chkMultimedia.isSelected(),m_txtPathMultimedia.getText(),m_chkFlashSms.isSelected()));
	    		      	m_controller.refreshAll();
	    		      	CL_OptionPane.showMessageDialog(
	    		      			m_controller,
	    		      			CL_AWT.createLabel(
	    		      					CL_Translations.translateByID(49,
	    		      					CL_Application.m_sLang)),
	    		      					"FastSmser",
	    		              			JOptionPane.INFORMATION_MESSAGE);
	                }

      		}
      else if (e.getSource() == m_btnSaveQuit)
      			{
		  		  if(this.controls())
		        		{
		    		      	CL_Sms.updateRecord(new CL_BeanSms(m_bm.getID(),"",m_taaTexte.getText(),m_chkMultimedia.isSelected(),m_txtPathMultimedia.getText(),m_chkFlashSms.isSelected()));
		    				setVisible(false);
		    				m_controller.refreshAll();
		                }
      			}
      else if (e.getSource() == m_btnCancel)
              {
                  setVisible(false);
              }
      else if (e.getSource() == m_btnTest)
	          {
	    	  	if (this.controls())
			          {
		  	      	  // The previous test number is prefilled; the send happens only if the dialog
		  	      	  // returns a non-null value.
		  	      	  m_sPhoneDestination = CL_OptionPane.showInputDialog(
		  	      			  m_controller,
		  	      			  "FastSmser",
		  	      			  CL_AWT.createLabel(CL_Translations.translateByID(9,CL_Application.m_sLang)),
		  	      			  m_sPhoneDestination,
		  	      			  20);
		  	      	  if (m_sPhoneDestination!= null)
		  	      		  	{
		  	      	  			// Test and both save buttons are disabled while the send call
		  	      	  			// runs, so they cannot be triggered again until it returns.
		  	      	  			m_btnTest.setEnabled(false);
		  	      	  			m_btnSave.setEnabled(false);
		  	      	  			m_btnSaveQuit.setEnabled(false);

		  	      	  			m_isRunning = true;
		  	      	  			
		  	      	  			// This call runs inside the event handler and blocks it until it
		  	      	  			// reports success or failure.
		  	      	  			if (m_controller.getPrivoRo().sendMessageFile(m_sPhoneDestination,m_taaTexte.getText(),m_chkMultimedia.isSelected(),m_txtPathMultimedia.getText(),m_chkFlashSms.isSelected()))
		  	        			{
		  	      	  				// The flag is cleared before the six-dialog check so that,
		  	      	  				// when the check reaches this dialog, it reports idle.
		  	      	  				m_isRunning = false;
		  	      	  				
		  	      	  				// The shared service is stopped only when none of the six
		  	      	  				// dialogs reports a send in progress, so a send running in
		  	      	  				// another dialog keeps it alive.
		  	      	  				if ((!m_controller.getBatchObranixDlg().isRunning()) && (!m_controller.getObranixDlg().isRunning()) && (!m_controller.getReceptionDlg().isRunning()) && (!m_controller.getSmsAddDlg().isRunning()) && (!m_controller.getSmsUpdateDlg().isRunning()) && (!m_controller.getSmsDisplayDlg().isRunning()))
		  	      								m_controller.getPrivoRo().stopService();
		  	      	  				
		  	      	  				CL_OptionPane.showMessageDialog(
								      		  m_controller,
								      		  CL_AWT.createLabel(CL_Translations.translateByID(7,CL_Application.m_sLang)),
								      		  "FastSmser",
							                  JOptionPane.INFORMATION_MESSAGE);
		  	        			}
		                		else
			                		{
			                			m_isRunning = false;
			                			
			                			if ((!m_controller.getBatchObranixDlg().isRunning()) && (!m_controller.getObranixDlg().isRunning()) && (!m_controller.getReceptionDlg().isRunning()) && (!m_controller.getSmsAddDlg().isRunning()) && (!m_controller.getSmsUpdateDlg().isRunning()) && (!m_controller.getSmsDisplayDlg().isRunning()))
		  	      								m_controller.getPrivoRo().stopService();

			                			CL_OptionPane.showMessageDialog(
			                					m_controller,
			                					CL_AWT.createLabel(CL_Translations.translateByID(8,CL_Application.m_sLang)),
			                					"FastSmser",
			                					JOptionPane.ERROR_MESSAGE);
			                		}
		  	      	  				
		  	      	  			// The buttons are re-enabled after either outcome, once the result
		  	      	  			// message has been dismissed.
		  	      	  			m_btnTest.setEnabled(true);
		  	      	  			m_btnSave.setEnabled(true);
		  	      	  			m_btnSaveQuit.setEnabled(true);
		  	      	  		}
		  	          }
	              }
  }
  
  /**
   * Every rule is checked in turn, so one pass can mark both fields red. Backgrounds are reset to
   * white first, so marks from an earlier attempt do not linger. The message must be non-empty and
   * must not duplicate another record's message, because existsMessage receives this record's ID.
   * When multimedia is ticked, the text area holds the path, so that path is what gets compared.
   */
  private boolean controls()
  {
      boolean ok = true;
    
      m_taaTexte.setBackground(Color.WHITE);
      m_txtPathMultimedia.setBackground(Color.WHITE);
      
	  if(m_taaTexte.getText().equals(""))
	  		{
                m_taaTexte.setBackground(Color.RED);
                ok = false;
	  		}
	  else if (CL_Sms.existsMessage(m_taaTexte.getText(),m_bm.getID()))
			{
                m_taaTexte.setBackground(Color.RED);
                ok = false;
   		    }
    
      // Multimedia needs a non-empty path to an existing file that has an extension and is at most
      // 600000 bytes. When the box is unticked, the path is not checked at all.
      if (m_chkMultimedia.isSelected())
      	{
	      if(!m_txtPathMultimedia.getText().equals(""))
	        {
		      if(!new File(m_txtPathMultimedia.getText()).exists())
		        {
		          m_txtPathMultimedia.setBackground(Color.RED);
		          ok = false;
		        }
		      else if(CL_File.getExtension(new File(m_txtPathMultimedia.getText())) == null)
		      	{
				  m_txtPathMultimedia.setBackground(Color.RED);
				  ok = false;
				}
		      else if (new File(m_txtPathMultimedia.getText()).length()>600000)
			      {
					  m_txtPathMultimedia.setBackground(Color.RED);
					  ok = false;
		          }
	        }
  	      else
	        {
	          m_txtPathMultimedia.setBackground(Color.RED);
	          ok = false;
	        }
      	}

      return ok;
    }

    /**
     * Other dialogs read this through the controller to decide whether the shared sending service
     * can be stopped.
     */
    public boolean isRunning()
    {
      return m_isRunning;
    }
  }
