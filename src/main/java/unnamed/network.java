/*
 * Runs as the MIDlet: startApp builds the three screens, opens this class's own record store and
 * shows the main screen. The other classes reach the display, forms, status and UI texts through
 * this object. setValue overwrites the first enumerated record, adding one only when the store is
 * empty. startApp reads that record to decide whether Activate stays on the main form, and
 * destroyApp closes the store.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class network extends MIDlet {

  public Display display;
  public MainForm mainForm;
  public SettingsForm settingsForm;
  public ProfileForm profileForm;
  /**
   * Each catch in these classes sets this to 0 rather than reporting the error.
   */
  public Status status = new Status();

  public RecordStore store;
  /**
   * A different name from the profile store's, so profiles and this value never share records.
   */
  public String storeName = "NaccMain25";

  /**
   * Display strings kept on the midlet, so each screen can read them through its reference.
   */
  public String errorText = "An error occurred.";
  public String successText = "The activation has been completed.";
  public String failedText = "The activation has been refused by the server.";
  public String alertTitle = "Info";
  public String backLabel = "Back";

  public String settingsTitle = "Settings";
  public String settingsSaveLabel = "Save";
  public String resetLabel = "Reset";
  public String retryTimesLabel = "1.Retry Times";
  public String compressLabel = "2.Compressed Data";
  public String timestampLabel = "3.Update Time Stamps";
  public String suspendLabel = "4.Suspend When Offline";
  public String startupLabel = "5.Startup Boost";

  public String profileTitle = "Profile";
  public String profileSaveLabel = "Save";
  public String profileNameLabel = "Profile Name";
  public String networkTypeLabel = "Network Type";
  public String networkTypeOption1 = "GSM";
  public String networkTypeOption2 = "CDMA";
  public String networkTypeOption3 = "Auto";
  public String technologyLabel = "Technology";
  public String technologyOption1 = "GPRS";
  public String technologyOption2 = "EDGE";
  public String technologyOption3 = "3G";
  public String technologyOption4 = "HSPA";
  public String bandLabel = "Band";
  public String bandOption1 = "850 MHz";
  public String bandOption2 = "900 MHz";
  public String bandOption3 = "1800 MHz";
  public String bandOption4 = "1900 MHz";
  public String bandOption5 = "2100 MHz";
  public String bandOption6 = "Auto";
  public String countryLabel = "Country";
  public String countryOption1 = "US";
  public String countryOption2 = "Canada";
  public String countryOption3 = "UK";
  public String countryOption4 = "Indonesia";
  public String countryOption5 = "India";
  public String countryOption6 = "Netherlands";
  public String countryOption7 = "Germany";
  public String countryOption8 = "France";
  public String countryOption9 = "Mexico";
  public String countryOption10 = "Others";
  public String carrierLabel = "Carrier";
  public String retryLabel = "Retry Times";

  protected void startApp() {
    display = Display.getDisplay(this);
    // mainForm is built before settingsForm and profileForm. Its listener only reads them when a
    // command fires later.
    mainForm = new MainForm(this);
    settingsForm = new SettingsForm(this);
    profileForm = new ProfileForm(this);
    try {
      // Create is true, so the first run makes an empty store. The display is fetched outside the
      // try, so a store failure still shows the main screen.
      store = RecordStore.openRecordStore(storeName, true);
      // With no filter or comparator the enumeration order is undefined, so "first record" relies
      // on there being a single record.
      RecordEnumeration re = store.enumerateRecords(null, null, false);
      // The bytes are decoded with the platform default encoding, and only an exact match with the
      // text "1000" removes the Activate command.
      if (re.hasNextElement() && new String(re.nextRecord()).equals(Integer.toString(1000))) {
        mainForm.removeCommand(mainForm.activateCommand);
      }
      // Skipped if the read throws, because it sits inside the try.
      re.destroy();
    } catch (Exception e) {
      status.flag = 0;
    }
    // Runs whether or not the store work failed.
    display.setCurrent(mainForm);
  }

  protected void pauseApp() {
  }

  /**
   * If the store never opened, closeRecordStore on null throws NullPointerException, which this
   * catch takes.
   */
  public void destroyApp(boolean unconditional) {
    try {
      store.closeRecordStore();
    } catch (Exception e) {
      status.flag = 0;
    }
  }

  public void setValue(String value) {
    try {
      // getBytes uses the default encoding, matching the new String in startApp.
      byte[] data = value.getBytes();
      RecordEnumeration re = store.enumerateRecords(null, null, false);
      if (re.hasNextElement()) {
        // Overwrites the first enumerated record, so repeated calls keep one record instead of
        // adding more.
        store.setRecord(re.nextRecordId(), data, 0, data.length);
      } else {
        store.addRecord(data, 0, data.length);
      }
      // Skipped if setRecord or addRecord throws.
      re.destroy();
    } catch (Exception e) {
      status.flag = 0;
    }
  }
}
