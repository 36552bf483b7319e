/*
 * Declares the operations the connector needs from Cornerstone: listing employees, custom fields,
 * organizational units and types, reading one employee's data, and writing a salary taken from
 * Sage back to an employee. Implementations decide how each call reaches Cornerstone.
 */
package com.evtelor.csod.sage.connector;

import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.CustomFieldsResponse;
import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.EmployeeDataResponse;
import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.EmployeesResponse;
import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.OrganizationalUnitsResponse;
import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.TypesResponse;
import com.evtelor.csod.sage.connector.sage.adapter.client.dto.EmployeeSalaryResponse;

import java.util.Date;
import java.util.List;

/**
 * Cornerstone Provider.
 * This interface is responsable to return info of the application CornerStone.
 */
public interface CornerstoneProvider {
    /**
     * Takes the kind of run and the previous run's launch date; how they affect the returned list
     * is left to the implementation.
     */
    List<EmployeesResponse.Employee> obtainAllEmployees(final ProcessType processType, Date latestProcessLaunch);

    List<CustomFieldsResponse.CustomField> obtainAllCustomFieldsForEmployee();

    List<OrganizationalUnitsResponse.OrganizationalUnit> obtainAllOrganizationalUnit();

    List<TypesResponse.Type> obtainAllType();

    /**
     * The three lists have the element types returned by the three list methods above, so a caller
     * can fetch them once and reuse them for every employee.
     */
    EmployeeData infoByEmployeeData(final String employeeId, final List<CustomFieldsResponse.CustomField> customFields, final List<TypesResponse.Type> types, final List<OrganizationalUnitsResponse.OrganizationalUnit> organizationalUnits);

    EmployeeDataResponse.EmployeeData infoById(final String id);

    /**
     * The employee is identified by an Integer code here, whereas infoById takes a String id.
     */
    void updateEmployeeSalary(final Integer employeeCode, final EmployeeSalaryResponse sageData);
}
