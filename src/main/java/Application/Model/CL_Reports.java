/*
 * Stores one REPORTS row per scheduled sending, found by its date string, and later updates it
 * with the outcome.
 */
package Application.Model;

import Bean.CL_BeanReport;

import java.util.ArrayList;

public class CL_Reports
{
    public static void addRecord(CL_BeanReport _br)
    {
        // No ID is passed, so the ID column gets whatever value the table definition supplies.
        CL_DataBase.execute("INSERT INTO REPORTS (DATE, STARTDATE, ENDDATE, EENV, ETOT, STATUS) VALUES (?, ?, ?, ?, ?, ?)",
            _br.getDate(), _br.getStartDate(), _br.getEndDate(), _br.getEEnv(), _br.getETot(), _br.getStatus());
    }

    // Résultat de l'envoi programmé à cette date
    public static void updateRecordByDate(CL_BeanReport _br)
    {
        // Matches on DATE, so every report with that date string is changed.
        CL_DataBase.execute("UPDATE REPORTS SET STARTDATE=?, ENDDATE=?, EENV=?, ETOT=?, STATUS=? WHERE DATE=?",
            _br.getStartDate(), _br.getEndDate(), _br.getEEnv(), _br.getETot(), _br.getStatus(), _br.getDate());
    }

    public static ArrayList<CL_BeanReport> selectAll()
    {
        return CL_DataBase.query("SELECT DATE, STARTDATE, ENDDATE, EENV, ETOT, STATUS FROM REPORTS ORDER BY ID", rs -> {
            CL_BeanReport br = new CL_BeanReport();
            br.setDate(rs.getString(1));
            br.setStartDate(rs.getString(2));
            br.setEndDate(rs.getString(3));
            br.setEEnv(rs.getInt(4));
            br.setETot(rs.getInt(5));
            br.setStatus(rs.getInt(6));
            return br;
        });
    }

    // Seulement les rapports en attente (statut 0)
    public static void deleteWaitingRecordByDate(String _sDate)
    {
        // Reports with any other status stay even after their schedule is deleted.
        CL_DataBase.execute("DELETE FROM REPORTS WHERE DATE=? AND STATUS=0", _sDate);
    }
}
