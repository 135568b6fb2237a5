/*
 * Stores possible survey answers in SONDAGES and reads them back in ID order.
 */
package Application.Model;

import java.util.ArrayList;

public class CL_Sondages
{
    public static void addRecord(String _sAnswer)
    {
        CL_DataBase.execute("INSERT INTO SONDAGES (ANSWER) VALUES (?)", _sAnswer);
    }

    // Réponses possibles, par ID
    public static ArrayList<String> selectAll()
    {
        return CL_DataBase.query("SELECT ANSWER FROM SONDAGES ORDER BY ID", rs -> rs.getString(1));
    }
}
