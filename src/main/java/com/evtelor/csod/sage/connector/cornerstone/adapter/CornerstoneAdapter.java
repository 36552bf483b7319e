/*
 * Gathers Cornerstone employees, custom field tags, organizational units and types by repeatedly
 * calling the client and following each response's nextPageToken until it is null. It also builds
 * a converted EmployeeData for one employee together with that employee's approver, and writes
 * Sage salary figures back to an employee as custom field values. For employees, a PARTIAL run
 * filters by the last launch day in two passes: first on modifiedDate, then on createdDate, and
 * the second pass keeps only records without a modified date. Both passes append to one shared
 * list, so modified records come first in the result.
 */
package com.evtelor.csod.sage.connector.cornerstone.adapter;

import com.evtelor.csod.sage.connector.CornerstoneProvider;
import com.evtelor.csod.sage.connector.EmployeeData;
import com.evtelor.csod.sage.connector.ProcessType;
import com.evtelor.csod.sage.connector.configuration.CustomFields;
import com.evtelor.csod.sage.connector.cornerstone.adapter.client.CornerstoneClient;
import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.CustomFieldsResponse;
import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.EmployeeDataResponse;
import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.EmployeesResponse;
import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.OrganizationalUnitsResponse;
import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.TypesResponse;
import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.UpdateEmployeeDataRequest;
import com.evtelor.csod.sage.connector.sage.adapter.client.dto.EmployeeSalaryResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.core.convert.ConversionService;
import org.springframework.stereotype.Component;

@Component
public class CornerstoneAdapter implements CornerstoneProvider {


    /**
     * Every paging loop sends only this key with the token from the previous response, so
     * follow-up pages carry no date filter of their own. Each loop ends once a response returns a
     * null token.
     */
    protected static final String NEXT_PAGE_TOKEN_KEY = "nextPageToken";

    private final CornerstoneClient cornerstoneClient;
    private final ConversionService conversionService;
    /**
     * Supplies the configured custom field ids that createRequest pairs with the Sage salary
     * values.
     */
    private final CustomFields customFields;

    public CornerstoneAdapter(CornerstoneClient cornerstoneClient, ConversionService conversionService, CustomFields customFields) {
        this.cornerstoneClient = cornerstoneClient;
        this.conversionService = conversionService;
        this.customFields = customFields;
    }


    /**
     * The modified-date pass runs before the created-date pass, and the returned list keeps that
     * order. The launch date is read only when processType is PARTIAL.
     */
    @Override
    public List<EmployeesResponse.Employee> obtainAllEmployees(ProcessType processType, Date latestProcessLaunch) {
        var employees = new ArrayList<EmployeesResponse.Employee>();

        addingEmployeesByModifiedDate(processType, latestProcessLaunch, employees);

        addingEmployeesByCreatedDateAndModifiedDateNull(processType, latestProcessLaunch, employees);

        return employees;
    }

    /**
     * Appends to the caller's list instead of returning one. Only the first request carries the
     * date option; later requests send just the page token.
     */
    private void addingEmployeesByModifiedDate(ProcessType processType, Date latestProcessLaunch, ArrayList<EmployeesResponse.Employee> employees) {
        var optionsModified = addDateWhenIsPartial(processType, latestProcessLaunch, "modifiedDate");

        var response = cornerstoneClient.getAllEmployees(optionsModified);
        employees.addAll(response.employees());
        while (isNotNull(response.nextPageToken())) {
            response = cornerstoneClient.getAllEmployees(Map.of(NEXT_PAGE_TOKEN_KEY, response.nextPageToken()));
            employees.addAll(response.employees());
        }
    }

    /**
     * Skips any record that has a modifiedDate, on the first page and on every later page alike,
     * so those records are contributed only by the modified-date pass.
     */
    private void addingEmployeesByCreatedDateAndModifiedDateNull(ProcessType processType, Date latestProcessLaunch, ArrayList<EmployeesResponse.Employee> employees) {
        var optionsCreated = addDateWhenIsPartial(processType, latestProcessLaunch, "createdDate");

        var response = cornerstoneClient.getAllEmployees(optionsCreated);
        response.employees().forEach(employee -> {
            if (employee.metaData().modifiedDate() == null) {employees.add(employee);
            }});
        while (isNotNull(response.nextPageToken())) {
            response = cornerstoneClient.getAllEmployees(Map.of(NEXT_PAGE_TOKEN_KEY, response.nextPageToken()));
            response.employees().forEach(employee -> {
                if (employee.metaData().modifiedDate() == null) {employees.add(employee);
                }
            });
        }
    }

    /**
     * For PARTIAL, returns a single entry that maps the given field name to the launch date as
     * "yyyy-MM-dd" text, dropping the time of day. For example, field "createdDate" gives one
     * entry keyed "createdDate" whose value is that day's year-month-day string. Any other process
     * type returns an empty map, so the request is sent without a date filter.
     */
    private Map<String, String> addDateWhenIsPartial(ProcessType processType, Date latestProcessLaunch, String field) {
        if (ProcessType.PARTIAL.equals(processType)) {
            String pattern = "yyyy-MM-dd";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            String date = simpleDateFormat.format(latestProcessLaunch);
            return Map.of(field, date);
        }

        return Map.of();
    }

    /**
     * Asks for the first page with no options, then follows the page tokens, adding each page's
     * tags in the order received.
     */
    @Override
    public List<CustomFieldsResponse.CustomField> obtainAllCustomFieldsForEmployee() {
        var customFields = new ArrayList<CustomFieldsResponse.CustomField>();
        var response = cornerstoneClient.getAllCustomFieldsTagsForEmployees(Map.of());
        customFields.addAll(response.customFields());
        while (isNotNull(response.nextPageToken())) {
            response = cornerstoneClient.getAllCustomFieldsTagsForEmployees(Map.of(NEXT_PAGE_TOKEN_KEY, response.nextPageToken()));
            customFields.addAll(response.customFields());
        }
        return customFields;
    }

