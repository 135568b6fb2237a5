/*
 * Stores message templates in the SMS table; every read shares one SELECT and one row mapper so
 * column positions stay consistent.
 */
package Application.Model;

import Bean.CL_BeanSms;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CL_Sms
{
    /**
     * read below relies on this exact column order.
     */
    private static final String SELECT = "SELECT ID, MESSAGE, ISMULTIMEDIA, MULTIMEDIA, ISFLASH FROM SMS";

    private static CL_BeanSms read(ResultSet _rs) throws SQLException
    {
        // The second constructor argument is always "" here; it is not read from the table.
        return new CL_BeanSms(_rs.getInt(1), "", _rs.getString(2), _rs.getBoolean(3), _rs.getString(4), _rs.getBoolean(5));
    }

    public static ArrayList<CL_BeanSms> selectAll()
    {
        return CL_DataBase.query(SELECT + " ORDER BY ID", CL_Sms::read);
    }

    // null si aucun modèle n'a cet ID
    public static CL_BeanSms selectByID(int _iID)
    {
        // The result is null both when no template has the ID and when the database is closed.
        ArrayList<CL_BeanSms> al = CL_DataBase.query(SELECT + " WHERE ID=?", CL_Sms::read, _iID);
        return al.isEmpty() ? null : al.get(0);
    }

    public static int nextID()
    {
        // Same scheme as CL_Scheduler.nextID: 1 for an empty table or a closed database, otherwise
        // the largest ID plus one.
        ArrayList<Integer> al = CL_DataBase.query("SELECT COALESCE(MAX(ID), 0) + 1 FROM SMS", rs -> rs.getInt(1));
        return al.isEmpty() ? 1 : al.get(0);
    }

    public static void addRecord(CL_BeanSms _bs)
    {
        CL_DataBase.execute("INSERT INTO SMS (ID, MESSAGE, ISMULTIMEDIA, MULTIMEDIA, ISFLASH) VALUES (?, ?, ?, ?, ?)",
            _bs.getID(), _bs.getMessage(), _bs.getIsMultimedia(), _bs.getMultimedia(), _bs.getIsFlash());
    }

    public static void updateRecord(CL_BeanSms _bs)
    {
        CL_DataBase.execute("UPDATE SMS SET MESSAGE=?, ISMULTIMEDIA=?, MULTIMEDIA=?, ISFLASH=? WHERE ID=?",
            _bs.getMessage(), _bs.getIsMultimedia(), _bs.getMultimedia(), _bs.getIsFlash(), _bs.getID());
    }

    public static void deleteRecord(CL_BeanSms _bs)
    {
        CL_DataBase.execute("DELETE FROM SMS WHERE ID=?", _bs.getID());
    }

    // Un modèle a déjà exactement ce texte
    public static boolean existsMessage(String _sMessage)
    {
        // Compares the whole text exactly, against every template.
        return !CL_DataBase.query("SELECT ID FROM SMS WHERE MESSAGE=?", rs -> rs.getInt(1), _sMessage).isEmpty();
    }

    // Un autre modèle que _iExceptID a déjà ce texte
    public static boolean existsMessage(String _sMessage, int _iExceptID)
    {
        // For an update: template 4 keeping its own text is not a duplicate, while another
        // template holding that text is.
        return !CL_DataBase.query("SELECT ID FROM SMS WHERE MESSAGE=? AND ID<>?", rs -> rs.getInt(1), _sMessage, _iExceptID).isEmpty();
    }
}
