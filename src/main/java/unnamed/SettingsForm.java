/*
 * Shows and persists six application settings: retry times, compression, time stamps, suspend,
 * startup boost and the auto-boost interval. The constructor reads the first record of an RMS
 * store as one UTF string of six pipe-separated selection indexes; each missing field keeps "NA",
 * so its default index is used. It then builds the popup choices and their hint texts. Save and
 * Reset both recreate the store, write one record through saveSettings and show an alert leading
 * to the main form on success or back here on failure. Storage failures set network.status.flag to
 * 0.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class SettingsForm extends Form implements CommandListener {


  private network network;

  private Command backCommand;
  private Command saveCommand;
  private Command resetCommand;
  
  private ChoiceGroup retryGroup;
  private ChoiceGroup compressGroup;
  private ChoiceGroup suspendGroup;
  private ChoiceGroup startupGroup;
  private ChoiceGroup timestampGroup;
  private ChoiceGroup boostIntervalGroup;
  /**
   * Default selection indexes, used when no value was read and by Reset: retry "5", compression
   * Yes, time stamps No, suspend Yes, startup No, interval "30 mins".
   */
  private int defaultBoostIndex = 2;
  /**
   * "NA" marks a setting not read from storage; the constructor then selects its default index.
   */
  private String boostInterval = "NA";
  private String autoBoostHint = "(Enable/disable NetworkAcc to launch auto-boost in the background)";
  private int defaultRetryIndex = 1;
  private int defaultCompressIndex = 0;
  private int defaultTimestampIndex = 1;
  private int defaultSuspendIndex = 0;
  private int defaultStartupIndex = 1;
  private String retrySetting = "NA";
  private String compressSetting = "NA";
  private String timestampSetting = "NA";
  private String suspendSetting = "NA";
  private String startupSetting = "NA";
  /**
   * Name of the record store that holds the settings record.
   */
  private String settingsStoreName = "NaccSettings25";
  
  private RecordStore store;
  /**
   * Number of records found at construction. The stored values are read only when this is above
   * zero.
   */
  private int recordCount;
  
  private String yesLabel = "Yes";
  private String noLabel = "No";
  
  private String retryHint = "(Set the retry times when errors/interruptions occur in NetworkAcc's boost process)";
  
  private String compressHint = "(Enable/disable NetworkAcc to request compressed data from server)";
  
  private String timestampHint = "(Enable/disable NetworkAcc to update time stamps when communicating and exchanging data via internet)";
  
  private String suspendHint = "(Suspend NetworkAcc when no connections are found on your smartphone)";
  
  private String startupHint = "(Enable/disable NetworkAcc to issue a startup boost when NetworkAcc is launched)";

  public SettingsForm(network midlet) {
    super(midlet.settingsTitle);
    network = midlet;

	saveCommand = new Command(midlet.settingsSaveLabel, Command.SCREEN, 2);
    resetCommand = new Command(midlet.resetLabel, Command.SCREEN, 3);
    backCommand = new Command(midlet.backLabel, Command.BACK, 1);
    
    try {
    	store = openStore(settingsStoreName);
    	recordCount = store.getNumRecords();
    } catch (Exception e) {
    	network.status.flag = 0;
    	return;
    }
    
    
    if(recordCount>0) {
    	try {


          RecordEnumeration re = null;
          ByteArrayInputStream bais = null;
          DataInputStream dis = null;
          re = store.enumerateRecords(null,null,false);
          // Only the first enumerated record is read. Save and Reset delete the store before
          // adding, so it normally holds just that one record.
          bais = new ByteArrayInputStream(re.nextRecord());
          dis = new DataInputStream(bais);
          String buffer = dis.readUTF();
          

          // Splits on '|' one field at a time. For "1|0|1|0|1|2" the fields are retry 1, compress
          // 0, timestamp 1, suspend 0 and startup 1, and the remaining "2" becomes the interval.
          // With fewer than five separators, indexOf gives -1 and substring throws, so fields not
          // yet parsed keep "NA".
          int index = buffer.indexOf('|');
          retrySetting = buffer.substring(0, index);
          buffer = buffer.substring(index + 1, buffer.length());
          
          index = buffer.indexOf('|');
          compressSetting = buffer.substring(0, index);
          buffer = buffer.substring(index + 1, buffer.length());
          
          index = buffer.indexOf('|');
          timestampSetting = buffer.substring(0, index);
          buffer = buffer.substring(index + 1, buffer.length());
          
          index = buffer.indexOf('|');
          suspendSetting = buffer.substring(0, index);
          buffer = buffer.substring(index + 1, buffer.length());
          
          index = buffer.indexOf('|');
          startupSetting = buffer.substring(0, index);
          buffer = buffer.substring(index + 1, buffer.length());
         
          boostInterval = buffer;
          
          bais.close();
          dis.close();
          re.destroy();

        } catch (Exception e) {
      network.status.flag = 0;
       
        }
    }
    
    // Closed after reading; Save and Reset reopen it.
    closeStore(store);
    
    retryGroup = new ChoiceGroup(network.retryTimesLabel, Choice.POPUP);
    retryGroup.append("3", null);
    retryGroup.append("5", null);
    retryGroup.append("10", null);
    if(retrySetting.equals("NA")) {
    	retryGroup.setSelectedIndex(defaultRetryIndex, true);
    } else {
    	// The stored value is the selection index, so "2" selects "10".
    	int index = Integer.parseInt(retrySetting);
    	retryGroup.setSelectedIndex(index, true);
    }
    
    compressGroup = new ChoiceGroup(network.compressLabel, Choice.POPUP);
    compressGroup.append(yesLabel, null);
    compressGroup.append(noLabel, null);
    if(compressSetting.equals("NA")) {
    	compressGroup.setSelectedIndex(defaultCompressIndex, true);
    } else {
    	int index = Integer.parseInt(compressSetting);
    	compressGroup.setSelectedIndex(index, true);
    }
    
    timestampGroup = new ChoiceGroup(network.timestampLabel, Choice.POPUP);
    timestampGroup.append(yesLabel, null);
    timestampGroup.append(noLabel, null);
    if(timestampSetting.equals("NA")) {
    	timestampGroup.setSelectedIndex(defaultTimestampIndex, true);
    } else {
    	int index = Integer.parseInt(timestampSetting);
    	timestampGroup.setSelectedIndex(index, true);
    }
    
    suspendGroup = new ChoiceGroup(network.suspendLabel, Choice.POPUP);
    suspendGroup.append(yesLabel, null);
    suspendGroup.append(noLabel, null);
    if(suspendSetting.equals("NA")) {
    	suspendGroup.setSelectedIndex(defaultSuspendIndex, true);
    } else {
    	int index = Integer.parseInt(suspendSetting);
    	suspendGroup.setSelectedIndex(index, true);
    }
    
    startupGroup = new ChoiceGroup(network.startupLabel, Choice.POPUP);
    startupGroup.append(yesLabel, null);
    startupGroup.append(noLabel, null);
    if(startupSetting.equals("NA")) {
    	startupGroup.setSelectedIndex(defaultStartupIndex, true);
    } else {
    	int index = Integer.parseInt(startupSetting);
    	startupGroup.setSelectedIndex(index, true);
    }
	// Interval options run from index 0, "Never", to index 4, "3 hours"; the stored value is that
	// index.
	boostIntervalGroup = new ChoiceGroup("6.Auto-boost Interval", Choice.POPUP);
	boostIntervalGroup.append("Never", null);
	boostIntervalGroup.append("10 mins", null);
	boostIntervalGroup.append("30 mins", null);
	boostIntervalGroup.append("1 hour", null);
	boostIntervalGroup.append("3 hours", null);
	if(boostInterval.equals("NA")) {
		boostIntervalGroup.setSelectedIndex(defaultBoostIndex, true);
	} else {
		int index = Integer.parseInt(boostInterval);
		boostIntervalGroup.setSelectedIndex(index, true);
	}
	
	retryGroup.setLayout(Item.LAYOUT_EXPAND);
	compressGroup.setLayout(Item.LAYOUT_EXPAND);
	timestampGroup.setLayout(Item.LAYOUT_EXPAND);
	suspendGroup.setLayout(Item.LAYOUT_EXPAND);
	startupGroup.setLayout(Item.LAYOUT_EXPAND);
    this.append(retryGroup);
    this.append(retryHint);
    this.append(compressGroup);
    this.append(compressHint);
    this.append(timestampGroup);
    this.append(timestampHint);
    this.append(suspendGroup);
    this.append(suspendHint);
    this.append(startupGroup);
    this.append(startupHint);
    boostIntervalGroup.setLayout(Item.LAYOUT_EXPAND);
    this.append(boostIntervalGroup);
    this.append(autoBoostHint);

    this.addCommand(saveCommand);
    this.addCommand(resetCommand);
    this.addCommand(backCommand);

    this.setCommandListener(this);
    

  }
  
  /**
   * Opens the store, creating it if absent. On failure it sets the status flag and returns null.
   */
  private RecordStore openStore(String name) {

    try {
      return RecordStore.openRecordStore(name,true);
    } catch (Exception e) {
    network.status.flag = 0;
    return null;
    }

  }
  
  private void closeStore(RecordStore store) {
    try {
      store.closeRecordStore();
    } catch (Exception e) {
      network.status.flag = 0;
    }

  }
  
  private void deleteStore(String name){
    try {
      RecordStore.deleteRecordStore(name);
    } catch (Exception e) {
      network.status.flag = 0;
      return;
    }

  }
  
  /**
   * Joins the six values with '|' in the order the constructor parses them. It writes the string
   * with writeUTF and adds it as a new record to the currently open store. Returns false on any
   * exception, and callers use the result to pick the alert and the next screen.
   */
  private boolean saveSettings(String retry, String compress, String timestamp, String suspend, String startup, String boostInterval) {
	    try {
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        DataOutputStream das = new DataOutputStream(baos);

	        StringBuffer recordBuffer = new StringBuffer(retry);
	        recordBuffer.append('|').append(compress).append('|').append(timestamp).append('|').append(suspend).append('|').append(startup).append('|').append(boostInterval);
	        das.writeUTF(recordBuffer.toString());
	        das.flush();
	        byte[] recordData = baos.toByteArray();
	        store.addRecord(recordData,0,recordData.length);
	        baos.reset();
	        baos.close();
	        das.close();
	        return true;
	      } catch (Exception e) {
	        network.status.flag = 0;
	        return false;
	      }
  }

  public final void commandAction(Command c, Displayable s) {
    if(c == saveCommand) {
      
      // Deleting before reopening leaves the store empty, so after the add it holds only the new
      // record.
      deleteStore(settingsStoreName);
      store = openStore(settingsStoreName);
      
      boolean saved = saveSettings(Integer.toString(retryGroup.getSelectedIndex()), Integer.toString(compressGroup.getSelectedIndex()), Integer.toString(timestampGroup.getSelectedIndex()), Integer.toString(suspendGroup.getSelectedIndex()),Integer.toString(startupGroup.getSelectedIndex()), Integer.toString(boostIntervalGroup.getSelectedIndex()));
      closeStore(store);
      
      Alert alert = saved ? new Alert(network.alertTitle, "Your settings has been saved!", null, AlertType.INFO) : new Alert("Error", network.errorText, null, AlertType.ERROR);
      
      alert.setTimeout(2000);
      // On success the two-second alert is followed by the main form; on failure, by this form
      // with its choices unchanged.
      network.display.setCurrent(alert, saved ? network.mainForm : this);
    } else if (c == this.resetCommand) {
    	deleteStore(settingsStoreName);
    	store = openStore(settingsStoreName);
    	// put every choice back to its default before storing
    	retryGroup.setSelectedIndex(defaultRetryIndex, true);
    	compressGroup.setSelectedIndex(defaultCompressIndex, true);
    	timestampGroup.setSelectedIndex(defaultTimestampIndex, true);
    	suspendGroup.setSelectedIndex(defaultSuspendIndex, true);
    	startupGroup.setSelectedIndex(defaultStartupIndex, true);
    	boostIntervalGroup.setSelectedIndex(defaultBoostIndex, true);
    	// Writes the defaults just selected, so the stored record and the form agree.
    	boolean saved = saveSettings(Integer.toString(retryGroup.getSelectedIndex()), Integer.toString(compressGroup.getSelectedIndex()), Integer.toString(timestampGroup.getSelectedIndex()), Integer.toString(suspendGroup.getSelectedIndex()),Integer.toString(startupGroup.getSelectedIndex()), Integer.toString(boostIntervalGroup.getSelectedIndex()));
        closeStore(store);
        
        Alert alert = saved ? new Alert(network.alertTitle, "Your settings has been reset to default values!", null, AlertType.INFO) : new Alert("Error", network.errorText, null, AlertType.ERROR);
        
        alert.setTimeout(2000);
        network.display.setCurrent(alert, saved ? network.mainForm : this);
    } else if (c == backCommand) {
      network.display.setCurrent(network.mainForm);
    } 

  }

  
}
