/*
 * Checks the actuator security from outside: the health endpoint answers 200 with status UP to a
 * caller that gives no credentials, while the actuator index answers 403.
 */
package com.evtelor.csod.sage.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;

class ConnectorApplicationTests extends ConnectorTestSupport {

    @Autowired
    TestRestTemplate rest;

    @Test
    void healthAnswersUpToAnAnonymousCallerAndOtherEndpointsDoNot() throws Exception {
        var response = rest.getForEntity("/actuator/health", String.class);

        assertEquals(200, response.getStatusCodeValue());
        assertEquals("UP", JSON.readTree(response.getBody()).get("status").asText());
        assertEquals(403, rest.getForEntity("/actuator", String.class).getStatusCodeValue());
    }
}
