/*
 * Implements the SageProvider port on top of the Sage Feign client. Employee creation converts
 * domain EmployeeData through Spring's ConversionService and posts the result. Salary lookup packs
 * its three arguments into a request object whose query map becomes the GET parameters.
 */
package com.evtelor.csod.sage.connector.sage.adapter;

import com.evtelor.csod.sage.connector.EmployeeData;
import com.evtelor.csod.sage.connector.SageProvider;
import com.evtelor.csod.sage.connector.sage.adapter.client.SageClient;
import com.evtelor.csod.sage.connector.sage.adapter.client.dto.CreateEmployeeRequest;
import com.evtelor.csod.sage.connector.sage.adapter.client.dto.CreateEmployeeResponse;
import com.evtelor.csod.sage.connector.sage.adapter.client.dto.EmployeeSalaryRequest;
import com.evtelor.csod.sage.connector.sage.adapter.client.dto.EmployeeSalaryResponse;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.convert.ConversionService;
import org.springframework.stereotype.Component;

@Component
public class SageAdapter implements SageProvider {

    Logger logger = LoggerFactory.getLogger(SageAdapter.class);

    private final SageClient sageClient;

    private final ConversionService conversionService;

    public SageAdapter(SageClient sageClient, ConversionService conversionService) {
        this.sageClient = sageClient;
        this.conversionService = conversionService;
    }

    @Override
    public CreateEmployeeResponse createEmployee(final EmployeeData employeeData) {
        // The create endpoint takes a list, so the single converted request is sent as a
        // one-element list.
        CreateEmployeeRequest request = conversionService.convert(employeeData, CreateEmployeeRequest.class);
        try {
            return sageClient.createEmployee(List.of(request));
        }catch (Exception e) {
            logger.error("Error creating employee", e);
            throw e;
        }
    }

    @Override
    public EmployeeSalaryResponse obtainEmployeeSalary(final Integer companyCode, final Integer employeeCode, final String startDate) {
        // startDate is passed through as the caller's string, unparsed; the request object exists
        // only to build the query map.
        EmployeeSalaryRequest employeeSalaryRequest = new EmployeeSalaryRequest(companyCode, employeeCode, startDate);
        return sageClient.employeeSalary(employeeSalaryRequest.queryMap());
    }
}
