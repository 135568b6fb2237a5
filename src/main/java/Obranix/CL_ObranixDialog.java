package Obranix;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Sms;
import Application.Model.CL_Translations;

import Bean.CL_BeanData;
import Bean.CL_BeanSms;

import Constants.CL_Constants;

import Licence.CL_Registry;
import Licence.CL_RegistryUser;

import Util.CL_AWT;
import Util.CL_Dateformat;
import Util.CL_OS;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Affiche la boite d'envoi des SMS.
 */
public class CL_ObranixDialog extends JInternalFrame implements ActionListener, CL_Constants {
    private static final long serialVersionUID = -7679594664347986420L; // serialVersionUID
    private CL_Controller m_controller = null; // le controlleur

    private ArrayList<CL_BeanSms> m_alSms = null; // les SMS
    private ArrayList<CL_BeanData> m_alDatas = null; // les datas aux quels il faut envoyer les SMS

    private JComboBox<String> m_cboSmsMessages = null; // les messages
    private JLabel m_lblSend = null, // Les messages à envoyer
	    m_lblSelect = null, // Selectionnez les SMS
	    m_lblSms = null; // Messages disponibles
    private JButton m_btnDatas = null, // les datas
	    m_btnSend = null, // envoyer
	    m_btnClose = null, // fermer
	    m_btnStopRestart = null; // arrêter - relancer

    private JCheckBox m_chkShutdown = null; // arrêter l'ordinateur

    private volatile boolean m_isAlive = false, // on est dans l'envoi de SMS
	    m_isRunning = false; // on est dans l'envoi de SMS

    private int m_iErrors = 0, // le nombre d'erreurs d'envoi
	    m_iLimit = 0; // le nombre de SMS restants sans licence
    private JList<String> m_lstErrors = null; // un liste d'erreurs
    private DefaultListModel<String> m_lstModelErrors = null;

    /**
     * Constructeur.
     * 
     * Affiche la boite d'envoi des SMS.
     * 
     * @param _controller le controlleur
     */
    public CL_ObranixDialog(CL_Controller _controller) {
	setFont(FONT_ARIAL_PLAIN_13);
	setTitle(CL_Translations.translateByID(35, CL_Application.m_sLang)); // Envoyer les SMS
	setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastsmser_ico.gif"));

	m_controller = _controller;

	JPanel pnl = new JPanel();
	pnl.setLayout(new GridBagLayout());
	GridBagConstraints c = new GridBagConstraints();
	c.fill = GridBagConstraints.NONE;
	c.anchor = GridBagConstraints.WEST;
	c.ipadx = 15;
	c.ipady = 3;

	// Messages disponibles :
	c.gridx = 0;
	c.gridy = 0;
	pnl.add(m_lblSms = CL_AWT.createLabel300(CL_Translations.translateByID(72, CL_Application.m_sLang)), c);

	// Les SMS
	m_alSms = CL_Sms.selectAll();

	m_cboSmsMessages = CL_AWT.createCombo300();
	// Items are added in the order of m_alSms, so a combo index is also an index into m_alSms.
	for (int i = 0; i < m_alSms.size(); i++) {
	    m_cboSmsMessages.addItem("" + m_alSms.get(i).getMessage());
	}
	c.gridx = 0;
	c.gridy = 1;
	pnl.add(m_cboSmsMessages, c);

	// Selectionnez les donnees pour lesquelles vous souhaitez envoyer un SMS :
	c.gridx = 0;
	c.gridy = 2;
	pnl.add(m_lblSelect = CL_AWT.createLabel300(CL_Translations.translateByID(85, CL_Application.m_sLang)), c);

	c.gridx = 0;
	c.gridy = 3;
	pnl.add(m_btnDatas = CL_AWT.createButton300(this, CL_Translations.translateByID(62, CL_Application.m_sLang)), c);

	// Les messages à envoyer :
	c.gridx = 0;
	c.gridy = 4;
	pnl.add(m_lblSend = CL_AWT.createLabel300(CL_Translations.translateByID(86, CL_Application.m_sLang)), c);

	c.gridx = 0;
	c.gridy = 5;
	pnl.add(m_btnSend = CL_AWT.createButton300(this, CL_Translations.translateByID(84, CL_Application.m_sLang)), c);
	// This button shares the cell of the send button. Only one of the two is visible at a time,
	// swapped at the start and end of a run.
	pnl.add(m_btnStopRestart = CL_AWT.createButton300(this, CL_Translations.translateByID(104, CL_Application.m_sLang)), c); // Arrêter / Relancer
	m_btnStopRestart.setVisible(false);

	// Les erreurs de batch//
	m_lstModelErrors = new DefaultListModel<String>();
	m_lstErrors = new JList<String>(m_lstModelErrors);
	m_lstErrors.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	m_lstErrors.setFont(FONT_ARIAL_PLAIN_13);
	JScrollPane scrollList = new JScrollPane(m_lstErrors);
	scrollList.setPreferredSize(new Dimension(300, 250));

	c.gridx = 0;
	c.gridy = 6;
	pnl.add(CL_AWT.createLabel300(CL_Translations.translateByID(87, CL_Application.m_sLang)), c);

	c.gridx = 0;
	c.gridy = 7;
	pnl.add(scrollList, c);

	c.gridx = 0;
	c.gridy = 8;
	pnl.add(m_btnClose = CL_AWT.createButton300(this, CL_Translations.translateByID(83, CL_Application.m_sLang)), c);

	c.gridx = 0;
	c.gridy = 9;
	pnl.add(m_chkShutdown = CL_AWT.createCheckBox300(CL_Translations.translateByID(128, CL_Application.m_sLang)), c); // Arrêter l'ordinateur à la fin du envoi

	getContentPane().add(pnl);
	pack();
	setResizable(false);
	setVisible(false);
    }

