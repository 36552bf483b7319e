/*
 * Stand-in for the Cornerstone OnDemand (CSOD) REST API, so that the connector can run on a machine without CSOD.
 * It serves only the calls of CornerstoneLoginClient and CornerstoneClient, on the employees, organizational units,
 * types and custom-field definitions of stubs/cornerstone-data.json, held in memory (PATCHes change that copy).
 * Settings (system properties): port (8081), clientId and clientSecret (as in application.yml),
 * tokenSeconds (how long an issued token lives, 120), pageSize (2).
 * Run: java -cp "$(cat target/classpath.txt)" stubs/CornerstoneStub.java
 */

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class CornerstoneStub {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final String EMPLOYEES = "/x/users/v2/employees";

    private final JsonNode data;
    private final String clientId = System.getProperty("clientId", "connector");
    private final String clientSecret = System.getProperty("clientSecret", "connector-secret");
    private final long tokenSeconds = Long.getLong("tokenSeconds", 120);
    private final int pageSize = Integer.getInteger("pageSize", 2);
    private final Map<String, Instant> tokens = new HashMap<>();
    private final Map<String, List<JsonNode>> pagesLeft = new HashMap<>();

    CornerstoneStub(JsonNode data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        var stub = new CornerstoneStub(JSON.readTree(new File("stubs/cornerstone-data.json")));
        var server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("port", 8081)), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                stub.handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, e.toString());
            }
        });
        server.start();
        System.out.println("CSOD stand-in on " + server.getAddress());
    }

    private void handle(HttpExchange exchange) throws IOException {
        var method = exchange.getRequestMethod();
        var path = exchange.getRequestURI().getPath();
        System.out.println("CSOD " + method + " " + exchange.getRequestURI());
        if (method.equals("POST") && path.equals("/oauth2/token")) {
            token(exchange);
        } else if (!authorized(exchange)) {
            send(exchange, 401, "{\"error\":\"invalid or expired token\"}");
        } else if (method.equals("GET") && path.equals(EMPLOYEES)) {
            var query = query(exchange);
            Predicate<JsonNode> since = query.containsKey("modifiedDate") ? onOrAfter("modifiedDate", query.get("modifiedDate"))
                    : query.containsKey("createdDate") ? onOrAfter("createdDate", query.get("createdDate")) : employee -> true;
            page(exchange, "nextpagetoken", list(data.get("employees"), since));
        } else if (method.equals("GET") && path.equals(EMPLOYEES + "/custom-fields")) {
            page(exchange, "nextpagetoken", list(data.get("customFields"), field -> true));
        } else if (method.equals("GET") && path.equals("/x/organizations/v1/ous")) {
            page(exchange, "nextPageToken", list(data.get("ous"), ou -> true));
        } else if (method.equals("GET") && path.equals("/x/organizations/v1/types")) {
            page(exchange, "nextpagetoken", list(data.get("types"), type -> true));
        } else if (path.startsWith(EMPLOYEES + "/") && (method.equals("GET") || method.equals("PATCH"))) {
            var employee = list(data.get("employees"), e -> e.get("id").asText().equals(path.substring(EMPLOYEES.length() + 1)));
            if (employee.isEmpty()) {
                send(exchange, 404, "{\"error\":\"employee not found\"}");
            } else if (method.equals("GET")) {
                send(exchange, 200, JSON.writeValueAsString(Map.of("data", employee.get(0))));
            } else {
                update((ObjectNode) employee.get(0), JSON.readTree(exchange.getRequestBody()));
                send(exchange, 200, "");
            }
        } else {
            send(exchange, 404, "{\"error\":\"no such call\"}");
        }
    }

    private void token(HttpExchange exchange) throws IOException {
        var request = JSON.readTree(exchange.getRequestBody());
        if (!clientId.equals(request.path("clientId").asText()) || !clientSecret.equals(request.path("clientSecret").asText())) {
            send(exchange, 401, "{\"error\":\"invalid_client\"}");
            return;
        }
        var token = UUID.randomUUID().toString();
        tokens.put(token, Instant.now().plusSeconds(tokenSeconds));
        send(exchange, 200, JSON.writeValueAsString(Map.of("access_token", token, "expires_in", tokenSeconds,
                "scope", request.path("scope").asText(), "token_type", "Bearer")));
    }

    private boolean authorized(HttpExchange exchange) {
        var header = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        var expiry = tokens.get(header.replaceFirst("^Bearer ", ""));
        return expiry != null && Instant.now().isBefore(expiry);
    }

    /** The first page of the given items, or with ?nextPageToken=T alone, the next page of an earlier listing. */
    private void page(HttpExchange exchange, String tokenKey, List<JsonNode> items) throws IOException {
        var token = query(exchange).get("nextPageToken");
        if (token != null) {
            items = pagesLeft.remove(token);
            if (items == null) {
                send(exchange, 400, "{\"error\":\"unknown nextPageToken\"}");
                return;
            }
        }
        var answer = JSON.createObjectNode();
        answer.set("data", JSON.valueToTree(items.subList(0, Math.min(pageSize, items.size()))));
        if (items.size() > pageSize) {
            var next = UUID.randomUUID().toString();
            pagesLeft.put(next, items.subList(pageSize, items.size()));
            answer.put(tokenKey, next);
        }
        send(exchange, 200, JSON.writeValueAsString(answer));
    }

    private static Predicate<JsonNode> onOrAfter(String field, String date) {
        return employee -> employee.path("employeeMetaData").path(field).asText("").compareTo(date) >= 0;
    }

    /** Sets each {id, value} of the request's customFields on the employee. */
    private static void update(ObjectNode employee, JsonNode request) {
        var fields = (ArrayNode) employee.withArray("customFields");
        for (var change : request.path("customFields")) {
            for (var existing = fields.elements(); existing.hasNext(); ) {
                if (existing.next().get("id").asInt() == change.get("id").asInt()) {
                    existing.remove();
                }
            }
            fields.addObject().put("id", change.get("id").asInt()).put("value", change.get("value").asText());
        }
    }

    private static List<JsonNode> list(JsonNode array, Predicate<JsonNode> filter) {
        var items = new ArrayList<JsonNode>();
        array.forEach(item -> {
            if (filter.test(item)) {
                items.add(item);
            }
        });
        return items;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        var values = new HashMap<String, String>();
        var pairs = exchange.getRequestURI().getRawQuery();
        for (var pair : pairs == null ? new String[0] : pairs.split("&")) {
            var parts = pair.split("=", 2);
            values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        var bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
