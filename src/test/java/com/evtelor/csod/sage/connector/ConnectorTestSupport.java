/*
 * Base for the Spring Boot tests: it starts the application on a random port with its CSOD and
 * Sage Feign clients and its mail sender pointed at local fakes, and it records every HTTP request
 * those fakes receive. Before each test, world() empties both repositories, the request log and
 * the route table, then installs the default answers. A test replaces single answers by putting
 * into ROUTES after that point, and reads what was sent through requests() and body(). The
 * servers, routes and log are static, so one pair of servers serves every subclass.
 */
package com.evtelor.csod.sage.connector;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * CSOD and Sage as one MockWebServer dispatcher each, routed by "METHOD /path"; SMTP as GreenMail.
 * Every test starts from the same small CSOD world: approver 100 and employees 1 (page 1) and 2 (page 2).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
abstract class ConnectorTestSupport {

    static final ObjectMapper JSON = new ObjectMapper();
    /**
     * A concurrent map because MockWebServer dispatches on its own threads while the test thread
     * replaces routes.
     */
    static final Map<String, Function<RecordedRequest, MockResponse>> ROUTES = new ConcurrentHashMap<>();
    /**
     * A plain list, so dispatch() and requests() lock on the list itself whenever they use it.
     */
    static final List<RecordedRequest> REQUESTS = new ArrayList<>();
    static final MockWebServer CSOD = server();
    static final MockWebServer SAGE = server();
    /**
     * Ten salary figures with the values 1 to 10 in this order; SyncJobsTest expects them to
     * arrive in custom fields 235 to 244 with the same values.
     */
    static final String SALARY = "{\"AnualBrutoMesD\":1,\"AnualBrutoPagasD\":2,\"CosteEmpresa\":3,\"Bonus\":4,\"Especie\":5,"
            + "\"Comisiones\":6,\"TeoricoAnual\":7,\"TeoricoBonus\":8,\"TeoricoComisiones\":9,\"TeoricoEspecie\":10}";

    @RegisterExtension
    static final GreenMailExtension MAIL = new GreenMailExtension(ServerSetupTest.SMTP);

    @Autowired
    ProcessRepository processRepository;

    @Autowired
    SageReconsumedRepository sageReconsumedRepository;

    @DynamicPropertySource
    static void servers(DynamicPropertyRegistry registry) {
        // url("") gives each server's base URL. The Feign clients call these URLs, so every CSOD
        // and Sage call reaches the dispatchers below.
        registry.add("feign.client.config.cornerstone.url", () -> CSOD.url("").toString());
        registry.add("feign.client.config.sage.url", () -> SAGE.url("").toString());
        registry.add("spring.mail.port", () -> ServerSetupTest.SMTP.getPort());
        // "-" is the value Spring's @Scheduled treats as a disabled cron. The tests therefore call
        // ProcessScheduledTask.run() themselves.
        registry.add("cron.expression", () -> "-");
    }

