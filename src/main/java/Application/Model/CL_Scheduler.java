/*
 * Stores scheduled sendings (date, template ID and a shutdown flag) and lists them ordered by
 * their parsed date, either all of them or only those already due.
 */
package Application.Model;

import Bean.CL_BeanScheduler;

import Util.CL_Dateformat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

public class CL_Scheduler
{
    public static int nextID()
    {
        // COALESCE gives 1 for an empty table; a closed database returns no row, which also gives
        // 1.
        ArrayList<Integer> al = CL_DataBase.query("SELECT COALESCE(MAX(ID), 0) + 1 FROM SCHEDULER", rs -> rs.getInt(1));
        return al.isEmpty() ? 1 : al.get(0);
    }

    public static void addRecord(CL_BeanScheduler _bs)
    {
        CL_DataBase.execute("INSERT INTO SCHEDULER (ID, DATE, SMSID, SHUTDOWN) VALUES (?, ?, ?, ?)",
            _bs.getID(), _bs.getDate(), _bs.getSchedulerSmsID(), _bs.getShutdown());
    }

    public static boolean existsDate(String _sDate)
    {
        // A date counts as taken when a schedule or a report uses it, so a deleted schedule whose
        // report remains still blocks its date.
        return !CL_DataBase.query("SELECT ID FROM SCHEDULER WHERE DATE=? UNION ALL SELECT ID FROM REPORTS WHERE DATE=?", rs -> rs.getInt(1), _sDate, _sDate).isEmpty();
    }

    public static void deleteRecordByID(int _iID)
    {
        CL_DataBase.execute("DELETE FROM SCHEDULER WHERE ID=?", _iID);
    }

    // Toutes les programmations, la plus ancienne d'abord
    public static ArrayList<CL_BeanScheduler> selectAll()
    {
        ArrayList<CL_BeanScheduler> al = CL_DataBase.query("SELECT ID, DATE, SMSID, SHUTDOWN FROM SCHEDULER ORDER BY ID", rs -> {
            CL_BeanScheduler bs = new CL_BeanScheduler();
            bs.setID(rs.getInt(1));
            bs.setDate(rs.getString(2));
            bs.setSchedulerSmsID(rs.getInt(3));
            bs.setShutdown(rs.getBoolean(4));
            return bs;
        });
        // List.sort is stable, so schedules with equal dates keep the ID order from the query.
        al.sort(Comparator.comparing(bs -> toDate(bs.getDate())));
        return al;
    }

    // Programmations dont la date est passée (ou maintenant), la plus ancienne d'abord
    public static ArrayList<CL_BeanScheduler> selectByNow()
    {
        ArrayList<CL_BeanScheduler> al = selectAll();
        Date dNow = new Date();
        // A schedule dated now or earlier is kept; one even a moment later is removed.
        al.removeIf(bs -> toDate(bs.getDate()).after(dNow));
        return al;
    }

    // Date illisible => la plus ancienne
    private static Date toDate(String _sDate)
    {
        try
        {
            return CL_Dateformat.getddMMyyyyHHmm().parse(_sDate);
        }
        catch (Exception e)
        {
            // Epoch 0 puts an unreadable date first in selectAll and makes selectByNow always
            // return it.
            return new Date(0);
        }
    }
}
