// Stand-in for the activation server, which is a licence server that can't be had here.
// It always refuses: every request gets 200 without the header "rc: S".
// Run it as: java stubs/ActivationServer.java; it listens on localhost,
// on the port of the descriptor's Activation-URL.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ActivationServer {
  public static void main(String[] args) throws Exception {
    String url = Files.readAllLines(Paths.get("network.jad")).stream()
        .filter(line -> line.startsWith("Activation-URL:"))
        .map(line -> line.substring("Activation-URL:".length()).trim())
        .findFirst().orElseThrow(() -> new IllegalStateException("no Activation-URL in the descriptor"));
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", URI.create(url).getPort()), 0);
    server.createContext("/", exchange -> {
      exchange.sendResponseHeaders(200, -1);
      exchange.close();
    });
    server.start();
    System.out.println("activation stand-in refusing on " + url);
  }
}