    private static MockWebServer server() {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (REQUESTS) {
                    REQUESTS.add(request);
                }
                // The key holds only the method and the encoded path. The query string never
                // selects a route, so a handler that depends on it reads it itself, as the
                // employees listing does.
                var route = ROUTES.get(request.getMethod() + " " + request.getRequestUrl().encodedPath());
                // A call with no route gets a 404 instead of an exception, so a forgotten route
                // shows up as a failed call in the application.
                return route == null ? new MockResponse().setResponseCode(404) : route.apply(request);
            }
        });
        return server;
    }

    @BeforeEach
    void world() {
        // Without any Process row, each test's first run behaves as if nothing had run before;
        // SyncJobsTest relies on this for its first listing date.
        processRepository.deleteAll();
        sageReconsumedRepository.deleteAll();
        REQUESTS.clear();
        ROUTES.clear();
        route("POST /oauth2/token", "{\"access_token\":\"csod-token\",\"expires_in\":3600,\"scope\":\"all\",\"token_type\":\"Bearer\"}");
        // A plain-text token; json() serves it as text/plain because it does not start with "{".
        route("POST /login/authenticate", "sage-token");
        route("GET /x/users/v2/employees/custom-fields", "{\"data\":[]}");
        route("GET /x/organizations/v1/ous", "{\"data\":[{\"id\":\"1001\",\"name\":\"Madrid\",\"typeId\":2},{\"id\":\"2001\",\"name\":\"Lisboa\",\"typeId\":2}]}");
        route("GET /x/organizations/v1/types", "{\"data\":[{\"id\":\"2\",\"name\":\"Division\"}]}");
        // One handler for three cases. With createdDate it returns an empty list. Without
        // nextPageToken it returns employee 1 and the token "page-2". With any token it returns
        // employee 2. A full listing therefore takes two calls.
        ROUTES.put("GET /x/users/v2/employees", request -> json(
                request.getRequestUrl().queryParameter("createdDate") != null ? "{\"data\":[]}"
                        : request.getRequestUrl().queryParameter("nextPageToken") == null
                        ? "{\"nextpagetoken\":\"page-2\",\"data\":[{\"id\":\"1\",\"employeeMetaData\":{\"modifiedDate\":\"2024-01-02\"}}]}"
                        : "{\"data\":[{\"id\":\"2\",\"employeeMetaData\":{\"modifiedDate\":\"2024-01-02\"}}]}"));
        // The approver's field 102 is the value SyncJobsTest expects as PersonaQueAprueba.
        route("GET /x/users/v2/employees/100", employee(100, 1001, Map.of(102, "11111111H")));
        // Employee 1 alone has field 231, the date 2015-05-01, which SyncJobsTest expects as a
        // child born in 2015.
        route("GET /x/users/v2/employees/1", employee(1, 1001, Map.of(202, "12345678Z", 223, "402", 224, "401", 231, "2015-05-01")));
        route("GET /x/users/v2/employees/2", employee(2, 1001, Map.of(202, "87654321X")));
        route("PATCH /x/users/v2/employees/1", "");
        route("PATCH /x/users/v2/employees/2", "");
        // Employee 21631 is the target of the /test/execute2 endpoint.
        route("PATCH /x/users/v2/employees/21631", "");
        route("POST /empleados/alta", "{\"CodigoEstado\":0,\"Estado\":\"OK\"}");
        route("GET /empleados/salario", SALARY);
    }

    static void route(String route, String body) {
        ROUTES.put(route, request -> json(body));
    }

    static MockResponse json(String body) {
        // The content type is chosen from the first character. A body starting with "{" is JSON,
        // and anything else, such as "sage-token" or the empty PATCH answer, is text/plain.
        return new MockResponse().setHeader("Content-Type", body.startsWith("{") ? "application/json" : "text/plain").setBody(body);
    }

    /** An employee of the given division, approved by 100, with fields 121 and 118 and the given custom fields. */
    static String employee(int id, int division, Map<Integer, String> customFields) {
        // Fields 121 and 118 always come first. A mutable list is needed because the given custom
        // fields are appended after them.
        var fields = new ArrayList<Map<String, Object>>(List.of(Map.of("id", 121, "value", "1.5"), Map.of("id", 118, "value", "3")));
        customFields.forEach((key, value) -> fields.add(Map.of("id", key, "value", value)));
        try {
            return JSON.writeValueAsString(Map.of("data", Map.of(
                    "id", String.valueOf(id), "firstName", "Ana", "lastName", "Pérez López", "approverId", "100",
                    "primaryEmail", "user" + id + "@evtelor.com",
                    "address", Map.of("line1", "Calle Mayor", "line2", "12,B,3,D,A", "city", "Madrid", "state", "Madrid", "zipCode", "28013"),
                    "ous", List.of(Map.of("id", division, "typeId", 2)),
                    "customFields", fields,
                    "employeeMetaData", Map.of("createdDate", "2024-01-01"))));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Filters on the same "METHOD /path" key the dispatcher routes by, so the query string is
     * ignored here too. It returns the matching requests in arrival order as a snapshot taken
     * under the lock.
     */
    static List<RecordedRequest> requests(String route) {
        synchronized (REQUESTS) {
            return REQUESTS.stream().filter(r -> route.equals(r.getMethod() + " " + r.getRequestUrl().encodedPath())).toList();
        }
    }

    static JsonNode body(RecordedRequest request) {
        try {
            // The Okio buffer is cloned so the body can be read more than once; SyncJobsTest reads
            // the first alta body twice.
            return JSON.readTree(request.getBody().clone().readUtf8());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
