/*
 * Stores process launch records and reads back the most recent launch date. Because the class is
 * annotated Transactional, each public method runs inside a transaction.
 */
package com.evtelor.csod.sage.connector;

import java.util.Date;
import java.util.UUID;

import javax.transaction.Transactional;

import org.springframework.stereotype.Service;

/**
 * ProcessService
 */
@Service
@Transactional
public class ProcessService {
    private final ProcessRepository processRepository;

    public ProcessService(ProcessRepository processRepository) {
        this.processRepository = processRepository;
    }

    public void addDateProcess(final UUID uuid, final Date date) {
        // Each call saves a new record built from the given id and date.
        Process process = new Process(uuid, date);
        this.processRepository.save(process);
    }

    public Date getLatestProcessLaunchDate() {
        return this.processRepository.lastExecution();
    }

}
