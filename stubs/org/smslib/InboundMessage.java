// Stand-in for SMSLib's InboundMessage: the modem is a folder, see README.
package org.smslib;

import java.io.File;
import java.util.Date;

/**
 * A received SMS: one file of a storage location folder, built by Service.readMessages.
 */
public class InboundMessage extends Message {
    /** The folder keeps no read flag: every class reads all the messages. */
    public enum MessageClasses { ALL }

    // Attributes :
    File           m_fFile        = null;
    private String m_sOriginator  = null;
    private String m_sPduUserData = null;

    // Constructor :
    InboundMessage( File _fFile, String _sOriginator, String _sText, boolean _isBinary ) {
        this.m_fFile        = _fFile;
        this.m_sOriginator  = _sOriginator;
        this.m_sText        = _sText;
        this.m_date         = new Date( _fFile.lastModified() );
        this.m_encoding     = _isBinary ? MessageEncodings.ENC8BIT : MessageEncodings.ENC7BIT;
        this.m_sPduUserData = _isBinary ? _sText : "";
    }

    // Getters :
    public String getOriginator() {
        return  this.m_sOriginator;
    }

    /** The payload as hex digits; "" for a text SMS. */
    public String getPduUserData() {
        return  this.m_sPduUserData;
    }
}
