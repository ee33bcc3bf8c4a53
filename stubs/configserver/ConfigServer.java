// Stand-in for the config/promo server: serves a folder's files on 127.0.0.1 with Content-Length (/config/?id=x -> file config, /img/p.png -> img/p.png).
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class ConfigServer {
    private HttpServer server;
    private File dir;

    /** Starts serving dir; returns the base URL, e.g. http://127.0.0.1:34567 */
    public synchronized String start(File dir) throws IOException {
        this.dir = dir.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        File file = new File(dir, path).getCanonicalFile();
        byte[] body = null;
        if (!path.isEmpty() && file.isFile() && file.getPath().startsWith(dir.getPath() + File.separator))
            body = Files.readAllBytes(file.toPath());
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(200, head ? -1 : body.length);
            if (!head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        }
        exchange.close();
    }
}
