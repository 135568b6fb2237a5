package Constants;

import java.awt.Font;

/**
 * Fonts shared by the dialogs and the CL_AWT factories.
 */
public interface CL_Constants
{
   Font FONT_ARIAL_PLAIN_13 = new Font("Arial", Font.PLAIN, 13);
   Font FONT_ARIAL_BOLD_13 = new Font("Arial", Font.BOLD, 13);
   Font FONT_ARIAL_BOLD_16 = new Font("Arial", Font.BOLD, 16);
   Font FONT_ARIAL_BOLD_18 = new Font("Arial", Font.BOLD, 18);
   Font FONT_ARIAL_BOLD_24 = new Font("Arial", Font.BOLD, 24);
}
