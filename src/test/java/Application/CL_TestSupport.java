package Application;

import Application.Controller.CL_Controller;
import Application.Model.CL_DataBase;
import Application.Model.CL_Parameters;
import Application.Model.CL_Sms;

import Bean.CL_BeanSms;

import Licence.CL_Registry;
import Licence.CL_RegistryUser;

import Util.CL_Crypto;
import Util.CL_Path;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.function.BooleanSupplier;
import java.util.prefs.Preferences;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Test support: answers the message boxes and records their texts, traps System.exit from the event
 * thread, resets the install folder, and drives the dialogs through their own buttons.
 */
public class CL_TestSupport
{
   /** Texts of the message boxes answered so far. */
   public static final List<String> m_alTexts = Collections.synchronizedList(new ArrayList<String>());
   /** Answers of the next boxes: an Integer option, or a String for an input box; else OK. */
   public static final ConcurrentLinkedDeque<Object> m_answers = new ConcurrentLinkedDeque<Object>();
   /** Exit codes asked by the program. */
   public static final List<Integer> m_alExits = Collections.synchronizedList(new ArrayList<Integer>());

   private static final Set<JOptionPane> m_handled = Collections.newSetFromMap(new WeakHashMap<JOptionPane, Boolean>());

   static
   {
      System.setSecurityManager(new SecurityManager()
      {
         public void checkPermission(Permission _p)
         {
         }

         public void checkExit(int _iStatus)
         {
            // Only the program's System.exit (on the event thread); the test runner's own exit passes
            if(SwingUtilities.isEventDispatchThread() && StackWalker.getInstance().walk(s -> s.anyMatch(f -> f.getMethodName().equals("exit") && f.getClassName().equals("java.lang.System"))))
            {
               m_alExits.add(_iStatus);
               throw new SecurityException("exit " + _iStatus);
            }
         }
      });
      Thread answerer = new Thread(CL_TestSupport::answerBoxes);
      answerer.setDaemon(true);
      answerer.start();
   }

   private static void answerBoxes()
   {
      while(true)
      {
         for(Window w : Window.getWindows())
         {
            if(w instanceof JDialog && w.isShowing())
            {
               JOptionPane pane = find(w, JOptionPane.class);
               if(pane != null && m_handled.add(pane))
               {
                  // JOptionPane resets its value when its "shown" event arrives: answer after it
                  sleep(200);
                  answer(pane);
               }
            }
         }
         sleep(50);
      }
   }

   private static void answer(final JOptionPane _pane)
   {
      Object message = _pane.getMessage();
      if(message instanceof Object[])
         message = ((Object[])message)[0];
      String sText = message instanceof JLabel ? ((JLabel)message).getText() : message instanceof Component ? text((Component)message) : String.valueOf(message);
      Object answer = m_answers.poll();
      m_alTexts.add(sText);
      final Object value;
      if(answer instanceof String)
      {
         final JTextField field = find(_pane, JTextField.class);
         final String sAnswer = (String)answer;
         SwingUtilities.invokeLater(() -> field.setText(sAnswer));
         value = JOptionPane.OK_OPTION;
      }
      else
         value = answer == null ? JOptionPane.OK_OPTION : answer;
      SwingUtilities.invokeLater(() -> _pane.setValue(value));
   }

   private static String text(Component _c)
   {
      JLabel label = find(_c, JLabel.class);
      return label == null ? "" : label.getText();
   }

   @SuppressWarnings("unchecked")
   public static <T> T find(Component _c, Class<T> _type)
   {
      if(_type.isInstance(_c))
         return (T)_c;
      if(_c instanceof Container)
         for(Component child : ((Container)_c).getComponents())
         {
            T t = find(child, _type);
            if(t != null)
               return t;
         }
      return null;
   }

   /** A fresh install folder: no database, parameters, modem or licence keys; the defaults again. */
   public static void reset() throws Exception
   {
      onEdt(() -> {
         for(Window w : Window.getWindows())
            w.dispose();
      });
      CL_DataBase.disconnect();
      delete(new File("Database"));
      delete(new File("modem"));
      new File("Parameters.properties").delete();
      Preferences.userRoot().clear();
      Preferences.userRoot().flush();
      Field f = Class.forName("Application.Model.CL_Parameters").getDeclaredField("m_properties");
      f.setAccessible(true);
      f.set(null, null);
      CL_RegistryUser.isLicenceOK = false;
      CL_Application.m_sLang = "ENG";
      m_alTexts.clear();
      m_answers.clear();
      m_alExits.clear();
   }

