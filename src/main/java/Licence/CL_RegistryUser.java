/*
 * Keeps the licence user and code under FSUSERKEY and FSCODEKEY in the user-root preferences.
 * verifyKEYS re-checks the stored pair through CL_Licence, reading "" for a missing key.
 */
package Licence;

import java.util.prefs.Preferences;

/**
 * The registered licence (user and code) kept in the user's preferences.
 */
public class CL_RegistryUser
{
   public static boolean isLicenceOK = false;

   public static boolean verifyKEYS()
   {
      Preferences p = Preferences.userRoot();
      isLicenceOK = CL_Licence.controlLicence(null, p.get("FSUSERKEY", ""), p.get("FSCODEKEY", ""));
      return isLicenceOK;
   }

   public static void insertKEYS(String _sUser, String _sCode)
   {
      Preferences p = Preferences.userRoot();
      p.put("FSUSERKEY", _sUser);
      p.put("FSCODEKEY", _sCode);
      // No check is made here; the flag becomes true for any pair that is stored.
      isLicenceOK = true;
   }
}
