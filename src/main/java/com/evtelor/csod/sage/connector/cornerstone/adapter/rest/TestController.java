/*
 * Exposes two GET endpoints, active only under the local Spring profile, that trigger connector
 * work by hand. The first runs a partial process starting from the latest recorded launch date.
 * The second feeds a fixed salary response into the connector's test path.
 */
package com.evtelor.csod.sage.connector.cornerstone.adapter.rest;

import com.evtelor.csod.sage.connector.ConnectorService;
import com.evtelor.csod.sage.connector.ProcessService;
import com.evtelor.csod.sage.connector.ProcessType;
import com.evtelor.csod.sage.connector.sage.adapter.client.dto.EmployeeSalaryResponse;

import java.util.Date;

import org.springframework.context.annotation.Profile;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@Profile("local")
@RestController
public class TestController {

    private final ProcessService processService;
    private final ConnectorService connectorService;


    public TestController(ProcessService processService, ConnectorService connectorService) {
        this.processService = processService;
        this.connectorService = connectorService;
    }


    @GetMapping("/test/execute")
    private ResponseEntity<Void> launchProcess() {
        // When no launch has been recorded the date is null, and a fixed timestamp is used as the
        // starting point; otherwise the partial run resumes from the latest launch.
        final Date latestProcessLaunch = processService.getLatestProcessLaunchDate();
        if(latestProcessLaunch == null) {
            connectorService.execute(ProcessType.PARTIAL, new Date(1677003821000L));
        }else {
           connectorService.execute(ProcessType.PARTIAL, latestProcessLaunch);
        }
        return ResponseEntity.ok().build();
    }

    @GetMapping("/test/execute2")
    private ResponseEntity<Void> launchProcess2() {
        // The hard-coded salary figures are passed by position to the constructor, so their order
        // must match its parameter order.
        final EmployeeSalaryResponse responseSage = new EmployeeSalaryResponse(
                25000.0,
                5000.0,
                10000.0,
                2000.0,
                0.0,
                300.0,
                24000.0,
                1000.0,
                0.0,
                0.0
        );
        connectorService.test(21631,responseSage);
        return ResponseEntity.ok().build();
    }
}
