package com.evtelor.csod.sage.connector;

import com.evtelor.csod.sage.connector.sage.adapter.client.dto.CreateEmployeeResponse;
import com.evtelor.csod.sage.connector.sage.adapter.client.dto.EmployeeSalaryResponse;

/**
 * Sage Provider.
 * This interface is responsable to return info of the application SAGE.
 */
public interface SageProvider {
    CreateEmployeeResponse createEmployee(final EmployeeData employeeData);

    EmployeeSalaryResponse obtainEmployeeSalary(final Integer companyCode, final Integer employeeCode, final String date);
}
