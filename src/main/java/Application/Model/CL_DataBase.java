/*
 * Keeps one static JDBC connection to an H2 database under the install folder and gives the other
 * model classes two helpers, execute for changes and query for reads, which bind parameters in
 * order and map rows through a CL_Row. Both helpers check the connection first and print SQL
 * errors instead of throwing, so a caller gets no change or an empty list whenever the database is
 * closed or a statement fails.
 */
package Application.Model;

import Util.CL_Path;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class CL_DataBase
{
    private static Connection m_connection = null;

    // Lecture d'une ligne d'un ResultSet
    interface CL_Row<T>
    {
        T read(ResultSet _rs) throws SQLException;
    }

    // Ouvre la base H2 du dossier d'installation et crée les tables absentes
    public static boolean connect()
    {
        // The name has no leading slash, so the resource is looked up next to this class in the
        // Application.Model package.
        try (InputStream is = CL_DataBase.class.getResourceAsStream("schema.sql"))
        {
            // An open connection is reused, but the schema below still runs on every call.
            if (!isConnected())
                m_connection = DriverManager.getConnection("jdbc:h2:" + CL_Path.getDefault() + "Database/sms", "sa", "");

            String sSchema = new String(is.readAllBytes(), StandardCharsets.UTF_8);
            try (Statement st = m_connection.createStatement())
            {
                // Splitting on every ';' would cut a statement containing a semicolon in two;
                // blank pieces, such as the text after the last ';', are skipped.
                for (String sSQL : sSchema.split(";"))
                    if (!sSQL.trim().isEmpty())
                        st.execute(sSQL);
            }
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any failure, including a missing schema.sql (readAllBytes on a null stream), closes
            // and drops the connection, so isConnected is false afterwards.
            disconnect();
            return false;
        }
    }

    public static void disconnect()
    {
        try
        {
            if (m_connection != null)
                m_connection.close();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        // Cleared even when close fails, so the next connect opens a new connection.
        m_connection = null;
    }

    public static boolean isConnected()
    {
        try
        {
            return m_connection != null && !m_connection.isClosed();
        }
        catch (SQLException e)
        {
            return false;
        }
    }

    // INSERT, UPDATE ou DELETE paramétré; rien quand la base est fermée
    static void execute(String _sSQL, Object... _params)
    {
        if (!isConnected())
            return;

        try (PreparedStatement ps = prepare(_sSQL, _params))
        {
            ps.executeUpdate();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    // SELECT paramétré; liste vide quand la base est fermée
    static <T> ArrayList<T> query(String _sSQL, CL_Row<T> _row, Object... _params)
    {
        ArrayList<T> al = new ArrayList<T>();

        if (!isConnected())
            return al;

        try (PreparedStatement ps = prepare(_sSQL, _params); ResultSet rs = ps.executeQuery())
        {
            while (rs.next())
                al.add(_row.read(rs));
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return al;
    }

    private static PreparedStatement prepare(String _sSQL, Object... _params) throws SQLException
    {
        PreparedStatement ps = m_connection.prepareStatement(_sSQL);
        // JDBC indexes start at 1: for "UPDATE DATAS SET SENT=? WHERE ID=?" with (true, 5), index
        // 1 gets true and index 2 gets 5.
        for (int i = 0; i < _params.length; i++)
            ps.setObject(i + 1, _params[i]);
        return ps;
    }
}
