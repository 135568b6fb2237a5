/*
 * Wraps an SMSLib serial-modem gateway to send text, binary and file-based SMS, delete messages
 * and read inbound messages from every modem storage location, with a small dialog for status
 * notifications. The service starts lazily. Each public operation first waits while
 * m_isTaskRunning is set, then claims it. It starts the gateway if m_isServiceRunning is false,
 * works through the shared Service singleton, and clears the flag on each exit path. Modem
 * settings (port, speed, PINs, SMSC number, priority, validity) are read from the controller's
 * parameters dialog at the moment of each call, so changes there apply to the next start or
 * message. stopService stops the Service and removes the gateway that startService added.
 */
package PrivoRo;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.ajwcc.pduUtils.gsm3040.PduUtils;
import org.smslib.AGateway;
import org.smslib.InboundMessage;
import org.smslib.Message;
import org.smslib.OutboundBinaryMessage;
import org.smslib.OutboundMessage;
import org.smslib.Service;
import org.smslib.modem.SerialModemGateway;

/**
 * The controller supplies both the parameters dialog read on each operation and the parent
 * component used for error dialogs and for positioning the notification window.
 */
public class CL_PrivoRo implements CL_Constants {
    // Attributes :
    private CL_Controller     m_controller   = null;
    /**
     * Created by startService and used afterwards for its gateway id and AT handler; every
     * operation reaches it only after checking m_isServiceRunning and starting the service if
     * needed.
     */
    private SerialModemGateway myGateway     = null;
    /**
     * Set true only when startService completes without exception, and cleared at the start of
     * both startService and stopService, so a failed start leaves it false and the next operation
     * retries the start.
     */
    private boolean           m_isServiceRunning = false;
    /**
     * Busy flag serialising modem operations: a caller polls it once per second until it is false,
     * then sets it and must clear it on every return path, or every later operation would wait
     * forever.
     */
    private boolean           m_isTaskRunning    = false;
    
    /**
     * One modeless dialog reused for every status text; displayNotification shows it, while start,
     * stop and the checkbox hide it.
     */
    private JDialog    m_dialog         = null;
    private JLabel     m_lblText        = null;
    /**
     * Its ticked state is stored as the inverse of the ISNOTIFICATIONDISPLAYED parameter.
     */
    private JCheckBox  m_chkNotificationDisplayed = null;
    
    // Constructor :
    public CL_PrivoRo( CL_Controller _controller ) {
        this.m_controller = _controller;
        
        // Initializing some features :
        this.m_dialog = new JDialog();
        this.m_dialog.setTitle( "FastSmser" );
        this.m_dialog.setIconImage( Toolkit.getDefaultToolkit().getImage( CL_Path.getDefault() +
                                    "Images/splashimage.gif" ) );
        this.m_dialog.setLayout( new GridBagLayout() );
        // Builds a two-row grid with the text label in row 0 and the checkbox in row 1, both
        // left-aligned at their natural size with 3 pixels of internal padding.
        GridBagConstraints c = new GridBagConstraints();
        c.fill   = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        c.ipadx  = 3;
        c.ipady  = 3;
        c.gridx  = 0;
        c.gridy  = 0;
        this.m_dialog.add( this.m_lblText = CL_AWT.createLabel400C( "" ), c );
        c.gridx  = 0;
        c.gridy  = 1;
        this.m_dialog.add( this.m_chkNotificationDisplayed =
                CL_AWT.createCheckBox400( CL_Translations.translateByID( 210, CL_Application.m_sLang ) ), c );
        // Stores the opposite of the checkbox state, so ticking it saves "false" and startService
        // and stopService stop showing notifications. Ticking also hides the dialog at once, while
        // unticking leaves it as it is.
        this.m_chkNotificationDisplayed.addItemListener( new ItemListener() {
            @Override
            public void itemStateChanged( ItemEvent e ) {
                CL_Parameters.set( "ISNOTIFICATIONDISPLAYED",
                                   String.valueOf( ! m_chkNotificationDisplayed.isSelected() ) );
                
                if ( m_chkNotificationDisplayed.isSelected() ) {
                    m_dialog.setVisible( false );
                }
            }
        } );
        
        // Fixed 400 by 80 pixel window, centred over the controller.
        this.m_dialog.setSize( 400, 80 );
        this.m_dialog.setResizable( false );
        this.m_dialog.setLocationRelativeTo( this.m_controller );
    }
    
