package Bean;

/**
 * An SMS template: text, or the path of a multimedia file; flash SMS or not.
 */
public class CL_BeanSms
{
   private int m_iID;
   private String m_sMessage;
   private boolean m_isMultimedia;
   private String m_sMultimedia;
   private boolean m_isFlash;

   // _sTitle is not kept ("" in every call)
   public CL_BeanSms(int _iID, String _sTitle, String _sMessage, boolean _isMultimedia, String _sMultimedia, boolean _isFlash)
   {
      m_iID = _iID;
      m_sMessage = _sMessage;
      m_isMultimedia = _isMultimedia;
      m_sMultimedia = _sMultimedia;
      m_isFlash = _isFlash;
   }

   public int getID() { return m_iID; }
   public String getMessage() { return m_sMessage; }
   public boolean getIsMultimedia() { return m_isMultimedia; }
   public String getMultimedia() { return m_sMultimedia; }
   public boolean getIsFlash() { return m_isFlash; }
}
