package Util;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;

/**
 * Open dialog with file filters.
 */
public class CL_OptionOpenPane
{
   // The chosen file, or null when the dialog is dismissed; _fCurrent (may be null) is preselected
   public static File showOpenDialogFileWithFilters(Component _parent, JFileChooser _fc, ArrayList<CL_Filter> _alFilters, String _sTitle, String _sApproveText, File _fCurrent)
   {
      _fc.setDialogTitle(_sTitle);
      _fc.setApproveButtonText(_sApproveText);
      for(int i=0;i<_alFilters.size();i++)
         _fc.addChoosableFileFilter(_alFilters.get(i));

      if(_fCurrent != null)
      {
         if(_fCurrent.isDirectory())
            _fc.setCurrentDirectory(_fCurrent);
         else
            _fc.setSelectedFile(_fCurrent);
      }

      if(_fc.showOpenDialog(_parent) == JFileChooser.APPROVE_OPTION)
         return _fc.getSelectedFile();
      return null;
   }
}