    // Actions :
    public boolean startService() {
        this.m_isServiceRunning = false;
        
        // The notification is shown before the connection attempt, and both the success and the
        // failure path below hide it again.
        if ( Boolean.parseBoolean( CL_Parameters.get( "ISNOTIFICATIONDISPLAYED" ) ) ) {
            this.displayNotification( CL_Translations.translateByID( 17, CL_Application.m_sLang ) );
        }
        try {
            // The gateway id is fixed, port and speed come from the parameters dialog, and the two
            // empty strings are the manufacturer and model arguments.
            this.myGateway = new SerialModemGateway( "modem.com1",
                                                this.m_controller.getParametersDlg().getModemPort(),
                                                this.m_controller.getParametersDlg().getModemSpeed(),
                                                "", "" );
            // PDU mode with both inbound and outbound enabled lets this single gateway serve
            // sending, reading and deleting.
            this.myGateway.setProtocol( AGateway.Protocols.PDU );
            this.myGateway.setInbound( true );
            this.myGateway.setOutbound( true );
            this.myGateway.setSimPin( this.m_controller.getParametersDlg().getCodePin() );
            this.myGateway.setSimPin2( this.m_controller.getParametersDlg().getCodePin2() );
            this.myGateway.setSmscNumber( this.m_controller.getParametersDlg().getPhoneSmsCenter() );
            // The gateway is registered with the process-wide Service singleton before the service
            // starts. Later sends and reads go through that same singleton and select this gateway
            // by its id.
            Service.getInstance().addGateway( this.myGateway );
            Service.getInstance().startService();
            
            this.m_dialog.setVisible( false );
            
            this.m_isServiceRunning = true;
            return  true;
        }
        catch ( Exception e ) {
            this.m_dialog.setVisible( false );
            
            this.m_isServiceRunning = false;
            CL_OptionPane.showMessageDialog( this.m_controller,
                                             e.getMessage() + " [START GSM SERVICE]",
                                             "FastSmser",
                                             JOptionPane.ERROR_MESSAGE );
            return  false;
        }
    }
    
    /**
     * Replaces the label text and shows the dialog; the code hides it again in startService,
     * stopService and when the checkbox is ticked.
     */
    public void   displayNotification( String _sText ) {
        this.m_lblText.setText( _sText );
        this.m_dialog.setVisible( true );
    }
    
    /**
     * Returns true only if the Service confirms the deletion. It returns false if the service
     * cannot start, the deletion is refused, or an exception occurs, and an exception is also
     * shown to the user.
     */
    public boolean deleteMessage( InboundMessage _aInboundMessage ) {
        // Waits in one-second steps while another operation holds the busy flag; an interrupt is
        // ignored and the wait simply continues.
        while ( this.m_isTaskRunning ) {
            try {
                Thread.sleep( 1000 );
            }
            catch ( Exception e ) {
                // OK. Nothing to do.
            }
        }
        this.m_isTaskRunning = true;
        
        boolean isDo = true;
        
        if ( ! this.m_isServiceRunning ) {
            isDo = this.startService();
        }
        
        if ( isDo ) {
            try {
                if ( Service.getInstance().deleteMessage( _aInboundMessage ) ) {
                    this.m_isTaskRunning = false;
                    return  true;
                }
                else {
                    this.m_isTaskRunning = false;
                    return  false;
                }
            }
            catch ( Exception e ) {
                this.m_isTaskRunning = false;
                CL_OptionPane.showMessageDialog( this.m_controller,
                                                 e.getMessage() + " [DELETE MESSAGE]",
                                                 "FastSmser",
                                                 JOptionPane.ERROR_MESSAGE );
                return  false;
            }
        }
        else {
            this.m_isTaskRunning = false;
            return  false;
        }
    }
    
    /**
     * Sends from in-memory content. When _isMultimedia is true, _sMultimedia holds the payload as
     * a string for sendBinaryMessage; otherwise _sMessage is sent as text.
     */
    public boolean sendMessage( String  _sPhoneDestination,
                                String  _sMessage,
                                boolean _isMultimedia,
                                String  _sMultimedia,
                                boolean _isFlash ) {
        while ( this.m_isTaskRunning ) {
            try {
                Thread.sleep( 1000 );
            }
            catch ( Exception e ) {
                // OK. Nothing to do.
            }
        }
        this.m_isTaskRunning = true;
        
        boolean isDo = true;
        
        if ( ! this.m_isServiceRunning ) {
            isDo = this.startService();
        }
        
        if ( isDo ) {
            // The private senders take the task flag themselves.
            this.m_isTaskRunning = false;
            // Both branches clear the flag again after the sender returns, which each sender has
            // already done on its own return paths.
            if ( _isMultimedia ) {
                boolean b = this.sendBinaryMessage( _sPhoneDestination, _sMessage, _sMultimedia, _isFlash );
                this.m_isTaskRunning = false;
                return  b;
            }
            else {
                boolean b = this.sendTextMessage( _sPhoneDestination, _sMessage, _isFlash );
                this.m_isTaskRunning = false;
                return  b;
            }
        }
        else {
            this.m_isTaskRunning = false;
            return  false;
        }
    }
    
