/*
 * Declares the HTTP calls made to one remote service: list and read employees, list employee
 * custom fields, organizational units and unit types, and patch one employee. Spring builds the
 * implementation at runtime, and each method sends one request and decodes the response into its
 * return type.
 */
package com.evtelor.csod.sage.connector.cornerstone.adapter.client;

import com.evtelor.csod.sage.connector.configuration.FeignClientConfiguration;
import com.evtelor.csod.sage.connector.cornerstone.adapter.client.configuration.CornerstoneFeignClientConfiguration;
import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.CustomFieldsResponse;
import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.EmployeeDataResponse;
import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.EmployeesResponse;
import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.OrganizationalUnitsResponse;
import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.TypesResponse;
import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.UpdateEmployeeDataRequest;

import feign.Headers;
import feign.Param;
import feign.QueryMap;
import feign.RequestLine;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The base URL is resolved from a property, and both listed configuration classes are applied to
 * this client.
 */
@FeignClient(name = "cornerstone", url = "${feign.client.config.cornerstone.url}",
        configuration = {CornerstoneFeignClientConfiguration.class, FeignClientConfiguration.class})
public interface CornerstoneClient {

    // Each map entry is sent as a query parameter; an empty map sends none.
    @RequestLine("GET /x/users/v2/employees")
    EmployeesResponse getAllEmployees(@QueryMap Map<String, String> options);

    // The id is substituted into the path segment.
    @RequestLine("GET /x/users/v2/employees/{id}")
    EmployeeDataResponse getEmployeeById(@Param("id") String id);

    @RequestLine("GET /x/users/v2/employees/custom-fields")
    CustomFieldsResponse getAllCustomFieldsTagsForEmployees(@QueryMap Map<String, String> options);

    @RequestLine("GET /x/organizations/v1/ous")
    OrganizationalUnitsResponse getAllOrganizationalUnits(@QueryMap Map<String, String> options);

    @RequestLine("GET /x/organizations/v1/types")
    TypesResponse getAllTypes(@QueryMap Map<String, String> options);

    // Takes an Integer id while the read takes a String; the body is sent with a JSON content type
    // and nothing is returned.
    @RequestLine("PATCH /x/users/v2/employees/{id}")
    @Headers("Content-Type: application/json")
    void updateEmployeeData(@Param("id") Integer id, @RequestBody UpdateEmployeeDataRequest body);
}
