/*
 * Drives ProfileForm and the saved-profiles list on the emulated midlet, then reads the store back
 * with a fresh ProfileStore to check what was written. The tests in this class share one midlet
 * and its stores, so profiles saved by one test remain for later ones. That is why the delete test
 * compares against the names it found first. It covers the name rules, deleting marked rows and
 * the country-to-carrier link.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class ProfileStoreTest {

  private static network midlet;

  @BeforeClass
  public static void start() {
    midlet = Emulator.start();
  }

  /**
   * Opens ProfileForm from the main form, types the name into item 0, saves, and returns the List
   * that becomes current.
   */
  private static List save(String name) throws Exception {
    Emulator.press(midlet.mainForm, "Profiles");
    Emulator.waitFor(midlet, ProfileForm.class);
    ((TextField) midlet.profileForm.get(0)).setString(name);
    Emulator.press(midlet.profileForm, "Save");
    return (List) Emulator.waitFor(midlet, List.class);
  }

  private static String names() {
    // A fresh store object means the result comes from the records, not from any screen's Vector.
    ProfileStore store = new ProfileStore(midlet);
    store.open();
    store.load();
    store.close();
    // Vector.toString uses each Profile's toString, giving names such as "[Home, Work]".
    return store.profiles.toString();
  }

  @Test
  public void savesAndListsProfilesButNoDuplicateOrEmptyName() throws Exception {
    save("Home");
    List list = save("Work");
    assertEquals(2, list.size());
    assertEquals("Home", list.getString(0));
    assertEquals("Work", list.getString(1));
    assertEquals("[Home, Work]", names());

    Emulator.press(list, "Back");
    Emulator.waitFor(midlet, MainForm.class);
    Emulator.press(midlet.mainForm, "Profiles");
    Emulator.waitFor(midlet, ProfileForm.class);
    ((TextField) midlet.profileForm.get(0)).setString("Home");
    Emulator.press(midlet.profileForm, "Save");
    // A name already stored brings an alert, and the form stays current.
    assertEquals("Duplicate profile name, please try again.", ((Alert) Emulator.waitFor(midlet, Alert.class)).getString());
    assertSame(midlet.profileForm, Emulator.waitFor(midlet, ProfileForm.class));

    ((TextField) midlet.profileForm.get(0)).setString("");
    Emulator.press(midlet.profileForm, "Save");
    // An empty name gives nothing to wait on, so a fixed 500 ms pause comes before checking that
    // the screen did not change.
    Thread.sleep(500);
    assertSame(midlet.profileForm, midlet.display.getCurrent());
    // Neither rejected save added a record.
    assertEquals("[Home, Work]", names());
  }

  @Test
  public void deletesTheMarkedProfileOnly() throws Exception {
    save("Keep");
    List list = save("Drop");
    Emulator.press(list, "Back");
    Emulator.waitFor(midlet, MainForm.class);

    Emulator.press(midlet.mainForm, "Profiles");
    Emulator.waitFor(midlet, ProfileForm.class);
    // Back on ProfileForm leads to the saved-profiles list, where rows are marked.
    Emulator.press(midlet.profileForm, "Back");
    list = (List) Emulator.waitFor(midlet, List.class);
    String before = names();
    assertTrue(before, before.contains("Keep") && before.contains("Drop"));
    for (int i = 0; i < list.size(); i++) {
      // Marks the Drop row and clears every other row.
      list.setSelectedIndex(i, list.getString(i).equals("Drop"));
    }
    Emulator.press(list, "Delete");
    // For example "[Home, Work, Keep, Drop]" must become "[Home, Work, Keep]".
    assertEquals(before.replace(", Drop", ""), names());
    for (int i = 0; i < list.size(); i++) {
      assertFalse(list.getString(i).equals("Drop"));
    }
  }

  @Test
  public void carrierListFollowsTheCountry() throws Exception {
    // Item 3 is the country group and item 4 the carrier group.
    ChoiceGroup country = (ChoiceGroup) midlet.profileForm.get(3);
    ChoiceGroup carrier = (ChoiceGroup) midlet.profileForm.get(4);
    country.setSelectedIndex(8, true);
    // Called by hand because setSelectedIndex alone does not notify the form's item state
    // listener.
    midlet.profileForm.itemStateChanged(country);
    // The carrier group is checked by its size and first entry.
    assertEquals(6, carrier.size());
    assertEquals("Telcel", carrier.getString(0));
  }
}
