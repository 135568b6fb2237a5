// Stand-in for SMSLib's OutboundBinaryMessage: the modem is a folder, see README.
package org.smslib;

/**
 * A binary SMS to send: its payload is written as hex digits instead of a text.
 */
public class OutboundBinaryMessage extends OutboundMessage {
    // Attributes :
    byte[] m_abData = new byte[ 0 ];

    // Constructor :
    public OutboundBinaryMessage() {
        this.m_encoding = MessageEncodings.ENC8BIT;
    }

    // Setters :
    public void   setDataBytes( byte[] _abData ) {
        this.m_abData = _abData;
    }
}
