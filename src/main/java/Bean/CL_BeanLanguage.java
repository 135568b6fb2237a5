/*
 * Holds a language record: an identifier, a code and a country, set once by the constructor and
 * returned unchanged by the getters.
 */
package Bean;

public class CL_BeanLanguage
{
   private int m_iID;
   private String m_sCode;
   private String m_sCountry;

   public CL_BeanLanguage(int _iID, String _sCode, String _sCountry)
   {
      m_iID = _iID;
      m_sCode = _sCode;
      m_sCountry = _sCountry;
   }

   public int getID() { return m_iID; }
   public String getCode() { return m_sCode; }
   public String getCountry() { return m_sCountry; }
}
