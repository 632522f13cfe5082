/*
 * Checks the main screen's commands, and that SettingsForm choices survive a save or a reset. Each
 * check builds a fresh SettingsForm that reads the values back from storage. SettingsForm is taken
 * to hold six choice groups at item indexes 0, 2, up to 10.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;

import org.junit.BeforeClass;
import org.junit.Test;

public class NetworkTest {

  private static network midlet;

  @BeforeClass
  public static void start() {
    midlet = Emulator.start();
  }

  private static int[] selected(SettingsForm form) {
    // Reads items 0, 2, ..., 10; the odd items between them are skipped.
    int[] indexes = new int[6];
    for (int i = 0; i < 6; i++) {
      indexes[i] = ((ChoiceGroup) form.get(2 * i)).getSelectedIndex();
    }
    return indexes;
  }

  @Test
  public void startsToMainScreenWithItsCommands() throws Exception {
    assertSame(midlet.mainForm, Emulator.waitFor(midlet, MainForm.class));
    for (String label : new String[] {"Settings", "Profiles", "Activate", "Exit"}) {
      assertNotNull(label, Emulator.command(midlet.mainForm, label));
    }
  }

  @Test
  public void savedSettingsAreReadBackByANewSettingsForm() throws Exception {
    Emulator.press(midlet.mainForm, "Settings");
    assertSame(midlet.settingsForm, Emulator.waitFor(midlet, SettingsForm.class));
    // Each value differs from the defaults [1, 0, 1, 0, 1, 2], so the read-back proves the save at
    // every group.
    int[] chosen = {2, 1, 0, 1, 0, 4};
    for (int i = 0; i < 6; i++) {
      ((ChoiceGroup) midlet.settingsForm.get(2 * i)).setSelectedIndex(chosen[i], true);
    }
    Emulator.press(midlet.settingsForm, "Save");
    // The form then returns to the main screen by itself, which the next line waits for.
    assertEquals("Your settings has been saved!", ((Alert) Emulator.waitFor(midlet, Alert.class)).getString());
    assertSame(midlet.mainForm, Emulator.waitFor(midlet, MainForm.class));
    assertEquals(java.util.Arrays.toString(chosen), java.util.Arrays.toString(selected(new SettingsForm(midlet))));
  }

  @Test
  public void resetStoresTheDefaults() throws Exception {
    SettingsForm form = new SettingsForm(midlet);
    // Every index differs from the defaults, so the reset's effect shows at each group.
    int[] changed = {0, 1, 0, 1, 0, 0};
    for (int i = 0; i < 6; i++) {
      ((ChoiceGroup) form.get(2 * i)).setSelectedIndex(changed[i], true);
    }
    // This form was never shown, yet Reset still stores values, as the new form's read shows.
    Emulator.press(form, "Reset");
    assertEquals("[1, 0, 1, 0, 1, 2]", java.util.Arrays.toString(selected(new SettingsForm(midlet))));
  }
}
