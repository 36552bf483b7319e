/*
 * Runs the whole scheduled task against the support's default world and swaps one route per test
 * to check failure handling. A Sage rejection is mailed to the approver. A salary CSOD refuses is
 * kept in SageReconsumed. A salary Sage does not yet have is kept as well and asked for again on
 * later runs until it arrives. In each case the other employee is still processed.
 */
package com.evtelor.csod.sage.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMailUtil;

import java.time.LocalDate;

import okhttp3.mockwebserver.MockResponse;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ActiveProfiles;

@ActiveProfiles("local")
class MailAndPendingSalaryJobsTest extends ConnectorTestSupport {

    @Autowired
    ProcessScheduledTask processScheduledTask;

    @Test
    void sageRejectionIsMailedToTheApproverAndTheRunGoesOn() throws Exception {
        // Sage rejects only the first array element whose CodigoEmpleado is 1, so employee 2 is
        // still accepted.
        ROUTES.put("POST /empleados/alta", r -> json(body(r).get(0).get("CodigoEmpleado").asInt() == 1
                ? "{\"CodigoEstado\":-1,\"Estado\":\"Dni duplicado\"}" : "{\"CodigoEstado\":0,\"Estado\":\"OK\"}"));

        processScheduledTask.run();

        var mails = MAIL.getReceivedMessages();
        assertEquals(1, mails.length);
        // The recipient is the primary email of approver 100, the approver of every employee in
        // the default world.
        assertEquals("user100@evtelor.com", mails[0].getAllRecipients()[0].toString());
        assertEquals("connector@evtelor.com", mails[0].getFrom()[0].toString());
        // The body must be the Sage status code and its text separated by whitespace, nothing
        // else.
        assertTrue(GreenMailUtil.getBody(mails[0]).matches("(?s)-1\\s+Dni duplicado\\s*"));
        // The rejected employee is never patched, while employee 2 is patched once.
        assertTrue(requests("PATCH /x/users/v2/employees/1").isEmpty());
        assertEquals(1, requests("PATCH /x/users/v2/employees/2").size());
    }

    @Test
    void salaryCsodRefusesIsKeptForLaterRunsAndTheRunGoesOn() {
        // Only employee 1's salary patch fails, with a 400.
        ROUTES.put("PATCH /x/users/v2/employees/1", r -> new MockResponse().setResponseCode(400).setBody("invalid value"));

        processScheduledTask.run();

        assertEquals(1, requests("PATCH /x/users/v2/employees/2").size());
        var pending = sageReconsumedRepository.findAll();
        assertEquals(1, pending.size());
        assertEquals(1, pending.get(0).getEmployeeCode());
    }

    @Test
    void salarySageDoesNotHaveYetIsAskedForAgainOnLaterRuns() {
        // Sage answers 204 with no body for employee 2 only.
        ROUTES.put("GET /empleados/salario", r -> "2".equals(r.getRequestUrl().queryParameter("CodigoEmpleado"))
                ? new MockResponse().setResponseCode(204) : json(SALARY));

        processScheduledTask.run();

        var pending = sageReconsumedRepository.findAll();
        assertEquals(1, pending.size());
        assertEquals(1001, pending.get(0).getCompanyCode());
        assertEquals(2, pending.get(0).getEmployeeCode());
        // The stored entry date is today's date in ISO form, and it is sent back as FechaAlta when
        // the salary is retried.
        assertEquals(LocalDate.now().toString(), pending.get(0).getEntryDate());
        assertTrue(requests("PATCH /x/users/v2/employees/2").isEmpty());

        // With an empty listing, the second run can only reach employee 2 through the pending
        // entry. Sage still answers 204, so the entry stays and nothing is patched.
        route("GET /x/users/v2/employees", "{\"data\":[]}");
        processScheduledTask.run();
        assertEquals(1, sageReconsumedRepository.count());
        assertTrue(requests("PATCH /x/users/v2/employees/2").isEmpty());

        // Sage has the figures now, so the third run patches employee 2 and deletes the entry. Its
        // last salary request carries the stored date.
        route("GET /empleados/salario", SALARY);
        processScheduledTask.run();
        assertEquals(0, sageReconsumedRepository.count());
        assertEquals(1, requests("PATCH /x/users/v2/employees/2").size());
        var retried = requests("GET /empleados/salario");
        assertEquals(pending.get(0).getEntryDate(), retried.get(retried.size() - 1).getRequestUrl().queryParameter("FechaAlta"));
    }
}
