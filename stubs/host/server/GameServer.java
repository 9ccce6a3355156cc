// Stand-in for the game's server, which can't be had: a small HTTP server on this machine that
// answers the ping, keeps the progressive jackpot from the bets and pays it out, serves the
// store's items from store.json and the update checker's files from updatechecker/.
// Settings (system properties): server.port (8420, the port that R.string.SERVER names) and
// server.data (the folder holding store.json and updatechecker/, stubs/host/server).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GameServer {
    /** The jackpot starts at the fixed 2050 that an offline 420 line pays, and each bet adds to it. */
    public static final int SEED = 2050;
    private final File data;
    private int jackpot = SEED;
    private HttpServer http;

    public GameServer(File data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(new File(System.getProperty("server.data", "stubs/host/server")));
        server.start(Integer.getInteger("server.port", 8420));
        System.out.println("Game server stand-in on port " + server.http.getAddress().getPort());
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized int getJackpot() {
        return jackpot;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        int amount = query != null && query.startsWith("amount=") ? Integer.parseInt(query.substring(7)) : 0;
        synchronized (this) {
            switch (path) {
                case "/ping":
                    send(exchange, 200, "pong".getBytes(StandardCharsets.UTF_8), 0);
                    return;
                case "/bet":
                    jackpot += amount;
                    send(exchange, 200, String.valueOf(jackpot).getBytes(StandardCharsets.UTF_8), 0);
                    return;
                case "/progressive":
                    // The jackpot of `amount` was paid: it starts again from the seed.
                    System.out.println("Game server stand-in: progressive jackpot " + amount + " paid");
                    jackpot = SEED;
                    send(exchange, 200, String.valueOf(jackpot).getBytes(StandardCharsets.UTF_8), 0);
                    return;
                case "/store":
                    sendFile(exchange, new File(data, "store.json"));
                    return;
            }
        }
        if (path.startsWith("/updatechecker/") && !path.contains("..")) {
            sendFile(exchange, new File(data, path.substring(1)));
        } else {
            send(exchange, 404, new byte[0], 0);
        }
    }

    private void sendFile(HttpExchange exchange, File file) throws IOException {
        if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()), file.lastModified());
        } else {
            send(exchange, 404, new byte[0], 0);
        }
    }

    private void send(HttpExchange exchange, int status, byte[] body, long lastModified) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        if (lastModified > 0) {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            exchange.getResponseHeaders().set("Last-Modified", format.format(new Date(lastModified)));
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
