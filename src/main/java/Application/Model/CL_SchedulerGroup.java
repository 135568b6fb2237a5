/*
 * Links a schedule, by its ID stored as SCHEDULERINDEX, to the contact groups it sends to;
 * CL_BatchDeleteDialog passes the schedule ID when removing these links.
 */
package Application.Model;

import Bean.CL_BeanSchedulerGroup;

import java.util.ArrayList;

public class CL_SchedulerGroup
{
    public static void addRecord(CL_BeanSchedulerGroup _bsg)
    {
        // One row per group, so a schedule with three groups needs three calls.
        CL_DataBase.execute("INSERT INTO SCHEDULERGROUP (SCHEDULERINDEX, GROUPNAME) VALUES (?, ?)",
            _bsg.getSchedulerIndex(), _bsg.getGroupName());
    }

    // Groupes d'une programmation
    public static ArrayList<CL_BeanSchedulerGroup> selectBySchedulerIndex(int _iIndex)
    {
        return CL_DataBase.query("SELECT SCHEDULERINDEX, GROUPNAME FROM SCHEDULERGROUP WHERE SCHEDULERINDEX=? ORDER BY GROUPNAME", rs -> {
            CL_BeanSchedulerGroup bsg = new CL_BeanSchedulerGroup();
            bsg.setSchedulerIndex(rs.getInt(1));
            bsg.setGroupName(rs.getString(2));
            return bsg;
        }, _iIndex);
    }

    public static void deleteRecordsBySchedulerIndex(int _iIndex)
    {
        CL_DataBase.execute("DELETE FROM SCHEDULERGROUP WHERE SCHEDULERINDEX=?", _iIndex);
    }
}
