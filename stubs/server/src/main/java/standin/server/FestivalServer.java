// Stands in for the festival's server (which can't be had here): the API endpoint
// POST /ph-festival/public/ (JSON; "action" selects the operation, see Festival), the files under
// GET /ph-festival/public/html_files/ and /avatars/, and the socket.io chat relay on its own port.
package standin.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FestivalServer {
    private static final String PATH = "/ph-festival/public/";
    private static final ObjectMapper JSON = new ObjectMapper();
    private final Festival festival;
    private final File htmlFiles;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final SocketIOServer socket;

    private FestivalServer(String host, int apiPort, int socketPort, File dataFile) throws IOException {
        festival = new Festival(JSON.readTree(dataFile));
        htmlFiles = new File(dataFile.getAbsoluteFile().getParentFile(), "html_files");
        http = HttpServer.create(new InetSocketAddress(host, apiPort), 0);
        http.createContext(PATH, this::serve);
        http.setExecutor(executor);

        Configuration config = new Configuration();
        config.setHostname(host);
        config.setPort(socketPort);
        config.getSocketConfig().setReuseAddress(true);
        // No upgrade to WebSocket is offered: the app's client waits for its pending poll to end before it switches,
        // and netty-socketio ends that poll with a single noop, which the client may use up before it pauses; it then
        // waits until the upgrade timeout drops its session. On HTTP long-polling alone the session stays.
        config.setTransports(Transport.POLLING);
        socket = new SocketIOServer(config);
        socket.addEventListener("connectToSocket", Map.class, (client, data, ack) -> client.set("user_id", data.get("user_id")));
        socket.addEventListener("subscribeRoom", Map.class, (client, data, ack) -> client.joinRoom(String.valueOf(data.get("chat_id"))));
        socket.addEventListener("unSubscribeRoom", Map.class, (client, data, ack) -> client.leaveRoom(String.valueOf(data.get("chat_id"))));
        // a sent message goes to the other members of its chat's room
        socket.addEventListener("sendMessage", Map.class, (client, data, ack) -> relay(client, "messageReceive", data.get("chat_ID"), data));
        socket.addEventListener("onStartTyping", Map.class, (client, data, ack) -> relay(client, "onStartTyping", data.get("chat_id"), data));
        socket.addEventListener("onStopTyping", Map.class, (client, data, ack) -> relay(client, "onStopTyping", data.get("chat_id"), data));
    }

    private void relay(SocketIOClient sender, String event, Object chatId, Map data) {
        if (sender.getAllRooms().contains(String.valueOf(chatId))) {
            socket.getRoomOperations(String.valueOf(chatId)).sendEvent(event, sender, data);
        }
    }

    public static FestivalServer start(String host, int apiPort, int socketPort, File dataFile) throws IOException {
        FestivalServer server = new FestivalServer(host, apiPort, socketPort, dataFile);
        server.http.start();
        server.socket.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        socket.stop();
    }

    /** The PIN last sent to this email or phone, or null once it is used. */
    public String lastPin(String emailOrPhone) {
        synchronized (festival) {
            return festival.lastPin(emailOrPhone);
        }
    }

    /** The device tokens the user has saved and not removed. */
    public Set<String> deviceTokens(int userId) {
        synchronized (festival) {
            return new java.util.HashSet<>(festival.deviceTokens(userId));
        }
    }

    /** The bank slip images received by donate_bank. */
    public List<byte[]> bankSlips() {
        synchronized (festival) {
            return new ArrayList<>(festival.bankSlips);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PATH.length());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + PATH;
        try {
            if ("POST".equals(exchange.getRequestMethod()) && path.isEmpty()) {
                ObjectNode response = JSON.createObjectNode();
                try {
                    JsonNode request = JSON.readTree(exchange.getRequestBody());
                    String[] message = new String[1];
                    JsonNode data = festival.handle(request == null ? JSON.createObjectNode() : request, message);
                    response.put("status", true).put("message", message[0]);
                    if (data != null) {
                        response.set("data", data);
                    }
                } catch (Festival.Refusal refusal) {
                    response.put("status", false).put("message", refusal.getMessage());
                } catch (IOException notJson) {
                    response.put("status", false).put("message", "Invalid request.");
                }
                String body = JSON.writeValueAsString(response).replace("{base}", base);
                send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("avatars/")) {
                byte[] image;
                synchronized (festival) {
                    image = festival.avatarFiles.get(path.substring("avatars/".length()));
                }
                send(exchange, image == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg", image);
            } else if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("html_files/") && !path.contains("..")) {
                File file = new File(htmlFiles, path.substring("html_files/".length()));
                send(exchange, file.isFile() ? 200 : 404, type(file.getName()), file.isFile() ? Files.readAllBytes(file.toPath()) : null);
            } else {
                send(exchange, 404, "text/plain", null);
            }
        } finally {
            exchange.close();
        }
    }

    private static String type(String name) {
        return name.endsWith(".html") ? "text/html; charset=utf-8" : name.endsWith(".pdf") ? "application/pdf"
                : name.endsWith(".png") ? "image/png" : "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        if (body == null) {
            body = "Not found".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts the stand-in: [host [apiPort [socketPort [dataFile]]]], by default 127.0.0.1, 80, 3001, stubs/server/festival-data.json. */
    public static void main(String[] args) throws IOException {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int apiPort = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        int socketPort = args.length > 2 ? Integer.parseInt(args[2]) : 3001;
        File dataFile = new File(args.length > 3 ? args[3] : "stubs/server/festival-data.json");
        start(host, apiPort, socketPort, dataFile);
        System.out.println("[festival server] API on " + host + ":" + apiPort + ", socket.io on port " + socketPort);
    }
}
