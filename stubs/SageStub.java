/*
 * Stand-in for the Sage payroll API, so that the connector can run on a machine without Sage.
 * It serves only the calls of SageLoginClient and SageClient: it keeps the employees registered through it in
 * memory, and reads the salary figures of stubs/sage-data.json (by company code and employee code) each time they
 * are asked for, so that figures added to the file are found by the next run.
 * Settings (system properties): port (8082), username and password (as in application.yml).
 * Run: java -cp "$(cat target/classpath.txt)" stubs/SageStub.java
 */

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SageStub {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final List<String> REQUIRED = List.of("CodigoEmpresa", "CodigoEmpleado", "Dni", "NombreEmpleado", "PrimerApellidoEmpleado", "FechaAlta");

    private final String username = System.getProperty("username", "connector");
    private final String password = System.getProperty("password", "connector-secret");
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, JsonNode> registered = new HashMap<>();

    public static void main(String[] args) throws IOException {
        var stub = new SageStub();
        var server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("port", 8082)), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                stub.handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", e.toString());
            }
        });
        server.start();
        System.out.println("Sage stand-in on " + server.getAddress());
    }

    private void handle(HttpExchange exchange) throws IOException {
        var call = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        System.out.println("Sage " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        if (call.equals("POST /login/authenticate")) {
            var form = decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (username.equals(form.get("username")) && password.equals(form.get("password"))) {
                var token = UUID.randomUUID().toString();
                tokens.add(token);
                send(exchange, 200, "text/plain", token);
            } else {
                send(exchange, 401, "text/plain", "wrong username or password");
            }
        } else if (!tokens.contains(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", ""))) {
            send(exchange, 401, "text/plain", "invalid token");
        } else if (call.equals("POST /empleados/alta")) {
            send(exchange, 200, "application/json", JSON.writeValueAsString(register(JSON.readTree(exchange.getRequestBody()))));
        } else if (call.equals("GET /empleados/salario")) {
            var query = decode(exchange.getRequestURI().getRawQuery());
            var key = query.get("CodigoEmpresa") + "/" + query.get("CodigoEmpleado");
            var salary = registered.containsKey(key) ? salary(key) : null;
            send(exchange, salary == null ? 204 : 200, "application/json", salary == null ? "" : JSON.writeValueAsString(salary));
        } else {
            send(exchange, 404, "text/plain", "no such call");
        }
    }

    /** Registers each employee of the array; answers with the first refusal, or with the number of employees now held. */
    private Map<String, Object> register(JsonNode employees) {
        for (var employee : employees) {
            for (var field : REQUIRED) {
                var value = employee.path(field);
                if (value.isMissingNode() || value.isNull() || value.asText().isBlank() || value.isNumber() && value.asInt() == 0) {
                    return Map.of("CodigoEstado", -1, "Estado", "Falta el campo " + field);
                }
            }
            var key = employee.get("CodigoEmpresa").asText() + "/" + employee.get("CodigoEmpleado").asText();
            if (registered.containsKey(key)) {
                return Map.of("CodigoEstado", -2, "Estado", "El empleado " + key + " ya existe en la empresa");
            }
            registered.put(key, employee);
        }
        return Map.of("CodigoEstado", registered.size(), "Estado", "Empleado dado de alta");
    }

    /** The ten figures that stubs/sage-data.json holds for the employee "company/employee", or null. */
    private static JsonNode salary(String key) throws IOException {
        for (var salary : JSON.readTree(new File("stubs/sage-data.json")).path("salaries")) {
            if (key.equals(salary.path("CodigoEmpresa").asText() + "/" + salary.path("CodigoEmpleado").asText())) {
                return salary.path("figures");
            }
        }
        return null;
    }

    private static Map<String, String> decode(String pairs) {
        var values = new HashMap<String, String>();
        for (var pair : pairs == null ? new String[0] : pairs.split("&")) {
            var parts = pair.split("=", 2);
            values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        var bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
