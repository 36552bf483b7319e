/*
 * Request body for an employee-data update: a list of id/value custom fields plus a
 * reason-for-change id, serialized by Jackson under explicit JSON names, with Lombok supplying
 * accessors, both constructors and a builder.
 */
package com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class UpdateEmployeeDataRequest {

    @JsonProperty("customFields")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<CustomFields> customFields;

    /**
     * Being a primitive int, this field is never null, so NON_NULL cannot drop it; when it is
     * never set it is written as 0.
     */
    @JsonProperty("reasonForChangeId")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private int reasonForChangeId;

    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    @Builder
    public static class CustomFields {

        @JsonProperty("id")
        @JsonInclude(JsonInclude.Include.NON_NULL)
        private Integer id;

        @JsonProperty("value")
        @JsonInclude(JsonInclude.Include.NON_NULL)
        private Double value;
    }

}
