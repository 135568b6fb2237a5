/*
 * Stores received messages and lets their text be changed afterwards.
 */
package Application.Model;

import Bean.CL_BeanSmsRecepted;

import java.util.ArrayList;

public class CL_SmsRecepted
{
    // L'ID est MAX(ID)+1, calculé par l'INSERT
    public static void addRecord(CL_BeanSmsRecepted _bsr)
    {
        // The SELECT over the table always yields one row, so on an empty table the new ID is 0 +
        // 1 = 1.
        CL_DataBase.execute("INSERT INTO SMSRECEPTED (ID, EFS, DATE, MESSAGE, ISBINARY, PDU)"
            + " SELECT COALESCE(MAX(ID), 0) + 1, ?, ?, ?, ?, ? FROM SMSRECEPTED",
            _bsr.getEFS(), _bsr.getDate(), _bsr.getMessage(), _bsr.getIsBinary(), _bsr.getPDU());
    }

    public static ArrayList<CL_BeanSmsRecepted> selectAll()
    {
        return CL_DataBase.query("SELECT ID, EFS, DATE, MESSAGE, ISBINARY, PDU FROM SMSRECEPTED ORDER BY ID",
            rs -> new CL_BeanSmsRecepted(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getBoolean(5), rs.getString(6)));
    }

    public static void updateRecordByID(CL_BeanSmsRecepted _bsr)
    {
        // Only MESSAGE is written; the bean's other fields are not used.
        CL_DataBase.execute("UPDATE SMSRECEPTED SET MESSAGE=? WHERE ID=?", _bsr.getMessage(), _bsr.getID());
    }
}