   public static void delete(File _f) throws IOException
   {
      if(_f.exists())
         try(Stream<Path> paths = Files.walk(_f.toPath()))
         {
            paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
         }
   }

   /** The controller, built as the program builds it after the licence dialog. */
   public static CL_Controller startController() throws Exception
   {
      onEdt(() -> new CL_Application().initializeApplication());
      return CL_Application.m_controller;
   }

   /** The showing window of that class, waited for up to 5 s; null when none shows. */
   public static <T extends Window> T window(final Class<T> _type)
   {
      final Object[] found = new Object[1];
      waitFor(() -> {
         for(Window w : Window.getWindows())
            if(_type.isInstance(w) && w.isShowing())
               found[0] = w;
         return found[0] != null;
      }, 5000);
      return _type.cast(found[0]);
   }

   /** The controller with the folder modem of port ttyS0 (storage SM) and valid parameters saved. */
   public static CL_Controller startWithModem() throws Exception
   {
      new File("modem/ttyS0/SM").mkdirs();
      CL_Parameters.set("PORT", "ttyS0");
      CL_Parameters.set("TELSMSCENTER", "+33600000000");
      CL_Parameters.set("CODEPIN", CL_Crypto.cr("1234", 21));
      CL_Parameters.set("CODEPIN2", CL_Crypto.cr("5678", 21));
      return startController();
   }

   /** startWithModem() over these stored templates and the README's sample contacts, in trial. */
   public static CL_Controller startWithSamples(String... _asSms) throws Exception
   {
      CL_DataBase.connect();
      for(String s : _asSms)
         CL_Sms.addRecord(new CL_BeanSms(CL_Sms.nextID(), "", s, false, "", false));
      CL_Controller controller = startWithModem();
      CL_Registry.insertKEYS();
      sql(Files.readAllLines(Path.of("../../contacts-sample.sql")).toArray(new String[0]));
      return controller;
   }

   /** A second connection to the program's database, for the rows it has no screen for. */
   public static Connection connection() throws Exception
   {
      return DriverManager.getConnection("jdbc:h2:" + CL_Path.getDefault() + "Database/sms", "sa", "");
   }

   public static void sql(String... _asSQL) throws Exception
   {
      try(Connection con = connection(); Statement st = con.createStatement())
      {
         for(String s : _asSQL)
            if(!s.isBlank())
               st.execute(s);
      }
   }

   /** The files the modem has sent, oldest first. */
   public static List<String> sent() throws IOException
   {
      List<String> al = new ArrayList<String>();
      File[] files = new File("modem/ttyS0/sent").listFiles();
      if(files != null)
      {
         java.util.Arrays.sort(files);
         for(File f : files)
            al.add(new String(Files.readAllBytes(f.toPath()), java.nio.charset.StandardCharsets.UTF_8));
      }
      return al;
   }

   public static Object field(Object _o, String _sName) throws Exception
   {
      Field f = _o.getClass().getDeclaredField(_sName);
      f.setAccessible(true);
      return f.get(_o);
   }

   public static JComboBox<?> combo(Object _dlg, String _sField)
   {
      return (JComboBox<?>)fieldQuiet(_dlg, _sField);
   }

   /** field() for lambdas on the event thread. */
   public static Object fieldQuiet(Object _o, String _sName)
   {
      try
      {
         return field(_o, _sName);
      }
      catch(Exception e)
      {
         throw new RuntimeException(e);
      }
   }

   /** Clicks a button of a dialog on the event thread; returns once its action has run. */
   public static void click(Object _dialog, String _sButton) throws Exception
   {
      final AbstractButton button = (AbstractButton)field(_dialog, _sButton);
      SwingUtilities.invokeAndWait(() -> button.doClick());
   }

   public static void onEdt(Runnable _r) throws Exception
   {
      SwingUtilities.invokeAndWait(_r);
   }

   public static boolean waitFor(BooleanSupplier _condition, long _lMillis)
   {
      long lEnd = System.currentTimeMillis() + _lMillis;
      while(!_condition.getAsBoolean())
      {
         if(System.currentTimeMillis() > lEnd)
            return false;
         sleep(50);
      }
      return true;
   }

   public static void sleep(long _lMillis)
   {
      try
      {
         Thread.sleep(_lMillis);
      }
      catch(InterruptedException e)
      {
      }
   }
}
