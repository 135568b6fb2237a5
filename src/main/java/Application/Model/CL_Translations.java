/*
 * Looks up interface texts in a properties resource loaded once on first use.
 */
package Application.Model;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class CL_Translations
{
    private static Properties m_properties = null;

    // Texte de l'ID dans la langue (clé "ID.LANGUE"), "" s'il manque
    public static synchronized String translateByID(int _iID, String _sLang)
    {
        if (m_properties == null)
        {
            m_properties = new Properties();
            try (Reader r = new InputStreamReader(CL_Translations.class.getResourceAsStream("Translations.properties"), StandardCharsets.UTF_8))
            {
                m_properties.load(r);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // translateByID(300, "ENG") reads key "300.ENG"; if the resource failed to load, every
        // lookup returns "".
        return m_properties.getProperty(_iID + "." + _sLang, "");
    }
}
