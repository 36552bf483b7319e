package com.evtelor.csod.sage.connector;

import java.util.Date;
import java.util.UUID;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * Process.
 * One execution of the connector process, read back by ProcessRepository.
 */
@Entity
@Getter
@NoArgsConstructor
@AllArgsConstructor
public class Process {
    @Id
    private UUID id;

    private Date lastExecution;
}
