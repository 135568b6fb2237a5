/*
 * Schedule record that is built empty and filled by setters; until set, the ID and template ID are
 * 0, the date is null and shutdown is false. The SMS template is referenced only by its ID, not
 * held as an object.
 */
package Bean;

/**
 * A scheduled sending: date "dd/MM/yyyy HH:mm", SMS template, shut-down afterwards or not.
 */
public class CL_BeanScheduler
{
   private int m_iID;
   private String m_sDate;
   private int m_iSchedulerSmsID;
   private boolean m_bShutdown;

   public CL_BeanScheduler()
   {
   }

   public int getID() { return m_iID; }
   public void setID(int _iID) { m_iID = _iID; }
   public String getDate() { return m_sDate; }
   public void setDate(String _sDate) { m_sDate = _sDate; }
   public int getSchedulerSmsID() { return m_iSchedulerSmsID; }
   public void setSchedulerSmsID(int _iSmsID) { m_iSchedulerSmsID = _iSmsID; }
   public boolean getShutdown() { return m_bShutdown; }
   public void setShutdown(boolean _bShutdown) { m_bShutdown = _bShutdown; }
}
