// Stand-in for SMSLib's Message: the modem is a folder, see README.
package org.smslib;

import java.util.Date;

/**
 * What sent and received messages share: text, date and encoding.
 */
public abstract class Message {
    public enum MessageEncodings { ENC7BIT, ENC8BIT, ENCUCS2 }

    // Attributes :
    String           m_sText      = "";
    Date             m_date       = new Date();
    MessageEncodings m_encoding   = MessageEncodings.ENC7BIT;
    String           m_sGatewayId = null;

    // Setters :
    public void   setText( String _sText ) {
        this.m_sText = _sText;
    }

    public void   setDate( Date _date ) {
        this.m_date = _date;
    }

    public void   setEncoding( MessageEncodings _encoding ) {
        this.m_encoding = _encoding;
    }

    public void   setGatewayId( String _sGatewayId ) {
        this.m_sGatewayId = _sGatewayId;
    }

    // Getters :
    public String getText() {
        return  this.m_sText;
    }

    public Date   getDate() {
        return  this.m_date;
    }

    public MessageEncodings getEncoding() {
        return  this.m_encoding;
    }
}