    /**
     * Same flow as sendMessage, except that in the multimedia case _sMultimedia is a file path
     * whose contents become the payload; the text case calls the same sender as sendMessage.
     */
    public boolean sendMessageFile( String  _sPhoneDestination,
                                    String  _sMessage,
                                    boolean _isMultimedia,
                                    String  _sMultimedia,
                                    boolean _isFlash ) {
        while ( this.m_isTaskRunning ) {
            try {
                Thread.sleep( 1000 );
            }
            catch ( Exception e ) {
                // OK. Nothing to do.
            }
        }
        this.m_isTaskRunning = true;
        
        boolean isDo = true;
        
        if ( ! this.m_isServiceRunning ) {
            isDo = this.startService();
        }
        
        if ( isDo ) {
            // The private senders take the task flag themselves.
            this.m_isTaskRunning = false;
            if ( _isMultimedia ) {
                boolean b = this.sendBinaryMessageFile( _sPhoneDestination, _sMessage, _sMultimedia, _isFlash );
                this.m_isTaskRunning = false;
                return  b;
            }
            else {
                boolean b = this.sendTextMessage( _sPhoneDestination, _sMessage, _isFlash );
                this.m_isTaskRunning = false;
                return  b;
            }
        }
        else {
            this.m_isTaskRunning = false;
            return  false;
        }
    }
    
    /**
     * Repeats the busy wait and start check, because the public callers release the flag just
     * before calling. It then builds a 7-bit text message addressed through this gateway.
     */
    private boolean sendTextMessage( String  _sPhoneDestination,
                                     String  _sMessage,
                                     boolean _bFlash ) {
        while ( this.m_isTaskRunning ) {
            try {
                Thread.sleep( 1000 );
            }
            catch ( Exception e ) {
                // OK. Nothing to do.
            }
        }
        this.m_isTaskRunning = true;
        
        boolean isDo = true;
        
        if ( ! this.m_isServiceRunning ) {
            isDo = this.startService();
        }
        
        if ( isDo ) {
            OutboundMessage outboundMessage = new OutboundMessage();
            // Priority 1 is set only when the parameter is on; otherwise the message keeps its
            // default priority.
            if ( this.m_controller.getParametersDlg().getPriority() ) {
                outboundMessage.setPriority( 1 );
            }
            outboundMessage.setFlashSms( false );
            outboundMessage.setDate( new Date() );
            outboundMessage.setText( _sMessage );
            outboundMessage.setFlashSms( _bFlash ); // Flash message
            outboundMessage.setRecipient( _sPhoneDestination );
            outboundMessage.setGatewayId( this.myGateway.getGatewayId() );
            outboundMessage.setEncoding( Message.MessageEncodings.ENC7BIT );
            // The validity period is taken from the parameters dialog at send time, like the
            // priority above.
            outboundMessage.setValidityPeriod( this.m_controller.getParametersDlg().getValidity() );

            try {
                // True only when the Service reports the message as sent. A false result is
                // returned without any dialog, while an exception is shown with the [SEND MESSAGE]
                // tag.
                if ( Service.getInstance().sendMessage( outboundMessage ) ) {
                    this.m_isTaskRunning = false;
                    return  true;
                }
                else {
                    this.m_isTaskRunning = false;
                    return  false;
                }
            }
            catch ( Exception e ) {
                this.m_isTaskRunning = false;
                CL_OptionPane.showMessageDialog( this.m_controller,
                                                 e.getMessage() + " [SEND MESSAGE]",
                                                 "FastSmser",
                                                 JOptionPane.ERROR_MESSAGE );
                return  false;
            }
        }
        else {
            this.m_isTaskRunning = false;
            return  false;
        }
    }
    
