/*
 * Binds one page of a JSON employee listing via Jackson: a continuation token plus employees, each
 * with an id and metadata.
 */
package com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.validation.constraints.NotBlank;

public record EmployeesResponse(
        @NotBlank @JsonProperty("nextpagetoken") String nextPageToken,
        @NotBlank @JsonProperty("data") List<Employee> employees) {

    public record Employee(@NotBlank @JsonProperty("id") String id,
                           @JsonProperty("employeeMetaData") MetaData metaData ) {}
    /**
     * The modified date stays as the raw JSON string and is not parsed here.
     */
    public record MetaData(@JsonProperty("modifiedDate") String modifiedDate) {}

}
