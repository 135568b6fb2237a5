/*
 * Holds one contact, with no setters: the constructor takes the identifier and the eleven text
 * fields in a fixed positional order, and each getter returns its field unchanged. A changed
 * contact needs a new instance. Because every text parameter is a String, a caller that swaps two
 * arguments compiles fine but stores the values in the wrong fields.
 */
package Bean;

/**
 * A contact of the database.
 */
public class CL_BeanData
{
   private int m_iID;
   private String m_sSociety;
   private String m_sFirstName;
   private String m_sLastName;
   private String m_sAddress;
   private String m_sPostalCode;
   private String m_sTown;
   private String m_sPhone;
   private String m_sGsm;
   private String m_sFax;
   private String m_sEmail;
   private String m_sOther;

   /**
    * Nothing is checked here; null or empty strings are stored as given.
    */
   public CL_BeanData(int _iID, String _sSociety, String _sFirstName, String _sLastName, String _sAddress,
      String _sPostalCode, String _sTown, String _sPhone, String _sGsm, String _sFax, String _sEmail, String _sOther)
   {
      m_iID = _iID;
      m_sSociety = _sSociety;
      m_sFirstName = _sFirstName;
      m_sLastName = _sLastName;
      m_sAddress = _sAddress;
      m_sPostalCode = _sPostalCode;
      m_sTown = _sTown;
      m_sPhone = _sPhone;
      m_sGsm = _sGsm;
      m_sFax = _sFax;
      m_sEmail = _sEmail;
      m_sOther = _sOther;
   }

   public int getID() { return m_iID; }
   public String getSociety() { return m_sSociety; }
   public String getFirstName() { return m_sFirstName; }
   public String getLastName() { return m_sLastName; }
   public String getAddress() { return m_sAddress; }
   public String getPostalCode() { return m_sPostalCode; }
   public String getTown() { return m_sTown; }
   public String getPhone() { return m_sPhone; }
   public String getGsm() { return m_sGsm; }
   public String getFax() { return m_sFax; }
   public String getEmail() { return m_sEmail; }
   public String getOther() { return m_sOther; }
}
