/*
 * Runs the program from main on a fresh install folder and walks the first start through the real
 * dialogs: choosing a language, taking the demo in the licence dialog, and reaching the main
 * window. CL_TestSupport finds each window as it shows, reads private fields by reflection and
 * clicks buttons on the event thread.
 */
package Application;

import static Application.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Licence.CL_LicenceDialog;

import Options.CL_StartLangDialog;

import javax.swing.JComboBox;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class CL_ApplicationTest
{
   @BeforeEach
   public void setUp() throws Exception
   {
      // Clearing the folder and the parameters makes main see a first start.
      reset();
   }

   // The first start asks the language, then the licence dialog, then the main window
   @Test
   public void firstStartAsksLanguageThenLicenceThenMainWindow() throws Exception
   {
      CL_Application.main(new String[0]);

      final CL_StartLangDialog langDlg = window(CL_StartLangDialog.class);
      assertNotNull(langDlg);
      onEdt(() -> {
         try
         {
            ((JComboBox<?>)field(langDlg, "m_cboLang")).setSelectedIndex(1);
         }
         catch(Exception e)
         {
            throw new RuntimeException(e);
         }
      });
      click(langDlg, "m_btnSave");

      // Index 1 of the language combo, once saved, sets the program language to FRA and records
      // that the first start is over.
      assertEquals("FRA", CL_Application.m_sLang);
      assertEquals("false", CL_Parameters.get("FIRSTSTART"));
      CL_LicenceDialog licenceDlg = window(CL_LicenceDialog.class);
      // The licence dialog already shows its title in the chosen language.
      assertEquals(CL_Translations.translateByID(25, "FRA"), licenceDlg.getTitle());

      click(licenceDlg, "m_btnDemo");

      CL_Controller controller = window(CL_Controller.class);
      assertNotNull(controller);
      assertEquals(6, controller.getJMenuBar().getMenuCount());
      assertEquals(CL_Translations.translateByID(2, "FRA"), controller.getJMenuBar().getMenu(0).getText());
   }
}
