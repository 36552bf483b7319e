/*
 * Binds one page of a JSON organizational-unit listing via Jackson: a continuation token plus
 * units with an id, name, external id and numeric type id.
 */
package com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.validation.constraints.NotBlank;

public record OrganizationalUnitsResponse(
        @NotBlank @JsonProperty("nextPageToken") String nextPageToken,
        @NotBlank @JsonProperty("data") List<OrganizationalUnit> organizationalUnits) {

    public record OrganizationalUnit(
            @NotBlank @JsonProperty("id") String id,
            @NotBlank @JsonProperty("name") String name,
            @NotBlank @JsonProperty("externalId") String externalId,
            @NotBlank @JsonProperty("typeId") Integer typeId) {
    }

}
