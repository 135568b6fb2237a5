/*
 * Loads the language list once from a resource and looks languages up by code or by ID, each
 * lookup scanning a fresh copy of the cached list.
 */
package Application.Model;

import Bean.CL_BeanLanguage;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Properties;

public class CL_Languages
{
    private static ArrayList<CL_BeanLanguage> m_alLanguages = null;

    // Langues de la ressource (clés "ID.CODE" et "ID.COUNTRY"), par ID
    public static synchronized ArrayList<CL_BeanLanguage> selectAll()
    {
        if (m_alLanguages == null)
        {
            m_alLanguages = new ArrayList<CL_BeanLanguage>();
            Properties p = new Properties();
            try (Reader r = new InputStreamReader(CL_Languages.class.getResourceAsStream("Languages.properties"), StandardCharsets.UTF_8))
            {
                p.load(r);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // IDs must run from 0 without a gap: with codes for 0, 1 and 3, the loop stops at 2
            // and language 3 is never listed.
            for (int i = 0; p.getProperty(i + ".CODE") != null; i++)
                m_alLanguages.add(new CL_BeanLanguage(i, p.getProperty(i + ".CODE"), p.getProperty(i + ".COUNTRY")));
        }
        // Callers get a new list, so changing it leaves the cache alone; the beans inside are
        // shared.
        return new ArrayList<CL_BeanLanguage>(m_alLanguages);
    }

    // Code inconnu => l'anglais (ID 0)
    public static CL_BeanLanguage selectByCode(String _sCode)
    {
        for (CL_BeanLanguage bl : selectAll())
            if (bl.getCode().equals(_sCode))
                return bl;
        // If loading failed the cache stays empty and is not retried, so this fallback returns
        // null.
        return selectByID(0);
    }

    public static CL_BeanLanguage selectByID(int _iID)
    {
        for (CL_BeanLanguage bl : selectAll())
            if (bl.getID() == _iID)
                return bl;
        return null;
    }
}
