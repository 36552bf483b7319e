/*
 * Copies employee data from Cornerstone into Sage, then writes each new employee's Sage salary
 * back to Cornerstone. execute fetches the employees for the given process type and launch date,
 * plus the custom fields, organizational units and types, once per run. It then hands them to
 * loadDatas, which builds an EmployeeData for each employee and creates it in Sage. A Sage failure
 * is sent through LogProvider to the employee's approver. When a salary cannot be read from Sage,
 * or cannot be written to Cornerstone, a SageReconsumed row is stored. reconsumingPreviousData
 * then retries those rows, including any stored earlier in the same run, since it runs after
 * loadDatas.
 */
package com.evtelor.csod.sage.connector;

import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.CustomFieldsResponse;
import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.EmployeesResponse;
import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.OrganizationalUnitsResponse;
import com.evtelor.csod.sage.connector.cornerstone.adapter.client.dto.TypesResponse;
import com.evtelor.csod.sage.connector.sage.adapter.client.dto.CreateEmployeeResponse;
import com.evtelor.csod.sage.connector.sage.adapter.client.dto.EmployeeSalaryResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.NestedExceptionUtils;
import org.springframework.stereotype.Service;

/**
 * ConnectorService.
 * This class have the responsability for call two providers and do the connector process.
 * A provider get the information of Cornerstone server and another provider set the information in Sage server.
 */
@Service
public class ConnectorService {
    Logger logger = LoggerFactory.getLogger(ConnectorService.class);

    public final CornerstoneProvider cornerstoneProvider;

    public final SageProvider sageProvider;

    private final SageReconsumedRepository sageReconsumedRepository;

    private final LogProvider logProvider;

    public ConnectorService(CornerstoneProvider cornerstoneProvider, SageProvider sageProvider, SageReconsumedRepository sageReconsumedRepository, LogProvider logProvider) {
        this.cornerstoneProvider = cornerstoneProvider;
        this.sageProvider = sageProvider;
        this.sageReconsumedRepository = sageReconsumedRepository;
        this.logProvider = logProvider;
    }

    /**
     * This method is the responsable for all the connector process.
     *
     */
    public void execute(final ProcessType processType, final Date latestProcessLaunch) {
        logger.info("***************************************");
        // latestProcessLaunch is dereferenced here, so it must not be null; the scheduled task
        // passes the current time when no launch date is stored.
        logger.info(("*********".concat(latestProcessLaunch.toString())).concat("*********"));
        logger.info("***************************************");

        // The four lookups run once, before the employee loop, and the same lists are reused for
        // every employee.
        final List<EmployeesResponse.Employee> employees = this.cornerstoneProvider.obtainAllEmployees(processType, latestProcessLaunch);
        final List<CustomFieldsResponse.CustomField> customFields = this.cornerstoneProvider.obtainAllCustomFieldsForEmployee();
        final List<OrganizationalUnitsResponse.OrganizationalUnit> organizationalUnits = this.cornerstoneProvider.obtainAllOrganizationalUnit();
        final List<TypesResponse.Type> types = this.cornerstoneProvider.obtainAllType();

        logger.info("***************************************");
        logger.info(("*********".concat("obtains all master data")).concat("*********"));
        logger.info("***************************************");

        this.loadDatas(employees, customFields, organizationalUnits, types);

        this.reconsumingPreviousData();
    }

    private void loadDatas(final List<EmployeesResponse.Employee> employees, final List<CustomFieldsResponse.CustomField> customFields, final List<OrganizationalUnitsResponse.OrganizationalUnit> organizationalUnits, final List<TypesResponse.Type> types) {
        employees.forEach(employee -> {
            logger.info("-------------------------------------------------------------------------");
            logger.info(("*********".concat("for the employee with id ").concat(employee.id())).concat(" *********"));
            logger.info("***************************************");

            // A null result skips the employee entirely, with no Sage call, no error log and no
            // retry row.
            final EmployeeData employeeData = this.cornerstoneProvider.infoByEmployeeData(employee.id(), customFields, types, organizationalUnits);

            logger.info("***************************************");
            logger.info(("*********".concat("transformed data to domain object and calls Sage")).concat(" *********"));
            logger.info("***************************************");

            if (employeeData != null) {
                final CreateEmployeeResponse sageState = this.sageProvider.createEmployee(employeeData);

                // Only a negative code counts as a failure: code -1 sends an error log, while 0 or
                // any positive code goes on to the salary step.
                if (sageState.code() < 0) {
                    logger.info("***************************************");
                    logger.info(("*********".concat("an email is sent with the following error ").concat(sageState.state())).concat(" *********"));
                    logger.info("***************************************");

                    // The error is addressed to the approver's email from EmployeeData, not to a
                    // fixed recipient.
                    this.sendLogError(sageState, employeeData.getEmailApprover());
                } else {
                    logger.info("***************************************");
                    logger.info(("*********".concat("the data has been entered correctly in Sage")).concat(" *********"));
                    logger.info("***************************************");

                    this.loadDataInCornerstone(employeeData);
                }
            }
        });
    }

