package PrivoRo;

import static Application.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class CL_PrivoRoTest
{
   @BeforeEach
   public void setUp() throws Exception
   {
      reset();
   }

   // Rules: no port folder fails the start; a refused recipient and a missing file fail the sending
   @Test
   public void failurePaths() throws Exception
   {
      CL_PrivoRo privoRo = startWithModem().getPrivoRo();
      delete(new File("modem/ttyS0"));
      assertFalse(privoRo.startService());
      assertFalse(privoRo.isServiceRunning());
      assertTrue(m_alTexts.get(0).endsWith(" [START GSM SERVICE]"));

      new File("modem/ttyS0").mkdirs();
      assertFalse(privoRo.sendMessage("abc", "Hello", false, "", false));
      assertTrue(privoRo.isServiceRunning());
      assertFalse(privoRo.sendMessageFile("+33611111111", "", true, "missing.gif", false));
      assertEquals("File not exists ! [SEND MESSAGE MULTIMEDIA WITH FILE]", m_alTexts.get(1));
      assertTrue(sent().isEmpty());
      privoRo.stopService();
   }
}
