/*
 * Presses Activate on the emulated midlet against a local HTTP server answering a chosen status,
 * or against no server, and checks the outcome screen's text. Each case waits for the Activation
 * form's Back command and confirms the status label reads "Failed.". It then returns to the main
 * form and checks that Activate is still there. The server binds the port from the descriptor's
 * Activation-URL, so that port must be free while the tests run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.net.URI;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class ActivationTest {

  private static network midlet;

  @BeforeClass
  public static void start() {
    midlet = Emulator.start();
  }

  // Presses Activate with a server on the descriptor's port answering status (none when 0), and returns the outcome's status item.
  private static StringItem activate(int status) throws Exception {
    HttpServer server = null;
    if (status != 0) {
      // The port is taken from the descriptor's URL so the midlet's request reaches this server.
      server = HttpServer.create(new InetSocketAddress("localhost", URI.create(midlet.getAppProperty("Activation-URL")).getPort()), 0);
      server.createContext("/", exchange -> {
        // A length of -1 sends no body.
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
      });
      server.start();
    }
    try {
      Emulator.waitFor(midlet, MainForm.class);
      Emulator.press(midlet.mainForm, "Activate");
      Form form = (Form) Emulator.waitFor(midlet, Form.class);
      assertEquals("Activation", form.getTitle());
      // Item 1 of the Activation form holds the outcome. Its label and text are read after Back
      // appears.
      StringItem statusItem = (StringItem) form.get(1);
      // Back is taken as the sign the request finished. The loop polls up to 200 times at 50 ms,
      // about 10 s, and the asserts run even if it times out.
      for (int i = 0; i < 200 && Emulator.command(form, "Back") == null; i++) {
        Thread.sleep(50);
      }
      assertEquals("Failed.", statusItem.getLabel());
      Emulator.press(form, "Back");
      assertSame(midlet.mainForm, Emulator.waitFor(midlet, MainForm.class));
      assertNotNull(Emulator.command(midlet.mainForm, "Activate"));
      return statusItem;
    } finally {
      if (server != null) {
        server.stop(0);
      }
    }
  }

  @Test
  public void theServerRefuses() throws Exception {
    // A bare 200 reply still counts as a refusal and shows failedText.
    assertEquals(midlet.failedText, activate(200).getText());
  }

  @Test
  public void aServerErrorStatusFails() throws Exception {
    // Matched exactly, trailing space included.
    assertEquals("WARNING: Server error status [500] ", activate(500).getText());
  }

  @Test
  public void noServerListeningFails() throws Exception {
    // Only the prefix is checked, because the rest of the message varies with the exception.
    String text = activate(0).getText();
    assertTrue(text, text.startsWith("The operation breaks up with an unexpected interruption: "));
  }
}
