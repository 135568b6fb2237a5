package Bean;

/**
 * A contact group of a scheduled sending (the index is the schedule's ID).
 */
public class CL_BeanSchedulerGroup
{
   private String m_sGroupName;
   private int m_iSchedulerIndex;

   public CL_BeanSchedulerGroup()
   {
   }

   public String getGroupName() { return m_sGroupName; }
   public void setGroupName(String _sGroupName) { m_sGroupName = _sGroupName; }
   public int getSchedulerIndex() { return m_iSchedulerIndex; }
   public void setSchedulerIndex(int _iIndex) { m_iSchedulerIndex = _iIndex; }
}
