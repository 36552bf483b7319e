/*
 * End-to-end tests of a sync run and of the two test endpoints, all against the support's fake
 * CSOD and Sage. They check what reaches Sage's alta call, the salary patch sent back to CSOD, and
 * the paging and date parameters of the CSOD employee listing. The Process row written by a run is
 * checked to set the next run's starting date. A final test checks that a 401 from either side
 * leads to a fresh token and a retried call, and that employee data stays out of the captured log.
 */
package com.evtelor.csod.sage.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.ActiveProfiles;

@ActiveProfiles("local")
@ExtendWith(OutputCaptureExtension.class)
class SyncJobsTest extends ConnectorTestSupport {

    @Autowired
    ProcessScheduledTask processScheduledTask;

    @Autowired
    TestRestTemplate rest;

    @Test
    void scheduledSyncCreatesEmployeesInSagePatchesTheirSalaryAndRemembersTheRun() {
        // created since the date: employee 1 also counts as modified, employee 3 was never modified
        var modified = ROUTES.get("GET /x/users/v2/employees");
        // Wraps the default listing. Calls without createdDate still get pages 1 and 2. Calls with
        // it get employees 1 and 3, and employee 3 has no modifiedDate.
        ROUTES.put("GET /x/users/v2/employees", r -> r.getRequestUrl().queryParameter("createdDate") == null ? modified.apply(r)
                : json("{\"data\":[{\"id\":\"1\",\"employeeMetaData\":{\"modifiedDate\":\"2024-01-02\"}},{\"id\":\"3\",\"employeeMetaData\":{}}]}"));
        route("GET /x/users/v2/employees/3", employee(3, 1001, Map.of()));
        route("PATCH /x/users/v2/employees/3", "");

        processScheduledTask.run();

        var altas = requests("POST /empleados/alta");
        // Employee 1 comes from both listings yet is registered once, and employee 3 only from the
        // created listing; the order expected is 1, 2, 3.
        assertEquals("[1, 2, 3]", altas.stream().map(alta -> body(alta).get(0).get("CodigoEmpleado").asInt()).toList().toString());
        // The second listing call must carry the token that page one returned.
        assertEquals("page-2", requests("GET /x/users/v2/employees").get(1).getRequestUrl().queryParameter("nextPageToken"));
        var alta = body(altas.get(0));
        // Each alta call sends an array holding a single employee.
        assertEquals(1, alta.size());
        assertEquals(1001, alta.get(0).get("CodigoEmpresa").asInt());
        assertEquals(1, alta.get(0).get("CodigoEmpleado").asInt());
        assertEquals("11111111H", alta.get(0).get("PersonaQueAprueba").asText());
        assertEquals(2, alta.get(0).get("DiscapacidadContrib").asInt());
        assertEquals("[{\"AnyoNacH\":2015,\"PorEntero\":0,\"Grado\":1}]", alta.get(0).get("Hijos").toString());
        // The address line "12,B,3,D,A" is expected as number, staircase, floor, door and letter.
        // It sits between the street type and name and the expected municipality and province
        // codes.
        assertEquals("CL Calle Mayor 12 B 3 D A 079 28", String.join(" ", alta.get(0).get("CodigoSigla").asText(),
                alta.get(0).get("ViaPublica").asText(), alta.get(0).get("Numero1").asText(), alta.get(0).get("Escalera").asText(),
                alta.get(0).get("Piso").asText(), alta.get(0).get("Puerta").asText(), alta.get(0).get("Letra").asText(),
                alta.get(0).get("CodigoMunicipio").asText(), alta.get(0).get("CodigoProvincia").asText()));

        var patch = body(requests("PATCH /x/users/v2/employees/1").get(0));
        // Ten custom fields are checked by index. Entry i has id 235 + i and SALARY's (i + 1)th
        // figure, so entry 0 is id 235 with value 1.
        assertEquals(-5, patch.get("reasonForChangeId").asInt());
        for (int i = 0; i < 10; i++) {
            assertEquals(235 + i, patch.get("customFields").get(i).get("id").asInt());
            assertEquals(i + 1, patch.get("customFields").get(i).get("value").asDouble());
        }
        assertEquals(1, requests("PATCH /x/users/v2/employees/2").size());

        // REQUESTS is cleared before the second run, so get(0) is that run's first listing call.
        // It must use the day stored as lastExecution.
        assertEquals(1, processRepository.count());
        var saved = new SimpleDateFormat("yyyy-MM-dd").format(processRepository.findAll().get(0).getLastExecution());
        REQUESTS.clear();
        processScheduledTask.run();
        assertEquals(saved, requests("GET /x/users/v2/employees").get(0).getRequestUrl().queryParameter("modifiedDate"));
    }

