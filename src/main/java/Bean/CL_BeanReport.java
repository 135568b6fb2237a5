/*
 * Report record that is filled through its setters after the no-argument constructor, with the
 * strings null and the counts 0 until set. CL_BatchReportDialog reads it to build a row, joining
 * EEnv and ETot as sent/total and adding the status to a translation ID.
 */
package Bean;

/**
 * The report of a scheduled sending: sent and total SMS, status 0 waiting, 1 sent, 2 error.
 */
public class CL_BeanReport
{
   private String m_sDate;
   private String m_sStartDate;
   private String m_sEndDate;
   private int m_iEEnv;
   private int m_iETot;
   private int m_iStatus;

   public CL_BeanReport()
   {
   }

   public String getDate() { return m_sDate; }
   public void setDate(String _sDate) { m_sDate = _sDate; }
   public String getStartDate() { return m_sStartDate; }
   public void setStartDate(String _sDate) { m_sStartDate = _sDate; }
   public String getEndDate() { return m_sEndDate; }
   public void setEndDate(String _sDate) { m_sEndDate = _sDate; }
   public int getEEnv() { return m_iEEnv; }
   public void setEEnv(int _iSent) { m_iEEnv = _iSent; }
   public int getETot() { return m_iETot; }
   public void setETot(int _iTotal) { m_iETot = _iTotal; }
   public int getStatus() { return m_iStatus; }
   public void setStatus(int _iStatus) { m_iStatus = _iStatus; }
}
