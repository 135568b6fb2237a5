package Application;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;

import Licence.CL_LicenceDialog;

import Options.CL_StartLangDialog;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Start of the program: look and feel, first-start language, licence, then the main window.
 */
public class CL_Application
{
   public static String m_sLang = "ENG";
   public static CL_Controller m_controller = null;

   public static void main(String[] args)
   {
      m_sLang = CL_Parameters.get("LANG");
      setStyle(CL_Parameters.get("STYLE"));

      final CL_Application theApp = new CL_Application();
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            if(Boolean.parseBoolean(CL_Parameters.get("FIRSTSTART")))
            {
               CL_StartLangDialog langDlg = new CL_StartLangDialog(theApp);
               langDlg.setVisible(true);
            }
            else
               theApp.start();
         }
      });
   }

   // The style names are those of CL_StyleDialog; one that cannot load leaves the default
   private static void setStyle(String _sStyle)
   {
      String sClass = "javax.swing.plaf.metal.MetalLookAndFeel";
      if(_sStyle.equals("Windows"))
         sClass = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
      else if(_sStyle.equals("Motif"))
         sClass = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
      else if(_sStyle.equals("GTK"))
         sClass = "com.sun.java.swing.plaf.gtk.GTKLookAndFeel";
      else if(_sStyle.equals("Kunststoff"))
         sClass = "com.incors.plaf.kunststoff.KunststoffLookAndFeel";
      else if(_sStyle.equals("MacOS"))
         sClass = "com.apple.laf.AquaLookAndFeel";

      try
      {
         UIManager.setLookAndFeel(sClass);
      }
      catch(Exception e)
      {
         // Default look and feel
      }
   }

   public void start()
   {
      // The first-start dialog may just have changed the language
      m_sLang = CL_Parameters.get("LANG");
      new CL_LicenceDialog(this).start();
   }

   public void initializeApplication()
   {
      m_controller = new CL_Controller();
      m_controller.setVisible(true);
   }
}
