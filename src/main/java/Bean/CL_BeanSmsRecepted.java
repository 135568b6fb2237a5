/*
 * Received-SMS record whose fields are fixed at construction, except the message text, which
 * setMessage can replace. CL_ReceptionDialog sets the binary flag when the modem message is 8-bit
 * encoded and stores that message's PDU user data alongside it.
 */
package Bean;

/**
 * A received SMS: EFS = the sender's number; PDU = the binary payload as hex digits.
 */
public class CL_BeanSmsRecepted
{
   private int m_iID;
   private String m_sEFS;
   private String m_sDate;
   private String m_sMessage;
   private boolean m_isBinary;
   private String m_sPDU;

   public CL_BeanSmsRecepted(int _iID, String _sEFS, String _sDate, String _sMessage, boolean _isBinary, String _sPDU)
   {
      m_iID = _iID;
      m_sEFS = _sEFS;
      m_sDate = _sDate;
      m_sMessage = _sMessage;
      m_isBinary = _isBinary;
      m_sPDU = _sPDU;
   }

   public int getID() { return m_iID; }
   public String getEFS() { return m_sEFS; }
   public String getDate() { return m_sDate; }
   public String getMessage() { return m_sMessage; }
   public void setMessage(String _sMessage) { m_sMessage = _sMessage; }
   public boolean getIsBinary() { return m_isBinary; }
   public String getPDU() { return m_sPDU; }
}
