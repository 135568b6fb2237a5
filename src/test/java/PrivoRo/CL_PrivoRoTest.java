/*
 * Tests the GSM service against a modem emulated by the folder modem/ttyS0: failure to start,
 * refused sends, and repeated reads of stored messages.
 */
package PrivoRo;

import static Application.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class CL_PrivoRoTest
{
   @BeforeEach
   public void setUp() throws Exception
   {
      reset();
   }

   // No port folder fails the start; a refused recipient and a missing file fail the sending
   @Test
   public void failurePaths() throws Exception
   {
      CL_PrivoRo privoRo = startWithModem().getPrivoRo();
      // With the port folder deleted, startService returns false and the error text ends with the
      // " [START GSM SERVICE]" tag.
      delete(new File("modem/ttyS0"));
      assertFalse(privoRo.startService());
      assertFalse(privoRo.isServiceRunning());
      assertTrue(m_alTexts.get(0).endsWith(" [START GSM SERVICE]"));

      new File("modem/ttyS0").mkdirs();
      // A recipient of "abc" is refused even with the folder back, though the service is running
      // afterwards.
      assertFalse(privoRo.sendMessage("abc", "Hello", false, "", false));
      assertTrue(privoRo.isServiceRunning());
      // A missing attachment fails the send with the "File not exists !" text, and nothing is
      // sent.
      assertFalse(privoRo.sendMessageFile("+33611111111", "", true, "missing.gif", false));
      assertEquals("File not exists ! [SEND MESSAGE MULTIMEDIA WITH FILE]", m_alTexts.get(1));
      assertTrue(sent().isEmpty());
      privoRo.stopService();
   }

   // Each read, the second on the same service too, covers every storage location
   @Test
   public void readsCoverEveryLocation() throws Exception
   {
      CL_PrivoRo privoRo = startWithModem().getPrivoRo();
      new File("modem/ttyS0/ME").mkdirs();
      // The first read finds the empty ME folder; the second, on the same service, finds the file
      // written in ME in between.
      assertTrue(privoRo.readMessages().isEmpty());
      Files.writeString(new File("modem/ttyS0/ME/a.txt").toPath(), "+33612345678\nHello");
      assertEquals(1, privoRo.readMessages().size());
      privoRo.stopService();
   }
}