    /**
     * Vérifie les données saisies.
     * 
     * Vérifie qu'il y a bien une sélection de SMS et de Data.
     * 
     * @return boolean <b>true</b> si les controles se sont bien passés.<br>
     *         <b>false</b> dans le cas contraire.
     */
    private boolean controls() {
	boolean ok = true;

	// Both labels are reset first so that an earlier red mark disappears once its cause is fixed.
	m_lblSms.setForeground(Color.BLUE);
	m_lblSelect.setForeground(Color.BLUE);

	// on vérifie s'il y a bien des SMS
	if (m_cboSmsMessages.getItemCount() == 0) {
	    m_lblSms.setForeground(Color.RED);
	    ok = false;
	}

	// on vérifie s'il y a bien des datas
	if (m_alDatas != null) {
	    if (m_alDatas.size() == 0) {
		m_lblSelect.setForeground(Color.RED);
		ok = false;
	    }
	} else {
	    m_lblSelect.setForeground(Color.RED);
	    ok = false;
	}

	// vérification si c'est un SMS multimedia si le fichier existe
	if (m_cboSmsMessages.getSelectedIndex() >= 0 && m_alSms.get(m_cboSmsMessages.getSelectedIndex()).getIsMultimedia()) {
	    if (!new File(m_alSms.get(m_cboSmsMessages.getSelectedIndex()).getMultimedia()).exists()) {
		ok = false;
		CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(155, CL_Application.m_sLang) + " (" // Le fichier n'existe pas
			+ m_alSms.get(m_cboSmsMessages.getSelectedIndex()).getMultimedia() + ")"), "FastSmser", JOptionPane.ERROR_MESSAGE);
	    }
	}

	return ok;
    }

    /**
     * Actions sur composants.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
	if (e.getSource() == m_btnSend) {

	    if (controls()) {
		// Veuillez patienter, cette opération peut prendre longtemps selon le nombre SMS à envoyer
		// Continuer ?
		if (CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(94, CL_Application.m_sLang)), "FastSmser",
			JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
		    new sendThread().start();
		}
	    }

	} else if (e.getSource() == m_btnStopRestart) {
	    // This only ends the loop after the message being sent completes. The thread then restores
	    // the buttons and shows the end dialogs.
	    m_isAlive = false;

	} else if (e.getSource() == m_btnDatas) {
	    // Choosing new datas resets the error count and clears the error list shown for the
	    // previous run.
	    m_iErrors = 0;
	    m_lstModelErrors.removeAllElements();
	    CL_ObranixAssistantDialog assistantDlg = new CL_ObranixAssistantDialog(m_controller);
	    assistantDlg.setLocationRelativeTo(m_controller);
	    assistantDlg.setVisible(true);

	} else if (e.getSource() == m_btnClose) {
	    setVisible(false);

	}
    }

    /**
     * Envoi les SMS.
     */
    class sendThread extends Thread implements Runnable {

	/**
	 * Runs the send loop off the event thread. m_isRunning is true from after the trial check
	 * until after the end dialogs or the shutdown wait.
	 */
	@Override
	public void run() {

	    // The trial count is read once here, decreased in memory on each successful send only, and
	    // written back once after the loop.
	    if (!CL_RegistryUser.isLicenceOK) {
		m_iLimit = CL_Registry.getLimit();
	    }

	    if (!CL_RegistryUser.isLicenceOK && m_iLimit <= 0) {
		// Vous avez atteint la limite de SMS pour cette période d'essai.
		CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(193, CL_Application.m_sLang) + " ("
			+ m_iLimit + ")"), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
		return;
	    }
	    m_isRunning = true;

	    m_btnDatas.setEnabled(false);
	    m_cboSmsMessages.setEnabled(false);
	    m_btnStopRestart.setVisible(true);
	    m_btnSend.setVisible(false);

	    int iMessages = 0;

	    m_isAlive = true;
	    // on parcours les datas
	    while (m_isAlive) {
		// Each pass sends to the data at iMessages with the message selected in the combo. The
		// combo is disabled during the run, so the selected index stays fixed and keeps pointing
		// into m_alSms.
		if (m_controller.getPrivoRo().sendMessageFile(m_alDatas.get(iMessages).getGsm(), addPubText(replaceSymbols(m_alSms.get(m_cboSmsMessages.getSelectedIndex()).getMessage(), iMessages)), m_alSms.get(m_cboSmsMessages.getSelectedIndex()).getIsMultimedia(), m_alSms.get(m_cboSmsMessages.getSelectedIndex()).getMultimedia(),
			m_alSms.get(m_cboSmsMessages.getSelectedIndex()).getIsFlash())) {
		    // envoyé
		    CL_Datas.setSENTByID(m_alDatas.get(iMessages).getID(), true);
		    CL_Datas.setERRORByID(m_alDatas.get(iMessages).getID(), false);
		    if (!CL_RegistryUser.isLicenceOK && m_iLimit > 0) {
			m_iLimit--;
		    }

		} else {
		    // envoi KO
		    m_iErrors++;
		    CL_Datas.setSENTByID(m_alDatas.get(iMessages).getID(), false);
		    CL_Datas.setERRORByID(m_alDatas.get(iMessages).getID(), true);
		    // (nbErreurs - ID - heure - GSM
		    m_lstModelErrors.addElement("(" + m_iErrors + " - " + m_alDatas.get(iMessages).getID() + " - " + CL_Dateformat.getHHmmss().format(new Date()) + " - " + m_alDatas.get(iMessages).getGsm());
		}
		// Progress shows the 1-based position, e.g. the third of ten datas gives "3/10".
		m_lblSend.setText(CL_Translations.translateByID(86, CL_Application.m_sLang) + " " + (iMessages + 1) + "/" + m_alDatas.size());

		// Without a licence the run also stops as soon as the remaining trial count reaches zero,
		// even if datas remain.
		if (!CL_RegistryUser.isLicenceOK) {
		    if (m_iLimit > 0) {
			if (iMessages >= m_alDatas.size() - 1) {
			    m_isAlive = false;
			    m_alDatas.clear();
			}
		    } else {
			m_isAlive = false;
			m_alDatas.clear();
		    }
		}
		// Once the last data is sent, the list is emptied, so controls() refuses a new send until
		// new datas are chosen. After an earlier clear, size() - 1 is -1, so this test also holds
		// and simply clears again.
		if (iMessages >= m_alDatas.size() - 1) {
		    m_isAlive = false;
		    m_alDatas.clear();
		}

		// vérification si la limite d'erreur est atteinte
		if (m_iErrors >= m_controller.getParametersDlg().getErrorsLimit() && m_controller.getParametersDlg().getErrorsLimit() != 0) {
		    m_isAlive = false;
		}

		iMessages++;
	    }
	    // A stopped run keeps only the datas not yet served, so the next send resumes there.
	    m_alDatas.subList(0, Math.min(iMessages, m_alDatas.size())).clear();

	    if (!CL_RegistryUser.isLicenceOK) {
		// This saves the decreased count. Failed sends never use it up.
		CL_Registry.setLimit(m_iLimit);
	    }

	    m_btnDatas.setEnabled(true);
	    m_cboSmsMessages.setEnabled(true);
	    m_btnStopRestart.setVisible(false);
	    m_btnSend.setVisible(true);

	    if (m_chkShutdown.isSelected()) {

		// on attend que tous les autres threads soient arrêtés
		while (m_controller.getBatchObranixDlg().isRunning() || m_controller.getReceptionDlg().isRunning() || m_controller.getSmsUpdateDlg().isRunning() || m_controller.getSmsAddDlg().isRunning()) {
		    try {
			sleep(1000);
		    } catch (InterruptedException e) {
		    }
		    Thread.yield();
		}

		// on arrête l'ordinateur
		CL_OS.shutdown();

	    } else {
		if (!CL_RegistryUser.isLicenceOK && CL_Registry.getLimit() <= 0) {
		    // Vous avez atteint la limite de SMS pour cette période d'essai.
		    CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(193, CL_Application.m_sLang) + " ("
			    + CL_Registry.getLimit() + ")"), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
		}

		// Fin du Batch
		CL_OptionPane.showMessageDialog(CL_Application.m_controller, //
			CL_Translations.translateByID(49, CL_Application.m_sLang), //
			"FastSmser", //
			JOptionPane.INFORMATION_MESSAGE);
	    }

	    // This is cleared before the check below, so this dialog's isRunning() reads false while
	    // other dialogs are tested.
	    m_isRunning = false;

	    // on vérifie qu'il n'y a plus de process en marche
	    if (!m_controller.getBatchObranixDlg().isRunning() && //
		    !m_controller.getObranixDlg().isRunning() && //
		    !m_controller.getReceptionDlg().isRunning() && //
		    !m_controller.getSmsAddDlg().isRunning() && //
		    !m_controller.getSmsUpdateDlg().isRunning() && //
		    !m_controller.getSmsDisplayDlg().isRunning()) {

		// on stoppe le service GSM
		m_controller.getPrivoRo().stopService();
	    }

	}

    }

    /**
     * Retourne m_isRunning.
     * 
     * On est en train d'envoyé des SMS.
     * 
     * @return boolean <b>true</b> oui.<br>
     *         <b>false</b> dans le cas contraire.
     */
    public boolean isRunning() {
	return m_isRunning;
    }

    /**
     * Méthodes set.
     */
    public void setDatas(ArrayList<CL_BeanData> _value) {
	m_alDatas = _value;
	m_lblSend.setText(CL_Translations.translateByID(86, CL_Application.m_sLang) + " 0/" + _value.size()); // Les messages à envoyer:
	if (_value.size() > 0) {
	    m_lblSelect.setForeground(Color.BLUE);
	} else {
	    m_lblSelect.setForeground(Color.RED);
	}
    }

    /**
     * Rafraichit le messages combo.
     */
    public void refresh() {

	String sSelected = null;

	// The previous selection is restored by its message text after the list is reloaded from
	// CL_Sms.
	if (m_cboSmsMessages.getSelectedItem() != null) {
	    sSelected = m_cboSmsMessages.getSelectedItem().toString();
	    m_cboSmsMessages.removeAllItems();
	}

	m_alSms = CL_Sms.selectAll();
	for (int i = 0; i < m_alSms.size(); i++) {
	    m_cboSmsMessages.addItem(m_alSms.get(i).getMessage());
	}
	if (sSelected != null) {
	    m_cboSmsMessages.setSelectedItem(sSelected);
	}
    }

    /**
     * Replace les variables des données.
     * 
     * @param _sMessage le message du SMS
     * @param _iValue l'index de la donnée
     * @return String Le message finale
     */
    private String replaceSymbols(String _sMessage, int _iValue) {
	if (m_alDatas.get(_iValue).getSociety() != null)
	    _sMessage = _sMessage.replace("!!SOCIETE!!", m_alDatas.get(_iValue).getSociety());
	if (m_alDatas.get(_iValue).getFirstName() != null)
	    _sMessage = _sMessage.replace("!!PRENOM!!", m_alDatas.get(_iValue).getFirstName());
	if (m_alDatas.get(_iValue).getLastName() != null)
	    _sMessage = _sMessage.replace("!!NOM!!", m_alDatas.get(_iValue).getLastName());
	if (m_alDatas.get(_iValue).getAddress() != null)
	    _sMessage = _sMessage.replace("!!ADRESSE!!", m_alDatas.get(_iValue).getAddress());
	if (m_alDatas.get(_iValue).getPostalCode() != null)
	    _sMessage = _sMessage.replace("!!CP!!", m_alDatas.get(_iValue).getPostalCode());
	if (m_alDatas.get(_iValue).getTown() != null)
	    _sMessage = _sMessage.replace("!!VILLE!!", m_alDatas.get(_iValue).getTown());
	if (m_alDatas.get(_iValue).getPhone() != null)
	    _sMessage = _sMessage.replace("!!TEL!!", m_alDatas.get(_iValue).getPhone());
	if (m_alDatas.get(_iValue).getGsm() != null)
	    _sMessage = _sMessage.replace("!!GSM!!", m_alDatas.get(_iValue).getGsm());
	if (m_alDatas.get(_iValue).getFax() != null)
	    _sMessage = _sMessage.replace("!!FAX!!", m_alDatas.get(_iValue).getFax());
	if (m_alDatas.get(_iValue).getEmail() != null)
	    _sMessage = _sMessage.replace("!!EMAIL!!", m_alDatas.get(_iValue).getEmail());
	if (m_alDatas.get(_iValue).getOther() != null)
	    _sMessage = _sMessage.replace("!!AUTRE!!", m_alDatas.get(_iValue).getOther());

	// !!FROM_GSM!! is always replaced, using the phone number set in the parameters dialog.
	_sMessage = _sMessage.replace("!!FROM_GSM!!", m_controller.getParametersDlg().getPhoneSmsCenter());

	return _sMessage;
    }

    /**
     * Ajoute le texte de la publicité au SMS.
     * 
     * @param _sText Le texte du message
     * @return String le texte du message plus la pub.
     */
    private String addPubText(String _sText) {
	// Without a licence, a fixed trailing text follows the message after two line breaks. This
	// lengthens every trial SMS.
	if (CL_RegistryUser.isLicenceOK)
	    return _sText;
	else
	    return _sText + "\n\nhttps://www.vendor.example/";
    }

}
