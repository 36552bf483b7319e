/*
 * Holds the company, employee and start date that identify one salary lookup, and turns them into
 * request query parameters.
 */
package com.evtelor.csod.sage.connector.sage.adapter.client.dto;

import java.util.Map;

public record EmployeeSalaryRequest(Integer companyCode, Integer employeeCode,
                String startDate) {
        /**
         * Builds an immutable map, so a null field throws instead of sending an empty parameter,
         * because toString on a null code and Map.of both reject nulls.
         */
        public Map<String, String> queryMap() {
                return Map.of(
                                "CodigoEmpresa", companyCode.toString(),
                                "CodigoEmpleado", employeeCode.toString(),
                                "FechaAlta", startDate);
        }
}
