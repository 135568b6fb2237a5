package Util;

import java.text.DateFormat;
import java.text.ParsePosition;

public class CL_Date
{
   // True when the whole text parses; _isStrict turns lenient parsing off
   public static boolean isValid(String _sText, boolean _isStrict, DateFormat _df)
   {
      try
      {
         if(_isStrict)
            _df.setLenient(false);
         ParsePosition pos = new ParsePosition(0);
         return _df.parse(_sText, pos) != null && pos.getIndex() == _sText.length();
      }
      catch(Exception e)
      {
         return false;
      }
   }
}
