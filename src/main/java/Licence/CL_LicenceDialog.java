/*
 * Runs the licence gate before the main application starts. The constructor builds a hidden dialog
 * with user and code fields, a trial button showing the remaining trial days, and a save button.
 * start() chooses between launching the application at once, showing the dialog, or, when the
 * pirate flag is set, opening web pages and a notice before showing the dialog. actionPerformed
 * either continues the trial or checks the entered licence through CL_Licence and CL_IP. On
 * success it stores the keys with CL_RegistryUser and clears the pirate flag; on failure it shows
 * a message, and in several cases calls System.exit.
 */
package Licence;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_AWT;
import Util.CL_OptionPane;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CL_LicenceDialog extends JDialog implements ActionListener, CL_Constants
{
    private static final long serialVersionUID = 8774626589910221950L;

    /**
     * The source of each ActionEvent is compared against these two buttons, so they must be the
     * instances created in the constructor.
     */
    private JButton m_btnDemo=null, m_btnSave=null;
    private JTextField m_TxtUser=null, m_TxtCode=null;

    private CL_Application m_theApp=null;
    /**
     * Holds this same dialog so that actionPerformed can pass it as the first argument to
     * CL_Licence.controlLicence.
     */
    private CL_LicenceDialog m_licenceDlg=null;

    public CL_LicenceDialog(CL_Application _theApp)
    {
        super();
        this.setFont(FONT_ARIAL_PLAIN_13);
        this.setTitle(CL_Translations.translateByID(25, CL_Application.m_sLang));
        this.setIconImage(Toolkit.getDefaultToolkit().getImage("Images/splashimage.gif"));

        // Must run before verifyKEYS builds the trial button label below. verifyKEYS parses the
        // stored year and day with Integer.parseInt, and on a first run those values are still
        // empty.
        CL_Registry.insertKEYS();

        m_theApp=_theApp;
        m_licenceDlg=this;

        JPanel licencePane=new JPanel();
        licencePane.setLayout(new GridLayout(2, 2, 3, 3));
        licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByID(26, CL_Application.m_sLang)));
        licencePane.add(m_TxtUser=CL_AWT.createTextField300L());
        licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByID(27, CL_Application.m_sLang)));
        licencePane.add(m_TxtCode=CL_AWT.createTextField300L());
        this.getContentPane().add(licencePane, BorderLayout.CENTER);

        JPanel pnlS=new JPanel();
        // The label starts with the number of trial days left. For example, with 20 days left it
        // reads "20 " followed by the translated text 29.
        pnlS.add(m_btnDemo=CL_AWT.createButton200(this, CL_Registry.verifyKEYS() + " " + CL_Translations.translateByID(29, CL_Application.m_sLang)));
        pnlS.add(m_btnSave=CL_AWT.createButton200(this, CL_Translations.translateByID(58, CL_Application.m_sLang)));
        this.getContentPane().add(pnlS, BorderLayout.SOUTH);

        // Closing the dialog through the window frame ends the whole process instead of just
        // hiding the dialog.
        this.addWindowListener(new WindowHandler());
        this.pack();
        this.setResizable(false);
        this.setLocationRelativeTo(null);
        // The dialog stays hidden until start() decides whether it is needed at all.
        this.setVisible(false);
    }

    class WindowHandler extends WindowAdapter
    {
        public void windowClosing(WindowEvent e)
        {
            System.exit(0);
        }
    }

    /**
     * Called after construction. If CL_RegistryUser already accepts its stored keys, the
     * application starts and the dialog never appears. Every other path makes the dialog visible.
     */
    public void start()
    {
        // *** BEGIN: Pirate ? ***
        if(!CL_Registry.isPirate()) // Not a Pirate => Continue
        {
            if(CL_RegistryUser.verifyKEYS())
            {
                m_theApp.initializeApplication();
            }
            else
            {
                // The pages open only when the remaining trial days are exactly 0, 10, 20 or 30.
                // For example, 20 opens them and 19 does not. Each call re-reads the registry, and
                // a result of 0 can also come from the sticky block.
                if (CL_Registry.verifyKEYS()>=0 && CL_Registry.verifyKEYS()<31 && CL_Registry.verifyKEYS()%10==0)  // Advertising message
                {
                    if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
                    {
                        try {
                            Desktop.getDesktop().browse(new URI("https://www.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));
                            Desktop.getDesktop().browse(new URI("https://www.vendor.example/shareware-windows-macintosh-linux-solaris-fastsmser/fastsmser.aspx?LANGUAGE=" + CL_Application.m_sLang));
                            Desktop.getDesktop().browse(new URI("https://www.vendor.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang));
                            Desktop.getDesktop().browse(new URI("https://e-support.vendor.example/e-commerce-e-support/e-commerce-e-support.aspx?LANGUAGE=" + CL_Application.m_sLang));
                            Desktop.getDesktop().browse(new URI("https://redirections.vendor.example/redirections.aspx?SOFTWARE=FS&LANGUAGE=" + CL_Application.m_sLang));
                        } catch (IOException e) {
                        } catch (URISyntaxException e) {
                        }
                    }
                }
                // Shown whether or not the pages were opened, so the user can still choose between
                // the trial and entering a licence.
                this.setVisible(true);
            }
        }
        else // If it's a Pirate => Stop
        {
            // The same pages as the trial branch open here, but with no day condition, and a
            // translated notice follows them.
            if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
            {
                try {
                    Desktop.getDesktop().browse(new URI("https://www.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));
                    Desktop.getDesktop().browse(new URI("https://www.vendor.example/shareware-windows-macintosh-linux-solaris-fastsmser/fastsmser.aspx?LANGUAGE=" + CL_Application.m_sLang));
                    Desktop.getDesktop().browse(new URI("https://www.vendor.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang));
                    Desktop.getDesktop().browse(new URI("https://e-support.vendor.example/e-commerce-e-support/e-commerce-e-support.aspx?LANGUAGE=" + CL_Application.m_sLang));
                    Desktop.getDesktop().browse(new URI("https://redirections.vendor.example/redirections.aspx?SOFTWARE=FS&LANGUAGE=" + CL_Application.m_sLang));
                } catch (IOException e) {
                } catch (URISyntaxException e) {
                }
            }
            CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(187, CL_Application.m_sLang)), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
            this.setVisible(true);
        }
        // *** END: Pirate ? ***
    }

    /**
     * The trial button and the save button take separate paths. Both paths start the application
     * or exit the process, except when a field is empty or controlLicence rejects the entry; in
     * those cases the dialog stays open.
     */
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource()==m_btnDemo)
        {
            this.setVisible(false);
            // The dialog is hidden before the messages so it does not stay in front of them. The
            // first message shows the remaining limit from CL_Registry.getLimit.
            CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(193, CL_Application.m_sLang) + " (" + CL_Registry.getLimit() + ")"), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
            // With no trial days left, a final notice is shown and the process exits instead of
            // starting the application.
            if (CL_Registry.verifyKEYS()<=0)
            {
                CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(156, CL_Application.m_sLang)), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
                System.exit(0);
            }
            m_theApp.initializeApplication();
        }
        else if(e.getSource()==m_btnSave)
        {
            // The trimmed text is written back into the fields, so every later check, and the keys
            // stored on success, use the value without surrounding spaces.
            m_TxtUser.setText(m_TxtUser.getText().trim());
            m_TxtCode.setText(m_TxtCode.getText().trim());
            // Empty input returns silently and the dialog stays open for another try.
            if(m_TxtUser.getText().equals("") 
            || m_TxtCode.getText().equals(""))
                return;

            // controlLicence validates the pair. Only a valid pair goes on to the CL_IP install
            // step and the count checks.
            if(CL_Licence.controlLicence(m_licenceDlg, m_TxtUser.getText(), m_TxtCode.getText()))
            {
                // Internet
                CL_IP.install(m_TxtUser.getText(), m_TxtCode.getText());

                // Blocage Utilisation Ordinateur supp. / Pirate
                if(CL_IP.getCount()==999999)
                {
                    // A count of exactly 999999 or exactly 9999 from CL_IP ends the process with a
                    // message. No keys are stored first.
                    CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(188, CL_Application.m_sLang)+" [https://activation.vendor.example/]"), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
                    System.exit(0);
                }
                if(CL_IP.getCount()==9999)
                {
                    CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(200, CL_Application.m_sLang)), "FastSmser", JOptionPane.ERROR_MESSAGE);
                    System.exit(0);
                }

                // Comptage => Bloage / P.Users
                if(m_TxtUser.getText().substring(2, 4).equals("SI") || m_TxtUser.getText().substring(2, 4).equals("EN")) // Maximum given by CL_IP
                {
                    // Reached when characters 2 and 3 of the user text are "SI" or "EN", in which
                    // case the allowed count comes from CL_IP.getMax. substring(2, 4) requires the
                    // user text to be at least four characters long. A maximum of exactly 9999
                    // exits at once.
                    if(CL_IP.getMax()==9999) // Blocage/Pirate
                    {
                        CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(200, CL_Application.m_sLang)), "FastSmser", JOptionPane.ERROR_MESSAGE);
                        System.exit(0);
                    }

                    // For example, a count of 6 with a maximum of 5 shows "[6 > 5]" and exits. A
                    // count equal to the maximum is still accepted.
                    if (CL_IP.getCount()>CL_IP.getMax()) // Blocage / Limitation
                    {
                        CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(196, CL_Application.m_sLang) + " [" + CL_IP.getCount() + " > " + CL_IP.getMax() + "]"), "FastSmser", JOptionPane.ERROR_MESSAGE);
                        System.exit(0); // On ferme
                    }
                    // Tickets
                    CL_RegistryUser.insertKEYS(m_TxtUser.getText(), m_TxtCode.getText());
                    // Dé-Blocage Détection Pirate
                    CL_Registry.unblockPirate();
                    // The keys are stored and the pirate flag is cleared before these messages
                    // appear. The second message reports usage as count/max, for example "3/5".
                    CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(179, CL_Application.m_sLang)), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
                    CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(199, CL_Application.m_sLang) + " " + CL_IP.getCount() + "/" + CL_IP.getMax()), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
                    this.setVisible(false);
                    // Application
                    m_theApp.initializeApplication();
                }
                else // Limited Computers
                {
                    // In every other case, the allowed number is the digits between index 2 and
                    // the first '-'. For example, user "AB3-XYZ" yields 3. A count from 1 up to
                    // that number is accepted, while 0 or anything above it exits.
                    if (  (CL_IP.getCount()>0) && (CL_IP.getCount()<=Integer.parseInt(m_TxtUser.getText().substring(2,m_TxtUser.getText().indexOf("-"))))  )
                    {
                        // Tickets
                        CL_RegistryUser.insertKEYS(m_TxtUser.getText(), m_TxtCode.getText());
                        // Dé-Blocage Détection Pirate
                        CL_Registry.unblockPirate();
                        CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(179, CL_Application.m_sLang)), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
                        // Shows the remaining headroom as allowed minus count. For "AB3-XYZ" with
                        // a count of 2, that is 1.
                        CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(195, CL_Application.m_sLang) + " " + (Integer.parseInt(m_TxtUser.getText().substring(2,m_TxtUser.getText().indexOf("-"))) - CL_IP.getCount())), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
                        CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(197, CL_Application.m_sLang)), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
                        this.setVisible(false);
                        // Application
                        m_theApp.initializeApplication();
                    }
                    else // Blocage / Limitation
                    {
                        // Rejection at this point exits the process. No keys were stored, and the
                        // pirate flag is left unchanged.
                        CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(196, CL_Application.m_sLang)), "FastSmser", JOptionPane.ERROR_MESSAGE);
                        System.exit(0);
                    }
                }
            }
            else
                CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(180, CL_Application.m_sLang)), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
