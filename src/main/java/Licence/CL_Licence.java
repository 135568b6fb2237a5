package Licence;

import java.awt.Component;

/**
 * Form of a licence: characters 2-4 "SI" or "EN", or else a number of computers between character 2
 * and the first "-"; the code must not be empty.
 */
public class CL_Licence
{
   public static boolean controlLicence(Component _parent, String _sUser, String _sCode)
   {
      if(_sUser.length() < 4 || _sCode.equals(""))
         return false;

      if(_sUser.substring(2, 4).equals("SI") || _sUser.substring(2, 4).equals("EN"))
         return true;

      try
      {
         return Integer.parseInt(_sUser.substring(2, _sUser.indexOf("-"))) > 0;
      }
      catch(Exception e)
      {
         return false;
      }
   }
}