    /**
     * Uses the same paging pattern as the custom field tags: an unfiltered first request, then one
     * token-only request for each further page.
     */
    @Override
    public List<OrganizationalUnitsResponse.OrganizationalUnit> obtainAllOrganizationalUnit() {
        var organizationalUnits = new ArrayList<OrganizationalUnitsResponse.OrganizationalUnit>();
        var response = cornerstoneClient.getAllOrganizationalUnits(Map.of());
        organizationalUnits.addAll(response.organizationalUnits());
        while (isNotNull(response.nextPageToken())) {
            response = cornerstoneClient.getAllOrganizationalUnits(Map.of(NEXT_PAGE_TOKEN_KEY, response.nextPageToken()));
            organizationalUnits.addAll(response.organizationalUnits());
        }
        return organizationalUnits;
    }

    /**
     * Uses the same paging pattern, so the result holds the types from every page in page order.
     */
    @Override
    public List<TypesResponse.Type> obtainAllType() {
        var types = new ArrayList<TypesResponse.Type>();
        var response = cornerstoneClient.getAllTypes(Map.of());
        types.addAll(response.types());
        while (isNotNull(response.nextPageToken())) {
            response = cornerstoneClient.getAllTypes(Map.of(NEXT_PAGE_TOKEN_KEY, response.nextPageToken()));
            types.addAll(response.types());
        }
        return types;
    }

    /**
     * Makes two client calls: one for the employee, then one for the approver named by the
     * employee's approverId. Only the approver's NIF and primary email are taken into the
     * transform; the lists passed in are handed through unchanged.
     */
    @Override
    public EmployeeData infoByEmployeeData(String id, List<CustomFieldsResponse.CustomField> customFields, List<TypesResponse.Type> types, List<OrganizationalUnitsResponse.OrganizationalUnit> organizationalUnits) {
        var employeeInfo = cornerstoneClient.getEmployeeById(id);
        var approveInfo = cornerstoneClient.getEmployeeById(employeeInfo.employee().approverId());
        // custom field 102 of the approver holds the approver's NIF
        var approverNif = approveInfo.employee().customFields().stream()
                .filter(cf -> cf.id() == 102)
                .map(EmployeeDataResponse.CustomField::value)
                .findFirst().orElse("");
        var emailApprover = approveInfo.employee().primaryEmail();
        var employeeDataTransform = new EmployeeDataTransform(employeeInfo.employee(), customFields, types, organizationalUnits, approverNif, emailApprover);
        // The result comes from whichever converter the ConversionService has registered for
        // EmployeeDataTransform to EmployeeData.
        return conversionService.convert(employeeDataTransform, EmployeeData.class);
    }

    /**
     * Returns the raw client DTO, with no approver lookup and no conversion, unlike
     * infoByEmployeeData.
     */
    @Override
    public EmployeeDataResponse.EmployeeData infoById(String id) {
        return cornerstoneClient.getEmployeeById(id).employee();
    }

    @Override
    public void updateEmployeeSalary(Integer employeeId, EmployeeSalaryResponse sageData) {
        cornerstoneClient.updateEmployeeData(employeeId, createRequest(sageData));
    }

    /**
     * Builds ten pairs, each matching one configured field id from customFields with the matching
     * Sage value. The list keeps the declaration order, starting with the monthly annual gross
     * value and ending with the theoretical kind value.
     */
    private UpdateEmployeeDataRequest createRequest(EmployeeSalaryResponse sageData) {
        var annualGrossMonthly = new UpdateEmployeeDataRequest.CustomFields(customFields.getAnualBrutoMesD(), sageData.annualGrossMonthly());
        var annualGrossPayments = new UpdateEmployeeDataRequest.CustomFields(customFields.getAnualBrutoPagasD(),sageData.annualGrossPayments());
        var costCompany = new UpdateEmployeeDataRequest.CustomFields(customFields.getCosteEmpresa(), sageData.costCompany());
        var bonus = new UpdateEmployeeDataRequest.CustomFields(customFields.getBonus(), sageData.bonus());
        var kind = new UpdateEmployeeDataRequest.CustomFields(customFields.getEspecie(), sageData.kind());
        var commission = new UpdateEmployeeDataRequest.CustomFields(customFields.getComisiones(), sageData.commission());
        var annualTheoretical = new UpdateEmployeeDataRequest.CustomFields(customFields.getTeoricoAnual(), sageData.annualTheoretical());
        var bonusTheoretical = new UpdateEmployeeDataRequest.CustomFields(customFields.getTeoricoBonus(), sageData.bonusTheoretical());
        var commissionTheoretical = new UpdateEmployeeDataRequest.CustomFields(customFields.getTeoricoComisiones(), sageData.commissionTheoretical());
        var kindTheoretical = new UpdateEmployeeDataRequest.CustomFields(customFields.getTeoricoEspecie(), sageData.kindTheoretical());

        var customFieldsList = List.of(annualGrossMonthly, annualGrossPayments, costCompany, bonus, kind, commission,
                annualTheoretical, bonusTheoretical, commissionTheoretical, kindTheoretical);

        return new UpdateEmployeeDataRequest(customFieldsList, -5);
    }

    /**
     * Serves as the continue condition for every paging loop in this class.
     */
    private boolean isNotNull(String token) {
        return token != null;
    }

}