    /**
     * Builds an 8-bit message whose data bytes come from converting the _sMultimedia string with
     * PduUtils, so that string must be in the form pduToBytes accepts.
     */
    private boolean sendBinaryMessage( String  _sPhoneDestination,
                                       String  _sMessage,
                                       String  _sMultimedia,
                                       boolean _bFlash ) {
        while ( this.m_isTaskRunning ) {
            try {
                Thread.sleep( 1000 );
            }
            catch ( Exception e ) {
                // OK. Nothing to do.
            }
        }
        this.m_isTaskRunning = true;
        
        boolean isDo = true;
        
        if ( ! this.m_isServiceRunning ) {
            isDo = this.startService();
        }
        
        if ( isDo ) {
            OutboundBinaryMessage outboundBinaryMessage = new OutboundBinaryMessage();
            if ( this.m_controller.getParametersDlg().getPriority() ) {
                outboundBinaryMessage.setPriority( 1 );
            }
            outboundBinaryMessage.setFlashSms( _bFlash ); // Flash message

            outboundBinaryMessage.setDate( new Date() );
            outboundBinaryMessage.setRecipient( _sPhoneDestination );
            outboundBinaryMessage.setGatewayId( this.myGateway.getGatewayId() );
            // 8-bit encoding so the data bytes are carried as given rather than converted as text.
            outboundBinaryMessage.setEncoding( Message.MessageEncodings.ENC8BIT );
            outboundBinaryMessage.setValidityPeriod( this.m_controller.getParametersDlg().getValidity() );
            
            outboundBinaryMessage.setDataBytes( PduUtils.pduToBytes( _sMultimedia ) );
            
            try {
                if ( Service.getInstance().sendMessage( outboundBinaryMessage ) ) {
                    this.m_isTaskRunning = false;
                    return  true;
                }
                else {
                    this.m_isTaskRunning = false;
                    return  false;
                }
            }
            catch ( Exception e ) {
                // The error dialog is shown before the flag is cleared, so other operations keep
                // waiting until the user dismisses it.
                CL_OptionPane.showMessageDialog( this.m_controller,
                                                 e.getMessage() + " [SEND MESSAGE MULTIMEDIA]",
                                                 "FastSmser",
                                                 JOptionPane.ERROR_MESSAGE );
                this.m_isTaskRunning = false;
                return  false;
            }
        }
        else {
            this.m_isTaskRunning = false;
            return  false;
        }
    }
    
    private boolean sendBinaryMessageFile( String  _sPhoneDestination,
                                           String  _sMessage,
                                           String  _sMultimedia,
                                           boolean _bFlash ) {
        while ( this.m_isTaskRunning ) {
            try {
                Thread.sleep( 1000 );
            }
            catch ( Exception e ) {
                // OK. Nothing to do.
            }
        }
        this.m_isTaskRunning = true;
        
        boolean isDo = true;
        
        if ( ! this.m_isServiceRunning ) {
            isDo = this.startService();
        }
        
        if ( isDo ) {
            OutboundBinaryMessage outboundBinaryMessage = new OutboundBinaryMessage();
            if ( this.m_controller.getParametersDlg().getPriority() ) {
                outboundBinaryMessage.setPriority( 1 );
            }
            outboundBinaryMessage.setFlashSms( _bFlash ); // Flash message

            outboundBinaryMessage.setDate( new Date() );
            outboundBinaryMessage.setRecipient( _sPhoneDestination );
            outboundBinaryMessage.setGatewayId( this.myGateway.getGatewayId() );
            outboundBinaryMessage.setEncoding( Message.MessageEncodings.ENC8BIT );
            outboundBinaryMessage.setValidityPeriod( this.m_controller.getParametersDlg().getValidity() );
            
            // A missing file is reported in a dialog, but an existing file that cannot be read
            // returns false with no message; in both cases the flag is cleared first.
            File fMultimedia = new File( _sMultimedia );
            if ( fMultimedia.exists() ) {
                try {
                    // The whole file is read into memory and becomes the message's data bytes.
                    outboundBinaryMessage.setDataBytes( Files.readAllBytes( fMultimedia.toPath() ) );
                }
                catch ( IOException e ) {
                    this.m_isTaskRunning = false;
                    return  false;
                }
            
                try {
                    if ( Service.getInstance().sendMessage( outboundBinaryMessage ) ) {
                        this.m_isTaskRunning = false;
                        return  true;
                    }
                    else {
                        this.m_isTaskRunning = false;
                        return  false;
                    }
                }
                catch ( Exception e ) {
                    this.m_isTaskRunning = false;
                    CL_OptionPane.showMessageDialog( this.m_controller,
                                                     e.getMessage() + " [SEND MESSAGE MULTIMEDIA WITH FILE]",
                                                     "FastSmser",
                                                     JOptionPane.ERROR_MESSAGE );
                    return  false;
                }
            }
            else {
                CL_OptionPane.showMessageDialog( this.m_controller,
                                                 "File not exists ! [SEND MESSAGE MULTIMEDIA WITH FILE]",
                                                 "FastSmser",
                                                 JOptionPane.ERROR_MESSAGE );
                this.m_isTaskRunning = false;
                return  false;
            }
        }
        else {
            this.m_isTaskRunning = false;
            return  false;
        }
    }
    
