/*
 * Builds the app's main screen, whose four commands lead to the midlet's settings and profile
 * screens, start an activation request, or end the midlet. Every other screen is reached through
 * the shared network midlet. That midlet's display and forms must therefore exist before any
 * command fires.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class MainForm extends Form implements CommandListener {

  private network network;

  private Command settingsCommand;
  private Command profilesCommand;
  private Command exitCommand;
  /**
   * Public so network.startApp can remove it when its store's first record reads "1000".
   */
  public Command activateCommand;

  public MainForm(network midlet) {
    super("Network");
    network = midlet;

    settingsCommand = new Command("Settings", Command.SCREEN, 1);
    profilesCommand = new Command("Profiles", Command.SCREEN, 2);
    activateCommand = new Command("Activate", Command.SCREEN, 3);
    exitCommand = new Command("Exit", Command.EXIT, 1);

    this.addCommand(settingsCommand);
    this.addCommand(profilesCommand);
    this.addCommand(activateCommand);
    this.addCommand(exitCommand);
    this.setCommandListener(this);
  }

  public final void commandAction(Command c, Displayable s) {
    if(c == settingsCommand) {
      network.display.setCurrent(network.settingsForm);
    } else if (c == profilesCommand) {
      network.display.setCurrent(network.profileForm);
    } else if (c == activateCommand) {
      // The target URL is read from the descriptor's Activation-URL property on each press.
      new ActivationListener(network, network.getAppProperty("Activation-URL"), 1).startActivation();
    } else if (c == exitCommand) {
      // destroyApp(false) closes the midlet's record store. notifyDestroyed then tells the
      // platform the midlet has ended, so it has to come last.
      network.destroyApp(false);
      network.notifyDestroyed();
    }
  }
}