    private void loadDataInCornerstone(final EmployeeData employeeData) {
        // Today's date is taken once, as yyyy-MM-dd, so that the Sage query and any stored retry
        // row use the same string; a later retry then asks Sage for this date, not the retry day's
        // date.
        final String dateNow = this.dateNow();
        final EmployeeSalaryResponse sageData = this.sageProvider.obtainEmployeeSalary(employeeData.getCompanyCode(), employeeData.getEmployeeCode(), dateNow);

        if (sageData == null) {
            logger.info("***************************************");
            logger.info(("*********".concat("it does not get the employee's salary data from Sage")).concat(" *********"));
            logger.info("***************************************");

            // A missing salary is queued for retry instead of failing the run, so the loop
            // continues with the next employee.
            this.sageReconsumedRepository.save(new SageReconsumed(employeeData.getCompanyCode(), employeeData.getEmployeeCode(), dateNow));
        } else {
            try {

                logger.info("***************************************");
                logger.info(("*********".concat("it get the employee's salary data from Sage")).concat(" *********"));
                logger.info("***************************************");

                this.cornerstoneProvider.updateEmployeeSalary(employeeData.getEmployeeCode(), sageData);
            } catch (RuntimeException e) {
                logger.info("***************************************");
                logger.info(("*********".concat("error when saving data to CSOD with error ").concat(NestedExceptionUtils.getMostSpecificCause(e).toString())).concat(" *********"));
                logger.info("***************************************");

                this.sageReconsumedRepository.save(new SageReconsumed(employeeData.getCompanyCode(), employeeData.getEmployeeCode(), dateNow));
            }
        }
    }

    /**
     * Writes the given salary straight to Cornerstone, with no Sage call and no retry row if the
     * update throws.
     */
    public void test(Integer id, EmployeeSalaryResponse sageData) {
        cornerstoneProvider.updateEmployeeSalary(id, sageData);
    }

    private void sendLogError(final CreateEmployeeResponse sageState, final String sendToAddress) {
        // The numeric Sage code becomes the log code as a string, and the Sage state text becomes
        // the message.
        final Log log = new Log.Builder()
                .withCode(sageState.code().toString())
                .withMessage(sageState.state())
                .withSendToAddress(sendToAddress)
                .build();

        this.logProvider.sendingLogs(log);
    }

    private void reconsumingPreviousData() {
        // Every stored retry row is processed on each run, whatever its age.
        this.sageReconsumedRepository.findAll().forEach(sageReconsumed -> {
            logger.info("***************************************");
            logger.info(("*********".concat("sage is called again to obtain the salary data for the user with cornerstone id ").concat(String.valueOf(sageReconsumed.getEmployeeCode()))).concat(" *********"));
            logger.info("***************************************");

            // The stored entry date is used, so Sage is asked for the date of the first attempt.
            final EmployeeSalaryResponse sageData = this.sageProvider.obtainEmployeeSalary(sageReconsumed.getCompanyCode(), sageReconsumed.getEmployeeCode(), sageReconsumed.getEntryDate());

            if (sageData != null) {
                try {

                    logger.info("***************************************");
                    logger.info(("*********".concat("it get the employee's salary data from Sage")).concat(" *********"));
                    logger.info("***************************************");

                    cornerstoneProvider.updateEmployeeSalary(sageReconsumed.getEmployeeCode(), sageData);

                    // A row is deleted only after the Cornerstone update succeeds; a
                    // RuntimeException is swallowed without logging, and a null salary also keeps
                    // the row for the next launch.
                    this.sageReconsumedRepository.delete(sageReconsumed);
                } catch (RuntimeException ignored) {
                }
            } else {
                logger.info("***************************************");
                logger.info(("*********".concat("will try again the next time the process is launched")).concat(" *********"));
                logger.info("***************************************");
            }
        });


    }

    /**
     * Formats the current time in the JVM's default time zone as a four-digit year, month and day
     * separated by hyphens, with a new formatter on each call.
     */
    private String dateNow() {
        final String pattern = "yyyy-MM-dd";
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

        return simpleDateFormat.format(new Date());
    }

}
