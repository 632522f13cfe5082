/*
 * Gives tests three moves on the running midlet: find a screen's command by label, press it, and
 * poll until a given screen class is current. A press calls the screen's listener directly on the
 * test thread rather than sending key events. The command list and listener are read by reflection
 * from Displayable's non-public getCommands and getCommandListener.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts the real MIDlet in MicroEmulator without a window and drives its screens' own command listeners.
final class Emulator {

  static network start() {
    // Set before the headless launcher starts, so no AWT window is opened.
    System.setProperty("java.awt.headless", "true");
    // Record stores are kept in memory, not on disk. The system class loader makes the midlet's
    // classes the same ones the tests see, which the cast on the next line needs. network.jad
    // supplies properties such as Activation-URL.
    Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--propertiesjad", "network.jad", "unnamed.network"});
    return (network) MIDletBridge.getCurrentMIDlet();
  }

  static Command command(Displayable screen, String label) throws Exception {
    Vector commands = (Vector) call(screen, "getCommands");
    for (int i = 0; i < commands.size(); i++) {
      // The first command with this exact label wins. null when none matches, which ActivationTest
      // uses to poll.
      if (((Command) commands.elementAt(i)).getLabel().equals(label)) {
        return (Command) commands.elementAt(i);
      }
    }
    return null;
  }

  /**
   * A missing label passes null as the command, and then MainForm and ProfileStore match no
   * branch.
   */
  static void press(Displayable screen, String label) throws Exception {
    ((CommandListener) call(screen, "getCommandListener")).commandAction(command(screen, label), screen);
  }

  // waits until the current screen is of exactly this class
  static Displayable waitFor(network midlet, Class type) throws InterruptedException {
    // The class test is exact, so waiting for Form.class does not accept MainForm, a subclass.
    for (int i = 0; i < 200 && (midlet.display.getCurrent() == null || midlet.display.getCurrent().getClass() != type); i++) {
      Thread.sleep(50);
    }
    // After a timeout it returns whatever is current, and the caller's cast or assert shows the
    // mismatch.
    return midlet.display.getCurrent();
  }

  private static Object call(Displayable screen, String name) throws Exception {
    // getDeclaredMethod looks only at Displayable itself, so both methods must be declared there.
    Method method = Displayable.class.getDeclaredMethod(name);
    method.setAccessible(true);
    return method.invoke(screen);
  }
}
