/*
 * Binds one page of a JSON type listing via Jackson: a continuation token plus types, each an id
 * and a name.
 */
package com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.validation.constraints.NotBlank;

public record TypesResponse(
        @NotBlank @JsonProperty("nextpagetoken") String nextPageToken,
        @NotBlank @JsonProperty("data") List<Type> types) {

    public record Type(@NotBlank @JsonProperty("id") String id, @NotBlank @JsonProperty("name") String name) {
    }

}
