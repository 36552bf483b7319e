/*
 * Bundles one employee's record with custom-field, type and organizational-unit lists and two
 * approver strings into one immutable value passed as a single argument.
 */
package com.evtelor.csod.sage.connector.cornerstone.adapter;

import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.CustomFieldsResponse;
import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.EmployeeDataResponse;
import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.OrganizationalUnitsResponse;
import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.TypesResponse;

import java.util.List;

/**
 * Components are stored as passed, with no null checks or list copies.
 */
public record EmployeeDataTransform(
        EmployeeDataResponse.EmployeeData employeeData,
        List<CustomFieldsResponse.CustomField> customFields,
        List<TypesResponse.Type> types,
        List<OrganizationalUnitsResponse.OrganizationalUnit> organizationalUnits,
        String approverNif,
        String emailApprover
) {
}
