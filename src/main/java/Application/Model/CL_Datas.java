/*
 * Reads contacts and group names from the DATAS table and records a send outcome per contact
 * through the shared CL_DataBase helpers.
 */
package Application.Model;

import Bean.CL_BeanData;

import java.util.ArrayList;

public class CL_Datas
{
    // Contacts du groupe qui ont un GSM, par ID
    public static ArrayList<CL_BeanData> selectAllValidRecordsByGroup(String _sGroup)
    {
        // Column positions 1 to 12 match the argument order of the CL_BeanData constructor; TRIM
        // also excludes numbers made only of spaces.
        return CL_DataBase.query("SELECT ID, SOCIETY, FIRSTNAME, LASTNAME, ADDRESS, POSTALCODE, TOWN, PHONE, GSM, FAX, EMAIL, OTHER"
            + " FROM DATAS WHERE GROUPNAME=? AND GSM IS NOT NULL AND TRIM(GSM)<>'' ORDER BY ID",
            rs -> new CL_BeanData(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5), rs.getString(6),
                rs.getString(7), rs.getString(8), rs.getString(9), rs.getString(10), rs.getString(11), rs.getString(12)),
            _sGroup);
    }

    public static void setSENTByID(int _iID, boolean _isSent)
    {
        // The row is chosen by contact ID; SENT and ERROR are set by separate calls.
        CL_DataBase.execute("UPDATE DATAS SET SENT=? WHERE ID=?", _isSent, _iID);
    }

    public static void setERRORByID(int _iID, boolean _isError)
    {
        CL_DataBase.execute("UPDATE DATAS SET ERROR=? WHERE ID=?", _isError, _iID);
    }

    // Noms des groupes, sans doublon, triés
    public static ArrayList<String> selectAllGroups()
    {
        // Null group names are left out.
        return CL_DataBase.query("SELECT DISTINCT GROUPNAME FROM DATAS WHERE GROUPNAME IS NOT NULL ORDER BY GROUPNAME", rs -> rs.getString(1));
    }
}
