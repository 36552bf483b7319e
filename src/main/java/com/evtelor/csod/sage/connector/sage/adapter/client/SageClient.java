/*
 * Declarative Feign client for the Sage HTTP API. Its base URL comes from the
 * feign.client.config.sage.url property and its request handling from the two listed configuration
 * classes. Paths are given in Feign RequestLine form.
 */
package com.evtelor.csod.sage.connector.sage.adapter.client;

import com.evtelor.csod.sage.connector.configuration.FeignClientConfiguration;
import com.evtelor.csod.sage.connector.sage.adapter.client.configuration.SageFeignClientConfiguration;
import com.evtelor.csod.sage.connector.sage.adapter.client.dto.CreateEmployeeRequest;
import com.evtelor.csod.sage.connector.sage.adapter.client.dto.CreateEmployeeResponse;
import com.evtelor.csod.sage.connector.sage.adapter.client.dto.EmployeeSalaryResponse;

import feign.Headers;
import feign.QueryMap;
import feign.RequestLine;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(contextId = "sage-client",
             name = "sage",
             url = "${feign.client.config.sage.url}",
             configuration = {SageFeignClientConfiguration.class, FeignClientConfiguration.class})
public interface SageClient {

    // Each entry of the map is sent as one query parameter of the GET request.
    @RequestLine("GET /empleados/salario")
    EmployeeSalaryResponse employeeSalary(@QueryMap Map<String, String> request);


    // The employee list is serialized as a JSON array body.
    @RequestLine("POST /empleados/alta")
    @Headers("Content-Type: application/json")
    CreateEmployeeResponse createEmployee(@RequestBody final List<CreateEmployeeRequest> request);
}
