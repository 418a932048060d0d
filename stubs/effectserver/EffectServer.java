/*
 * Stand-in for the app's effect server, which can't be had: it serves the effects in a folder,
 * one sub-folder an effect, on 127.0.0.1 only.
 *
 *   java -cp target/classes effectserver.EffectServer <effects folder> <port>
 *
 * GET /Home/GetCategory answers a JSON array with one object per sub-folder, in name order:
 * {"name", "title", "thumbnail", "url", "fileSize", "outputPath"}, where thumbnail and outputPath are
 * the URLs of the folder's thumbnail.png and output.mp4, url that of the folder zipped
 * (/<name>.zip, its files at the archive's root) and fileSize the archive's length in bytes.
 * GET /<name>/<file> serves a file of an effect folder.
 */
package effectserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class EffectServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Effect server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /**
     * Starts serving the folder on the port (0 takes a free one) and gives back the running server.
     */
    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                answer(folder, exchange);
            } catch (IOException e) {
                send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8), "text/plain");
            }
        });
        server.start();
        return server;
    }

    private static void answer(File folder, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.equals("Home/GetCategory")) {
            String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/";
            send(exchange, 200, category(folder, base).getBytes(StandardCharsets.UTF_8), "application/json");
            return;
        }
        if (path.endsWith(".zip") && !path.contains("/")) {
            File effect = new File(folder, path.substring(0, path.length() - 4));
            if (effect.isDirectory()) {
                send(exchange, 200, zip(effect), "application/zip");
                return;
            }
        }
        String[] parts = path.split("/");
        File file = new File(new File(folder, parts[0]), parts.length == 2 ? parts[1] : "");
        if (parts.length == 2 && !parts[0].startsWith(".") && !parts[1].startsWith(".") && file.isFile()) {
            String type = parts[1].endsWith(".png") ? "image/png" : parts[1].endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
            send(exchange, 200, Files.readAllBytes(file.toPath()), type);
        } else {
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    static String category(File folder, String base) throws IOException {
        File[] effects = folder.listFiles(File::isDirectory);
        Arrays.sort(effects);
        StringBuilder json = new StringBuilder("[");
        for (File effect : effects) {
            String name = effect.getName();
            if (json.length() > 1) {
                json.append(',');
            }
            json.append("{\"name\":").append(quote(name))
                    .append(",\"title\":").append(quote(name.replace('_', ' ')))
                    .append(",\"thumbnail\":").append(quote(base + name + "/thumbnail.png"))
                    .append(",\"url\":").append(quote(base + name + ".zip"))
                    .append(",\"fileSize\":").append(zip(effect).length)
                    .append(",\"outputPath\":").append(quote(base + name + "/output.mp4"))
                    .append('}');
        }
        return json.append(']').toString();
    }

    /**
     * The effect folder's files, zipped at the archive's root.
     */
    static byte[] zip(File effect) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            File[] files = effect.listFiles(File::isFile);
            Arrays.sort(files);
            for (File file : files) {
                ZipEntry entry = new ZipEntry(file.getName());
                entry.setTime(file.lastModified());
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < 0x20) {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
