/*
 * Binds a single employee returned under a "data" key. Profile, contact, address, organizational
 * units, custom field values and metadata become nested records. Components keep their JSON key
 * names, except "id", which binds to userId.
 */
package com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.validation.constraints.NotBlank;

public record EmployeeDataResponse(@NotBlank @JsonProperty("data") EmployeeData employee) {

	public record EmployeeData(@JsonProperty("id") String userId,
	                           @JsonProperty("externalId") String externalId,
	                           @JsonProperty("userName") String userName,
	                           @JsonProperty("guid") String guid,
	                           @JsonProperty("firstName") String firstName,
	                           @JsonProperty("lastName") String lastName,
	                           @JsonProperty("prefix") String prefix,
	                           @JsonProperty("suffix") String suffix,
	                           @JsonProperty("managerId") String managerId,
	                           @JsonProperty("approverId") String approverId,
	                           @JsonProperty("primaryEmail") String primaryEmail,
	                           @JsonProperty("personalEmail") String personalEmail,
	                           @JsonProperty("homePhone") String homePhone,
	                           @JsonProperty("mobilePhone") String mobilePhone,
	                           @JsonProperty("workPhone") String workPhone,
	                           @JsonProperty("fax") String fax,
	                           @JsonProperty("address") Address address,
	                           @JsonProperty("ous") List<OU> ous,
	                           @JsonProperty("customFields") List<CustomField> customFields,
	                           @JsonProperty("employeeMetaData") EmployeeMetaData employeeMetaData) {
	}
	public record Address(@JsonProperty("country") String country,
	                      @JsonProperty("line1") String line1,
	                      @JsonProperty("line2") String line2,
	                      @JsonProperty("city") String city,
	                      @JsonProperty("state") String state,
	                      @JsonProperty("zipCode") String zipCode) {
	}

	/**
	 * Both values bind as Integer, unlike the String identifiers held in EmployeeData.
	 */
	public record OU(@JsonProperty("id") Integer id,
	                 @JsonProperty("typeId") Integer typeId) {}

	/**
	 * This nested CustomField holds an Integer id and a single value string, unlike
	 * CustomFieldsResponse.CustomField, which has a String id, a name and an options list.
	 */
	public record CustomField(@JsonProperty("id")Integer id,
	                          @JsonProperty("value") String value) {
	}

	/**
	 * createdDate is kept as the raw JSON string; no date parsing happens here.
	 */
	public record EmployeeMetaData(@JsonProperty("createdDate") String createdDate) {}
}
