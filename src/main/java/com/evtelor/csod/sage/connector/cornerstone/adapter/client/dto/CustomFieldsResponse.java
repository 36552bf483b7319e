/*
 * Binds one page of a custom-field listing from JSON: the "nextpagetoken" value plus the "data"
 * array, where each field carries its selectable options.
 */
package com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.validation.constraints.NotBlank;

public record CustomFieldsResponse(@NotBlank @JsonProperty("nextpagetoken") String nextPageToken,
                                   @NotBlank @JsonProperty("data") List<CustomField> customFields) {

    public record CustomField(@NotBlank @JsonProperty("id") String id,
                              @NotBlank @JsonProperty("name") String name,
                              @NotBlank @JsonProperty("options") List<Options> options) {
    }

    public record Options(@NotBlank @JsonProperty("id") String id,
                          @NotBlank @JsonProperty("title") String name) {
    }

}