    @Test
    void executeEndpointSyncsSinceTheFirstDateWhenNothingRanBeforeAndOpensNothingElse() {
        // world() leaves no Process row, so the first listing starts from the fixed date
        // 2023-02-21. The created listing is empty by default, so only employees 1 and 2 are
        // registered.
        assertEquals(200, rest.getForEntity("/test/execute", Void.class).getStatusCodeValue());

        assertEquals("2023-02-21", requests("GET /x/users/v2/employees").get(0).getRequestUrl().queryParameter("modifiedDate"));
        assertEquals(2, requests("POST /empleados/alta").size());
        assertEquals(403, rest.getForEntity("/actuator", String.class).getStatusCodeValue());
    }

    @Test
    void execute2EndpointPatchesTheFixedSalaryIntoEmployee21631() {
        assertEquals(200, rest.getForEntity("/test/execute2", Void.class).getStatusCodeValue());

        var patch = body(requests("PATCH /x/users/v2/employees/21631").get(0));
        // The ten values the endpoint sends in order, without any call to Sage's salary route
        // being needed.
        assertEquals("[25000.0, 5000.0, 10000.0, 2000.0, 0.0, 300.0, 24000.0, 1000.0, 0.0, 0.0]",
                patch.get("customFields").findValues("value").toString());
    }

    @Test
    void unauthorizedCallsDropTheTokenFetchANewOneAndAreRetried(CapturedOutput output) {
        // Each login returns a new numbered token, so a retried call can be told apart from its
        // first attempt by its Authorization header.
        var csodTokens = new AtomicInteger();
        var sageTokens = new AtomicInteger();
        var csodRefused = new AtomicBoolean();
        var sageRefused = new AtomicBoolean();
        var csodRefusedWithoutBody = new AtomicBoolean();
        ROUTES.put("POST /oauth2/token", r -> json("{\"access_token\":\"csod-" + csodTokens.incrementAndGet() + "\"}"));
        ROUTES.put("POST /login/authenticate", r -> json("sage-" + sageTokens.incrementAndGet()));
        // getAndSet(true) returns false only the first time, so each of these three routes refuses
        // exactly once and then answers. The types route refuses with no body, the other two with
        // a body.
        ROUTES.put("GET /x/users/v2/employees/custom-fields",
                r -> csodRefused.getAndSet(true) ? json("{\"data\":[]}") : new MockResponse().setResponseCode(401).setBody("expired token"));
        ROUTES.put("GET /x/organizations/v1/types",
                r -> csodRefusedWithoutBody.getAndSet(true) ? json("{\"data\":[]}") : new MockResponse().setResponseCode(401));
        ROUTES.put("POST /empleados/alta",
                r -> sageRefused.getAndSet(true) ? json("{\"CodigoEstado\":0}") : new MockResponse().setResponseCode(401).setBody("expired token"));

        processScheduledTask.run();

        var csodCalls = requests("GET /x/users/v2/employees/custom-fields");
        assertEquals(2, csodCalls.size());
        assertNotEquals(csodCalls.get(0).getHeader("Authorization"), csodCalls.get(1).getHeader("Authorization"));
        // The custom-fields retry uses the next-to-last CSOD token and the types retry the last.
        // If three tokens were issued, they are csod-2 and csod-3.
        assertEquals("[Bearer csod-" + (csodTokens.get() - 1) + "]", csodCalls.get(1).getHeaders().values("Authorization").toString());
        var typesCalls = requests("GET /x/organizations/v1/types");
        assertEquals(2, typesCalls.size());
        assertEquals("[Bearer csod-" + csodTokens.get() + "]", typesCalls.get(1).getHeaders().values("Authorization").toString());
        var sageCalls = requests("POST /empleados/alta");
        // Three alta calls: employee 1 refused, its retry with the newest Sage token, then
        // employee 2.
        assertEquals(3, sageCalls.size());
        assertEquals("[Bearer sage-" + sageTokens.get() + "]", sageCalls.get(1).getHeaders().values("Authorization").toString());
        assertEquals(1, requests("PATCH /x/users/v2/employees/1").size());
        // Employee 1's DNI must not appear anywhere in the captured output, including any output
        // from the refused and retried calls.
        assertFalse(output.getAll().contains("12345678Z"));
    }
}
