/*
 * Handles the commands on the activation screen and starts the background activation.
 * startActivation creates an ActivationThread, which shows its own screen and registers this
 * listener for that screen's commands. Exit shuts the MIDlet down, and any other command returns
 * to the screen recorded in mode.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class ActivationListener implements CommandListener {
  private network midlet;
  private ActivationThread activationThread;

  private Command exitCommand;
  protected Command backCommand;

  private String url = null;
  private int mode;


  public ActivationListener(network midlet, String url, int originalTask) {

    this.midlet = midlet;
    this.url = url;

    backCommand = new Command("Back", Command.BACK, 1);
    exitCommand =  new Command("Exit", Command.EXIT, 1);

    mode = originalTask;

  }

  public final void startActivation() {

    // Each call builds a new thread with its own form and replaces the earlier thread reference.
    activationThread = new ActivationThread(this, midlet, url, this);
    activationThread.start();


  }

  public final void commandAction(Command c, Displayable s) {

    if(c == exitCommand) {
      try {
        midlet.destroyApp(false);
        midlet.notifyDestroyed();
      } catch (Exception e) {
        System.out.println(midlet.errorText);
      }

    } else {
      // 1 = main screen, 2 = settings, 3 = profiles
      if(mode == 1) {
        midlet.display.setCurrent(midlet.mainForm);
      } else if(mode == 2) {
        midlet.display.setCurrent(midlet.settingsForm);
      } else if(mode == 3) {
        midlet.display.setCurrent(midlet.profileForm);
      }
    }

  }

  /**
   * Static so that ActivationThread can point Back at the main screen (mode 1) after a successful
   * activation.
   */
  static void setMode(ActivationListener listener, int newMode) {
    listener.mode = newMode;
  }

}
