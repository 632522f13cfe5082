/*
 * Runs the activation request on its own thread and reports progress on a form with a gauge and a
 * status item. The constructor builds the form, shows it at once and makes the ActivationListener
 * its command listener. run then sends an HTTP request to the given URL and steps the gauge with
 * two-second pauses. It ends with a message and a Back command. Only a 200 response whose "rc"
 * header equals "S" counts as success: the MIDlet's record store is recreated and given the value
 * 1000, the main form's activate command is removed and Back is pointed at the main screen.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

final class ActivationThread extends Thread {
	private Form form;
	private network network;
    private ActivationListener listener;
    private String url;


    private StringItem statusItem;
    private Gauge progressGauge;
    /**
     * The gauge runs from 0 to 6. run moves it to 2, then 4, then 6 on every finished path.
     */
    private int gaugeMaxValue = 6;


    private boolean done = false;

    public ActivationThread(ActivationListener caller, network midlet, String url, ActivationListener activationListener) {
      statusItem = new StringItem("Initializing..",  "", Item.PLAIN);
      network = midlet;
      this.url = url;
      listener = activationListener;
      form = new Form("Activation");
      progressGauge = new Gauge("", false, gaugeMaxValue, 0);
      form.append(progressGauge);
      form.append(statusItem);
      // Commands on this form go to the listener, whose mode decides where Back leads.
      form.setCommandListener(listener);
      network.display.setCurrent(form);
    }

    public final void run(){
    	String error = "The operation breaks up with an unexpected interruption: ";
    	
    	String errorText = "Fail to get connected with server.";
      
    	HttpConnection c = null;
      // Stays -1 if opening the connection or reading the response fails, so the exception message
      // then ends with "Error Code: -1".
      int rc = -1;
      String re = null;
      String errorTextNew;

      try{
        c = (HttpConnection)Connector.open(url);
        rc = c.getResponseCode(); // check for successful creation
        // these header values are read but not used
        re = c.getHeaderField("rc");
        re = c.getHeaderField("re");
        c.getHeaderField(5);
        c.getHeaderField(6);

        Thread.sleep(2000);
        if(updateStatus("Connecting to server..", 2)) {
          return;
        }

        if(rc != HttpConnection.HTTP_OK) {
          Thread.sleep(2000);

          if(updateStatus("Retry connecting..", 4)) {
            return;
          }

          // Maps the code to a message. For example, 404 gives "WARNING: URL NOT FOUND [404] ",
          // while 500 or a redirect gives the server error text. Any other code, such as 403,
          // falls back to errorText.
          switch (rc) {
            case HttpConnection.HTTP_MOVED_PERM:
            case HttpConnection.HTTP_MOVED_TEMP:
            case HttpConnection.HTTP_SEE_OTHER:
            case HttpConnection.HTTP_INTERNAL_ERROR:
            case HttpConnection.HTTP_NOT_IMPLEMENTED:
            case HttpConnection.HTTP_BAD_GATEWAY:
            case HttpConnection.HTTP_GATEWAY_TIMEOUT:
            case HttpConnection.HTTP_VERSION:
            	errorTextNew = "WARNING: Server error status [" + Integer.toString(rc) + "] ";
              break;
            case HttpConnection.HTTP_NOT_FOUND:
              	errorTextNew = "WARNING: URL NOT FOUND [" + Integer.toString(rc) + "] ";
              break;
            default:
            	errorTextNew = errorText;
              break;
          }
          Thread.sleep(2000);

          updateStatus("Failed.", gaugeMaxValue);
          statusItem.setText(errorTextNew);
          form.addCommand(listener.backCommand);
          return;
        }

        re = c.getHeaderField("rc");
        if(re == null || !re.equals("S")) {
          Thread.sleep(2000);

          if(updateStatus("Activating..", 4)) {
            return;
          }

          Thread.sleep(2000);

          updateStatus("Failed.", gaugeMaxValue);
          statusItem.setText(network.failedText);
          form.addCommand(listener.backCommand);
          return;
        }

        Thread.sleep(2000);

        if(updateStatus("Activating..", 4)) {
          return;
        }


        // Deleting first means openRecordStore, with create set to true, starts from an empty
        // store before setValue writes. A failed delete is ignored.
        deleteStore(network.storeName);
        network.store = openStore(network.storeName);
        network.setValue(Integer.toString(1000));

        network.mainForm.removeCommand(network.mainForm.activateCommand);

        Thread.sleep(2000);

        updateStatus("Done!", gaugeMaxValue);
        statusItem.setText(network.successText);
        form.addCommand(listener.backCommand);

        // Back now leads to the main screen, whichever screen started the activation.
        ActivationListener.setMode(listener, 1);
        return;

      } catch (Exception e) {
        // Any exception in the flow ends here. The label shows "Failed." and the text holds the
        // exception plus the response code.
        errorTextNew = error + e.toString() + "Error Code: " + Integer.toString(rc);
        updateStatus("Failed.", gaugeMaxValue);
        statusItem.setText(errorTextNew);
        form.addCommand(listener.backCommand);
      } finally {
        try {
          
          // c is null when Connector.open threw, so there is nothing to close.
          if(c != null) {
        	c.close();
          }
        } catch (Exception e) {
          updateStatus("Failed.", gaugeMaxValue);
          statusItem.setText(errorText);
          form.addCommand(listener.backCommand);
          return;
        }
      }
    }

    /**
     * Sets the gauge position and the status item's label. Callers set the item's text separately
     * when a final message is needed.
     */
    private boolean updateStatus(String status, int progress) {
      progressGauge.setValue(progress);
      statusItem.setLabel(status);
      return false;
    }

    private static RecordStore openStore(String name) {
      try {
        return RecordStore.openRecordStore(name,true);
      } catch (Exception e) {
        return null;
      }
    }

    private static void deleteStore(String name){
      try {
        RecordStore.deleteRecordStore(name);
      } catch (Exception e) {
        return;
      }
    }


}
