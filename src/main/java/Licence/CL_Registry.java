/*
 * Keeps trial and limit state in the user root java.util.prefs.Preferences node. That state covers
 * the install day and year, a sticky trial block, pirate and HTTP flags, and an encoded send
 * limit. The encoded limit is mirrored into CL_Parameters, and getLimit trusts it only when both
 * copies agree. insertKEYS must have run before verifyKEYS, because verifyKEYS parses the stored
 * day and year as integers.
 */
package Licence;

import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import Util.CL_Crypto;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.prefs.Preferences;

public class CL_Registry implements CL_Constants
{
    // Première installation => date de début et limite initiale
    public static void insertKEYS()
    {
        GregorianCalendar calendar = new GregorianCalendar();

        Preferences p=Preferences.userRoot();

        // Each key is written only while it is empty, so repeated calls keep the values from the
        // first run.
        if (p.get("FSKEY", "").equals(""))
            p.put("FSKEY", calendar.get(Calendar.DAY_OF_YEAR)+"");
        if (p.get("FSYEARKEY", "").equals(""))
            p.put("FSYEARKEY", calendar.get(Calendar.YEAR)+""); 
        if (p.get("FSLIMITKEY", "").equals(""))
            setLimit(100);
    }

    /**
     * Returns the remaining trial days, counted as 30 minus the days since install. For example,
     * installed on day 100 and checked on day 110 of the same year gives 30 - 110 + 100 = 20.
     */
    public static int verifyKEYS()
    {
        int NowDay;

        GregorianCalendar calendar = new GregorianCalendar();

        NowDay=calendar.get(Calendar.DAY_OF_YEAR);

        Preferences p=Preferences.userRoot();

        // Once the block is set, every later call returns 0 without looking at the date.
        if(p.get("FSOKKEY", "").equals("BLOCK"))
            return 0;

        // The second case handles a later year by adding 365 to today. For example, installed on
        // day 350 and checked on day 5 gives 30 - 370 + 350 = 10. The comparison only uses
        // "greater", so two years later counts the same as one.
        if (calendar.get(Calendar.YEAR) == Integer.parseInt(p.get("FSYEARKEY", ""))
        && 30 - NowDay + Integer.parseInt(p.get("FSKEY", "")) > 0)
            return 30 - NowDay + Integer.parseInt(p.get("FSKEY", ""));
        else if (calendar.get(Calendar.YEAR) > Integer.parseInt(p.get("FSYEARKEY", ""))
        && 30 - (NowDay + 365) + Integer.parseInt(p.get("FSKEY", "")) > 0)
            return 30 - (NowDay + 365) + Integer.parseInt(p.get("FSKEY", ""));
        else
        {
            // When the result would be 0 or less, the block is stored, which makes the expiry
            // permanent.
            p.put("FSOKKEY", "BLOCK");
            return 0;
        }
    }

    public static boolean isPirate()
    {
        Preferences p=Preferences.userRoot();

        if(p.get("FSPIRATEKEY", "").equals("BLOCK"))
            return true;
        else
            return false;
    }
    public static void unblockPirate()
    {
        Preferences p=Preferences.userRoot();
        p.put("FSPIRATEKEY", "OK");
    }
    public static void blockPirate()
    {
        Preferences p=Preferences.userRoot();
        p.put("FSPIRATEKEY", "BLOCK");
    }

    public static void blockHTTP()
    {
        Preferences p=Preferences.userRoot();
        p.put("FSHTTPKEY", "BLOCK");
    }
    public static void unblockHTTP()
    {
        Preferences p=Preferences.userRoot();
        p.put("FSHTTPKEY", "OK");
    }
    public static boolean isBlockHTTP()
    {
        Preferences p=Preferences.userRoot();

        if(p.get("FSHTTPKEY", "").equals("BLOCK"))
            return true;
        else
            return false;
    }
    
