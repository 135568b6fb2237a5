/*
 * Keeps the program settings as the user's saved file layered over defaults shipped as a classpath
 * resource; get reads through both layers and set saves only the user layer back to disk.
 */
package Application.Model;

import Util.CL_Path;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class CL_Parameters
{
    private static Properties m_properties = null;

    // Copie de l'utilisateur par-dessus les valeurs par défaut de la ressource (chargées une fois)
    private static synchronized Properties load()
    {
        if (m_properties == null)
        {
            Properties pDefaults = new Properties();
            // The leading slash reads from the root of the classpath, not from this package.
            try (InputStream is = CL_Parameters.class.getResourceAsStream("/Parameters.properties"))
            {
                pDefaults.load(is);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Keys missing from the user file fall back to pDefaults at lookup time; the defaults
            // are never copied into it.
            m_properties = new Properties(pDefaults);
            try (InputStream is = new FileInputStream(CL_Path.getDefault() + "Parameters.properties"))
            {
                m_properties.load(is);
            }
            catch (Exception e)
            {
                // Premier lancement: pas encore de copie de l'utilisateur
            }
        }
        return m_properties;
    }

    public static String get(String _sKey)
    {
        // A key absent from both layers gives "", so a boolean read with Boolean.parseBoolean
        // comes out false.
        return load().getProperty(_sKey, "");
    }

    // Enregistre la valeur et réécrit le fichier de l'utilisateur
    public static synchronized void set(String _sKey, String _sValue)
    {
        load().setProperty(_sKey, _sValue);

        try (OutputStream os = new FileOutputStream(CL_Path.getDefault() + "Parameters.properties"))
        {
            // store writes only the user's own entries, not the defaults, so the file holds just
            // the keys loaded from it or set here.
            m_properties.store(os, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
