// Stand-in for the catalogue server (not served here), on 127.0.0.1: answers <base>exit_20/<appCode>
// with the app list that the catalogue tabs read, and <base>images/<icon> with a generated PNG icon.
// Point the app at it with AppConfig.baseUrl = server.baseUrl().
package catalogue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class CatalogueServer {

    /** The path of the real server's base URL, kept so that icon URLs map onto this server. */
    public static final String BASE_PATH = "/store/";

    /** The catalogue data file, relative to the project directory (where Maven runs). */
    public static final Path DATA_FILE = Paths.get("stubs", "catalogue", "catalogue.json");

    private final HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    private volatile int status = 200;
    private volatile String body;

    private CatalogueServer(HttpServer server, String json) {
        this.server = server;
        this.body = json;
    }

    /**
     * Starts a server on 127.0.0.1 that answers the app list with json. Port 0 takes any free port.
     */
    public static CatalogueServer start(int port, String json) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        CatalogueServer catalogue = new CatalogueServer(http, json);
        http.createContext(BASE_PATH + "exit_20/", catalogue::answerList);
        http.createContext(BASE_PATH + "images/", catalogue::answerIcon);
        http.start();
        return catalogue;
    }

    /** Reads the catalogue data file. */
    public static String readDataFile() throws IOException {
        return new String(Files.readAllBytes(DATA_FILE), StandardCharsets.UTF_8);
    }

    /** The base URL to put in AppConfig.baseUrl, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    /** How many app-list requests arrived (icon requests are not counted). */
    public int requests() {
        return requests.get();
    }

    /** Answers later app-list requests with this status and body, e.g. 500 to fail. */
    public void respond(int status, String body) {
        this.status = status;
        this.body = body;
    }

    public void stop() {
        server.stop(0);
    }

    private void answerList(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        send(exchange, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** A plain square whose colour follows the icon's name. */
    private void answerIcon(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(exchange.getRequestURI().getPath().hashCode()).brighter().getRGB();
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
