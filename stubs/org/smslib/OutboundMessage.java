// Stand-in for SMSLib's OutboundMessage: the modem is a folder, see README.
package org.smslib;

/**
 * A text SMS to send. Service writes its fields into the port's sent/ folder.
 */
public class OutboundMessage extends Message {
    // Attributes :
    String  m_sRecipient      = null;
    boolean m_isFlashSms      = false;
    int     m_iValidityPeriod = -1;
    int     m_iPriority       = 0;

    // Setters :
    public void   setRecipient( String _sRecipient ) {
        this.m_sRecipient = _sRecipient;
    }

    public void   setFlashSms( boolean _isFlashSms ) {
        this.m_isFlashSms = _isFlashSms;
    }

    public void   setValidityPeriod( int _iValidityPeriod ) {
        this.m_iValidityPeriod = _iValidityPeriod;
    }

    public void   setPriority( int _iPriority ) {
        this.m_iPriority = _iPriority;
    }
}