    /**
     * The stored value is cr2(key, 23) followed by cr2(limit, key). The key is read back from the
     * first two characters of the stored value.
     */
    public static void setLimit(int _iLimit)
    {
        Random r = new Random();
        int iCryptoRegistry=0, iCryptoParameter=0;

        Preferences p=Preferences.userRoot();

        // A limit of exactly 100 picks new keys, 21 to 27 for the registry and one more for
        // CL_Parameters. Any other value reuses the keys already stored in each copy.
        if(_iLimit==100)
        {
            int iCrypto = r.nextInt(7) + 21; // Code de chiffrement aleatoire de 21 a 27
            iCryptoRegistry = iCrypto;
            iCryptoParameter = iCrypto+1;
        }
        else
        {
            // Here both stored values must already exist, since their first two characters are
            // decoded with key 23 and then parsed as integers.
            iCryptoRegistry=Integer.parseInt(CL_Crypto.decr2(p.get("FSLIMITKEY", "0").substring(0, 2), 23));
            iCryptoParameter=Integer.parseInt(CL_Crypto.decr2(CL_Parameters.get("LIMITKEY").substring(0, 2), 23));
        }

        try
        {
            p.put("FSLIMITKEY", CL_Crypto.cr2(iCryptoRegistry + "", 23) + CL_Crypto.cr2(_iLimit + "", iCryptoRegistry));
            CL_Parameters.set("LIMITKEY", CL_Crypto.cr2(iCryptoParameter + "", 23) + CL_Crypto.cr2(_iLimit + "", iCryptoParameter));
        }
        catch(Exception e)
        {
            p.put("FSLIMITKEY", CL_Crypto.cr2(iCryptoRegistry + "", 23) + CL_Crypto.cr2(_iLimit + "", iCryptoRegistry));
            CL_Parameters.set("LIMITKEY", CL_Crypto.cr2(iCryptoParameter + "", 23) + CL_Crypto.cr2(_iLimit + "", iCryptoParameter));
        }
    }

    // Donner le nombre de SMS suppl. que l'on peut envoyer avec le code de la clé d'installation
    public static int getLimit()
    {
        // Stays 0 unless the registry copy parses. If a later step throws, the catch returns
        // whatever value was parsed by then.
        int iLimit=0;

        try
        {
            Preferences p=Preferences.userRoot();

            // The keys are recovered the same way setLimit wrote them, from the first two
            // characters decoded with 23.
            int iCryptoRegistry=Integer.parseInt(CL_Crypto.decr2(p.get("FSLIMITKEY", "0").substring(0, 2), 23));
            int iCryptoParameter=Integer.parseInt(CL_Crypto.decr2(CL_Parameters.get("LIMITKEY").substring(0, 2), 23));

            // The full stored string is decoded with the recovered key, and the first two
            // characters are dropped to leave the limit digits.
            String sLimitRegistry=CL_Crypto.decr2(p.get("FSLIMITKEY", "0"), iCryptoRegistry);
            iLimit=Integer.parseInt(sLimitRegistry.substring(2, sLimitRegistry.length()));
            String sLimitParameter=CL_Crypto.decr2(CL_Parameters.get("LIMITKEY"), iCryptoParameter);
            int iParameter=Integer.parseInt(sLimitParameter.substring(2, sLimitParameter.length()));

            // A limit outside 0 to 100, or a mismatch between the two copies, resets both to 0.
            // For example, a registry value of 40 against a parameter value of 35 returns 0.
            if (iLimit<0 || iLimit>100
            || iLimit!=iParameter)
            {
                iLimit=0;
                p.put("FSLIMITKEY", CL_Crypto.cr2(iCryptoRegistry + "", 23) + CL_Crypto.cr2("0", iCryptoRegistry));
                CL_Parameters.set("LIMITKEY", CL_Crypto.cr2(iCryptoParameter + "", 23) + CL_Crypto.cr2("0", iCryptoParameter));
            }

            return iLimit;
        }
        catch(Exception e)
        {
            return iLimit;
        }
    }
}
