package com.evtelor.csod.sage.connector;

import java.util.Date;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * ProcessRepository.
 */
public interface ProcessRepository extends JpaRepository<Process, UUID> {

    //Obtain the most recent process execution date.
    @Query(
            value = "select p.last_execution from Process p order by p.last_execution desc LIMIT 1",
            nativeQuery = true)
    Date lastExecution();

}