    /**
     * Collects inbound messages of all classes from each storage location the AT handler reports,
     * one location at a time, and returns them in location order. It returns null, not an empty
     * list, when the service cannot start.
     */
    public List<InboundMessage> readMessages() {
        while ( this.m_isTaskRunning ) {
            try {
                Thread.sleep( 1000 );
            }
            catch ( Exception e ) {
                // OK. Nothing to do.
            }
        }
        this.m_isTaskRunning = true;
        
        boolean isDo = true;
        
        if ( ! this.m_isServiceRunning ) {
            isDo = this.startService();
        }
        
        if ( isDo ) {
            List<InboundMessage> alInboundMessages    = null;
            List<InboundMessage> alInboundMessagesALL = new ArrayList<>();
            
            String sStorageLocations, sStorageLocation, sAllStorageLocations;
            // The location string is a run of two-character codes, and its length is assumed to be
            // a multiple of two. Each pass takes the first two characters, points the handler at
            // that location alone, reads it, then drops those characters. For example, "SMME" is
            // read as "SM" and then "ME".
            sStorageLocations = sAllStorageLocations = this.myGateway.getATHandler().getStorageLocations();
            while ( sStorageLocations.length() > 0 ) {
                sStorageLocation  = sStorageLocations.substring( 0, 2 );
                this.myGateway.getATHandler().setStorageLocations( sStorageLocation );
                
                alInboundMessages = new ArrayList<>();
            
                try {
                    // A failure while reading one location is ignored, so that location
                    // contributes no messages and the loop moves on to the next.
                    Service.getInstance().readMessages( alInboundMessages,
                                                        InboundMessage.MessageClasses.ALL,
                                                        this.myGateway.getGatewayId() );
                }
                catch ( Exception e ) {
                    // OK. Nothing to do.
                }

                // Appends this location's messages after those already collected, keeping the
                // per-location order.
                for ( int j = 0; j < alInboundMessages.size(); j++ ) {
                    alInboundMessagesALL.add( alInboundMessages.get( j ) );
                }
                
                sStorageLocations = sStorageLocations.substring( 2, sStorageLocations.length() );
            }
            // Restores the full location list so later Service operations see all locations again.
            this.myGateway.getATHandler().setStorageLocations( sAllStorageLocations );
            
            this.m_isTaskRunning = false;
            return  alInboundMessagesALL;
        }
        else {
            this.m_isTaskRunning = false;
            return  null;
        }
    }
    
    /**
     * Stops the Service and removes the gateway, each in its own try block, so a failure while
     * stopping still lets the gateway removal run. The running flag is cleared up front, so the
     * next operation restarts the service even if stopping failed.
     */
    public void   stopService() {
        this.m_isServiceRunning = false;
        
        if ( Boolean.parseBoolean( CL_Parameters.get( "ISNOTIFICATIONDISPLAYED" ) ) ) {
            // Shown before the possibly slow shutdown and hidden again at the end of this method.
            this.displayNotification( CL_Translations.translateByID( 23, CL_Application.m_sLang ) );
        }
        
        try {
            Service.getInstance().stopService();
        }
        catch ( Exception e ) {
            CL_OptionPane.showMessageDialog( this.m_controller,
                                             e.getMessage() + " [STOP GSM SERVICE]",
                                             "FastSmser",
                                             JOptionPane.ERROR_MESSAGE );
        }
        
        try {
            Service.getInstance().removeGateway( this.myGateway );
        }
        catch ( Exception e ) {
            CL_OptionPane.showMessageDialog( this.m_controller,
                                             e.getMessage() + " [REMOVE GSM GATEWAY]",
                                             "FastSmser",
                                             JOptionPane.ERROR_MESSAGE );
        }
        
        this.m_dialog.setVisible( false );
    }
    
    // Getters :
    public boolean isServiceRunning() {
        // Returns the flag only; it is not checked against the Service's own state.
        return  this.m_isServiceRunning;
    }
}
