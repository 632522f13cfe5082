/*
 * Keeps saved network profiles in a record store and shows their names in a multiple-choice list,
 * from which marked ones can be deleted. Each profile is one pipe-joined string held in a Vector.
 * add only changes memory, while save rewrites the whole store from the Vector and refills the
 * list. load needs the store already open, so callers run open, load, close in that order. Each
 * failure caught here is swallowed and sets the midlet's status flag to 0.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

public final class ProfileStore implements CommandListener {

  private network network;

  private Command backCommand;
  private Command deleteCommand;

  private String profileStoreName = "NaccProfiles25";
  private RecordStore store;

  /**
   * After a save, index i here matches row i of form, which delete relies on when it maps marked
   * rows to profiles.
   */
  public Vector profiles = new Vector();
  public List form;

  public ProfileStore(network midlet) {
    network = midlet;

    deleteCommand = new Command("Delete", Command.SCREEN, 2);
    backCommand = new Command(network.backLabel, Command.BACK, 1);

    form = new List("Saved Profiles", Choice.MULTIPLE);
    form.addCommand(deleteCommand);
    form.addCommand(backCommand);
    form.setCommandListener(this);
  }

  public void open() {
    try {
      store = RecordStore.openRecordStore(profileStoreName, true);
    } catch (Exception e) {
      // On failure store keeps its earlier value, possibly null, so later calls throw and are
      // caught in their turn.
      network.status.flag = 0;
    }
  }

  public void close() {
    try {
      store.closeRecordStore();
    } catch (Exception e) {
      network.status.flag = 0;
    }
  }

  // save() writes every profile into a new store, so the records hold ids 1 to n in the list's order
  public void load() {
    // Clearing first keeps a repeated load from duplicating entries.
    profiles.removeAllElements();
    try {
      // A gap in the ids makes getRecord throw, and the loop stops with the profiles read so far.
      for (int id = 1; id <= store.getNumRecords(); id++) {
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
        // Each record holds one writeUTF string, the whole pipe-joined profile.
        profiles.addElement(new Profile(dis.readUTF()));
        dis.close();
      }
    } catch (Exception e) {
      network.status.flag = 0;
    }
  }

  public void add(String networkType, String technology, String country, String carrier, String band, String retry, String name, String flag) {
    StringBuffer recordBuffer = new StringBuffer(networkType);
    // Example: ("GSM","EDGE","US","X","Auto","3","Home","1") becomes
    // "GSM|EDGE|US|X|Auto|3|Home|1".
    recordBuffer.append('|').append(technology).append('|').append(country).append('|').append(carrier).append('|').append(band).append('|').append(retry).append('|').append(name).append('|').append(flag);
    profiles.addElement(new Profile(recordBuffer.toString()));
  }

  public void save() {
    // deleteRecordStore fails while the store is open in this midlet, so it is closed first.
    close();
    try {
      // If the store does not exist yet, the delete throws, is caught, and the rewrite goes on.
      RecordStore.deleteRecordStore(profileStoreName);
    } catch (Exception e) {
      network.status.flag = 0;
    }
    // Reopened with create set, so the store is made anew before the writes.
    open();
    // The list is rebuilt alongside the records, so row i stays profile i.
    form.deleteAll();
    try {
      for (int i = 0; i < profiles.size(); i++) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream das = new DataOutputStream(baos);
        das.writeUTF(((Profile) profiles.elementAt(i)).record);
        das.flush();
        byte[] recordData = baos.toByteArray();
        store.addRecord(recordData, 0, recordData.length);
        das.close();
        // Shows only the name, through Profile.toString.
        form.append(profiles.elementAt(i).toString(), null);
      }
    } catch (Exception e) {
      network.status.flag = 0;
    }
  }

  public void delete() {
    // Walking backward keeps lower indexes valid while removeElementAt shifts later elements down.
    // With rows 1 and 2 marked, removing 2 first leaves row 1 pointing at the same profile.
    for (int i = form.size() - 1; i >= 0; i--) {
      if (form.isSelected(i)) {
        profiles.removeElementAt(i);
      }
    }
    // save closes the store before deleting it, so it is opened here first; the final close
    // matches the open that save does.
    open();
    save();
    close();
    // Re-shows the list, now refilled by save.
    network.display.setCurrent(form);
  }

  public final void commandAction(Command c, Displayable s) {
    if (c == deleteCommand) {
      delete();
    } else if (c == backCommand) {
      network.display.setCurrent(network.mainForm);
    }
  }

  /**
   * Wraps one stored record; toString gives the name shown in the list.
   */
  private static final class Profile {
    private String record;

    Profile(String record) {
      this.record = record;
    }

    // the record is networkType|technology|country|carrier|band|retry|name|flag
    public String toString() {
      int start = 0;
      for (int i = 0; i < 6; i++) {
        // Each pass moves start past the next '|'. For "GSM|EDGE|US|X|Auto|3|Home|1", start ends
        // at 21 and lastIndexOf gives 25, so substring returns "Home".
        start = record.indexOf('|', start) + 1;
      }
      return record.substring(start, record.lastIndexOf('|'));
    }
  }
}
