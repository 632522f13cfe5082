/*
 * Builds the screen for creating a connection profile: a name field plus popup choices for network
 * type, technology, country, carrier, band and retry count. Picking a country refills the carrier
 * list through itemStateChanged and populateCarriers, so the carrier choices belong to the
 * selected country. Save checks the name against the profiles loaded from a ProfileStore. It then
 * stores each choice as its selected index in string form, together with the name and "no", and
 * shows the store's form. Labels come from the MIDlet's string fields, while the carrier lists are
 * static arrays here.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

public final class ProfileForm extends Form implements CommandListener, ItemStateListener {

  private network network;

  /**
   * Hold the selected indexes as decimal strings. They are filled on save, just before being
   * passed to ProfileStore.add.
   */
  private String networkTypeValue = null;
  private String technologyValue = null;
  private String countryValue = null;
  private String bandValue = null;
  private String carrierValue = null;
  private String retryValue = null;


  private Command backCommand;
  private Command saveCommand;

  private ChoiceGroup networkTypeGroup;
  private ChoiceGroup technologyGroup;
  private ChoiceGroup countryGroup;
  private ChoiceGroup bandGroup;
  private ChoiceGroup carrierGroup;
  private ChoiceGroup retryGroup;
  private TextField profileNameField;


  /**
   * One carrier list per country, each ending with "Others". populateCarriers picks the array by
   * country key. The saved carrier index counts positions within that array, so it only has
   * meaning together with the saved country index.
   */
  private static String[] usCarriers = {"Verizon", "AT&T", "Sprint", "T-Mobile", "TracFone Wireless", "Alltel", "MetroPCS", "U.S. Cellular", "Virgin Mobile", "Cricket", "Others"  };
  private static String[] caCarriers = {"Rogers", "Bell", "Telus", "Sasktel", "MTS", "Airtel", "Fido", "Koodo Mobile", "PC Mobile", "Virgin Mobile", "Others"  };
  private static String[] ukCarriers = {"O2", "Vodafone","Orange","T-Mobile","3", "UK01","Virgin Mobile","Easy Mobile","Tesco Mobile","Blyk", "Others"  };
  private static String[] indonesiaCarriers = {"Telkomsel", "Indosat","Excelcomindo","Telkom", "Bakrie Telecom","3","Natrindo", "Mobile-8","Smart Telecom","Sampoerna Telekom", "Others"  };
  private static String[] indiaCarriers = {"Aircel", "Bharti Airtel","Loop Mobile","Vodafone", "Idea Cellular", "Reliance","Spice Communications", "Tata Indicom", "BSTN", "MTNL" , "Others"};
  private static String[] netherlandsCarriers = {"KPN", "T-Mobile","Vodafone","LycaMobile","Ortel Mobile", "TELE2 Mobiel","Lebara Mobile","Simyo","Debitel","Chippie", "Others"  };
  private static String[] germanyCarriers = {"T-Mobile", "Vodafone","E-Plus","O2", "Ortel Mobile","TELE2 Mobile", "Simyo", "Others"};
  private static String[] otherCarriers = {"AT&T", "Alltel", "O2","Orange", "Sprint", "T-Mobile", "Telefonica", "Verizon","Vodafone", "Others"};
  private static String[] franceCarriers = {"Orange", "SFR","Bouygues Telecom","Virgin Mobile", "NRJ Mobile", "TF1 MOBILE", "TELE2 MOBILE", "SIMPLICIME", "A-MOBILE", "VIRGIN MOBILE", "Others"};
  private static String[] mexicoCarriers = {"Telcel", "Movistar","Iusacell","NEXTEL", "Unefon", "Others"};

  public ProfileForm(network midlet) {

    super(midlet.profileTitle);
    network = midlet;

    networkTypeGroup = new ChoiceGroup(network.networkTypeLabel, Choice.POPUP);
    networkTypeGroup.append(network.networkTypeOption1, null);
    networkTypeGroup.append(network.networkTypeOption2, null);
    networkTypeGroup.append(network.networkTypeOption3, null);

    technologyGroup = new ChoiceGroup(network.technologyLabel, Choice.POPUP);
    technologyGroup.append(network.technologyOption1, null);
    technologyGroup.append(network.technologyOption2, null);
    technologyGroup.append(network.technologyOption3, null);
    technologyGroup.append(network.technologyOption4, null);

    // Left empty here; populateCarriers fills it once the other groups exist.
    carrierGroup = new ChoiceGroup(network.carrierLabel, Choice.POPUP);



    bandGroup = new ChoiceGroup(network.bandLabel, Choice.POPUP);
    bandGroup.append(network.bandOption1, null);
    bandGroup.append(network.bandOption2, null);
    bandGroup.append(network.bandOption3, null);
    bandGroup.append(network.bandOption4, null);
    bandGroup.append(network.bandOption5, null);
    bandGroup.append(network.bandOption6, null);
    
    countryGroup = new ChoiceGroup(network.countryLabel, Choice.POPUP);
    countryGroup.append(network.countryOption1, null);
    countryGroup.append(network.countryOption2, null);
    countryGroup.append(network.countryOption3, null);
    countryGroup.append(network.countryOption4, null);
    countryGroup.append(network.countryOption5, null);
    countryGroup.append(network.countryOption6, null);
    countryGroup.append(network.countryOption7, null);
    countryGroup.append(network.countryOption8, null);
    countryGroup.append(network.countryOption9, null);
    // The order of these ten options must match the switch in itemStateChanged, which maps index 0
    // to "US" through index 9 to "OTHERS".
    countryGroup.append(network.countryOption10, null);
    
    retryGroup = new ChoiceGroup(network.retryLabel, Choice.POPUP);
    retryGroup.append("0", null);
    retryGroup.append("1", null);
    retryGroup.append("2", null);
    retryGroup.append("3", null);
    retryGroup.append("4", null);
    retryGroup.append("5", null);
    // Fills the carriers for country index 0, which is selected by default, so both groups start
    // out consistent.
    populateCarriers("US");
    // Preselects index 2, the option "2".
    retryGroup.setSelectedIndex(2, true);
    backCommand = new Command(network.backLabel, Command.BACK, 1);
    saveCommand = new Command(network.profileSaveLabel, Command.SCREEN, 2);
    
    // Names are limited to 20 characters, with any kind of input allowed.
    profileNameField = new TextField(network.profileNameLabel, null, 20, TextField.ANY);
    
    this.addCommand(saveCommand);
    this.addCommand(backCommand);
    this.append(profileNameField);

    this.append(networkTypeGroup);
    this.append(technologyGroup);
    this.append(countryGroup);
    this.append(carrierGroup);
    this.append(bandGroup);
    this.append(retryGroup);
 
    // This form listens to itself for both item changes and commands.
    this.setItemStateListener(this);
    this.setCommandListener(this);

  }

  public final void commandAction(Command c, Displayable s) {

    if(c == saveCommand) {
    	ProfileStore store = new ProfileStore(network);
    	String profileName = profileNameField.getString();
    	// An empty name makes Save do nothing: the form stays on screen and no message appears.
    	if(profileName.length() > 0) {
    		store.open();
    		store.load();
    		// Names are compared exactly and case-sensitively with each stored profile's toString.
    		// A match shows a one-second alert, then returns to this form without saving.
    		for (int i=0; i<store.profiles.size(); i++) { 
    	    	if(profileName.equals(store.profiles.elementAt(i).toString())) {
    	    			 Alert alert = new Alert("Error", "Duplicate profile name, please try again.", null, AlertType.INFO);
    	    			 alert.setTimeout(1000);
    	    			 network.display.setCurrent(alert, this);
    	    			 return;
    			}
    		}
    		// Stores positions, not labels. For example, choosing the fourth country saves "3",
    		// and the carrier index is read against whichever list that country loaded.
    		networkTypeValue = Integer.toString(networkTypeGroup.getSelectedIndex());
  	   	technologyValue = Integer.toString(technologyGroup.getSelectedIndex());
  	    countryValue = Integer.toString(countryGroup.getSelectedIndex());
  	    carrierValue = Integer.toString(carrierGroup.getSelectedIndex());
  	    bandValue = Integer.toString(bandGroup.getSelectedIndex());
  	    retryValue = Integer.toString(retryGroup.getSelectedIndex());

  	    // The last argument is the literal "no" for every new profile.
  	    store.add(networkTypeValue, technologyValue, countryValue, carrierValue, bandValue, retryValue, profileName, "no");
  	    store.save();
  	    store.close();
  	    
  	    // After saving, the store is closed and the display switches to the store's own form.
  	    network.display.setCurrent(store.form);
    	} else {
    		return;
    	}
    } else if (c == backCommand) {
    	// Back changes no screen in this method. It creates a ProfileStore and calls open, load,
    	// save and delete on it, in that order.
    	ProfileStore store = new ProfileStore(network);
    	store.open();
        store.load();
        store.save();
        store.delete();
    	
    }





  }
  
  /**
   * Clears the carrier group, then appends the array for the given key. Keys are matched exactly
   * and in mixed case ("US", "CA", "UK", "INDONESIA", "INDIA", "Netherlands", "Germany", "OTHERS",
   * "France", "Mexico"), and an unknown key leaves the group empty.
   */
  private void populateCarriers(String country) {

	    carrierGroup.deleteAll();
	    int carrierNumber;
	    
	    if(country.equals("US")) {
	      carrierNumber = usCarriers.length;
	      for(int i = 0; i < carrierNumber; i++)
	      {
	          carrierGroup.append(usCarriers[i], null);
	      }
 	    } else if(country.equals("CA")) {
	      carrierNumber = caCarriers.length;
	      for(int i = 0; i < carrierNumber; i++)
	      {
	          carrierGroup.append(caCarriers[i], null);
	      }
	    }   	
	    else if(country.equals("UK")) {
		      carrierNumber = ukCarriers.length;
		      for(int i = 0; i < carrierNumber; i++)
		      {
		          carrierGroup.append(ukCarriers[i], null);
		      }
		    }  
	    else if(country.equals("INDONESIA")) {
		      carrierNumber = indonesiaCarriers.length;
		      for(int i = 0; i < carrierNumber; i++)
		      {
		          carrierGroup.append(indonesiaCarriers[i], null);
		      }
		    }  
	    else if(country.equals("INDIA")) {
		      carrierNumber = indiaCarriers.length;
		      for(int i = 0; i < carrierNumber; i++)
		      {
		          carrierGroup.append(indiaCarriers[i], null);
		      }
		    }  
	    else if(country.equals("Netherlands")) {
		      carrierNumber = netherlandsCarriers.length;
		      for(int i = 0; i < carrierNumber; i++)
		      {
		          carrierGroup.append(netherlandsCarriers[i], null);
		      }
		    }  
	    else if(country.equals("Germany")) {
		      carrierNumber = germanyCarriers.length;
		      for(int i = 0; i < carrierNumber; i++)
		      {
		          carrierGroup.append(germanyCarriers[i], null);
		      }
		    }  
	    else if(country.equals("OTHERS")) {
		      carrierNumber = otherCarriers.length;
		      for(int i = 0; i < carrierNumber; i++)
		      {
		          carrierGroup.append(otherCarriers[i], null);
		      }
		    }  
	    else if(country.equals("France")) {
		      carrierNumber = franceCarriers.length;
		      for(int i = 0; i < carrierNumber; i++)
		      {
		          carrierGroup.append(franceCarriers[i], null);
		      }
		    }  
	    else if(country.equals("Mexico")) {
		      carrierNumber = mexicoCarriers.length;
		      for(int i = 0; i < carrierNumber; i++)
		      {
		          carrierGroup.append(mexicoCarriers[i], null);
		      }
		    }  
  
  }
  
  public final void itemStateChanged(Item item) {
      // only a change of country refills the carrier list
      if(item == countryGroup) {
 
   
        int ind = countryGroup.getSelectedIndex();
        // Any index outside 0..9 falls back to the US list.
        switch (ind) {
          case 0: populateCarriers("US"); break;
          case 1: populateCarriers("CA"); break;
          case 2: populateCarriers("UK"); break;
          case 3: populateCarriers("INDONESIA"); break;
          case 4: populateCarriers("INDIA"); break;
          case 5: populateCarriers("Netherlands"); break;
          case 6: populateCarriers("Germany"); break;
          case 7: populateCarriers("France"); break;
          case 8: populateCarriers("Mexico"); break;
          case 9: populateCarriers("OTHERS"); break;
          default: populateCarriers("US");
        }
       

      }
  }


}
