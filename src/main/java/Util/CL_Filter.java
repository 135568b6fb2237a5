package Util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter: directories and the files of one extension (any case).
 */
public class CL_Filter extends FileFilter
{
   private String m_sExtension = null;
   private String m_sDescription = null;

   public CL_Filter(String _sExtension, String _sDescription)
   {
      m_sExtension = _sExtension;
      m_sDescription = _sDescription;
   }

   public boolean accept(File _f)
   {
      return _f.isDirectory() || m_sExtension.equalsIgnoreCase(CL_File.getExtension(_f));
   }

   public String getDescription()
   {
      return m_sDescription;
   }
}
