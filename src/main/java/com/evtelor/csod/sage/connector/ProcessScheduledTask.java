/*
 * Runs the connector on the cron schedule set by the cron.expression property. Each run reads the
 * latest stored launch date from ProcessService, or uses the current time when none exists, and
 * always runs a PARTIAL process. Afterwards it stores a new process record under a random UUID.
 * The date stored is three days before the run's current time, not the time of the run itself.
 */
package com.evtelor.csod.sage.connector;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.UUID;

import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * ProcessScheduledTask
 */
@Service
@EnableScheduling
public class ProcessScheduledTask {

    private final ProcessService processService;
    private final ConnectorService connectorService;

    public ProcessScheduledTask(ProcessService processService, ConnectorService connectorService) {
        this.processService = processService;
        this.connectorService = connectorService;
    }

    @Scheduled(cron = "${cron.expression}")
    public void run() {

        final Date latestProcessLaunch = this.processService.getLatestProcessLaunchDate();

        // With no launch stored yet, execute receives the current instant, because execute cannot
        // take null.
        if (latestProcessLaunch == null) {
            final LocalDateTime now = LocalDateTime.now();
            final ZonedDateTime zdt = ZonedDateTime.of(now, ZoneId.systemDefault());
            // Converting the local time through the system default zone gives the current instant
            // in epoch milliseconds.
            final long date = zdt.toInstant().toEpochMilli();

            this.connectorService.execute(ProcessType.PARTIAL, new Date(date));
        }else {
            this.connectorService.execute(ProcessType.PARTIAL, latestProcessLaunch);
        }

        // The three days are subtracted from local wall-clock time before it is converted to an
        // instant.
        final LocalDateTime nowLessThreeDays = LocalDateTime.now().minusDays(3);
        final ZonedDateTime zdtLessThreeDays = ZonedDateTime.of(nowLessThreeDays, ZoneId.systemDefault());
        final long dateLessThreeDays = zdtLessThreeDays.toInstant().toEpochMilli();

        this.processService.addDateProcess(UUID.randomUUID(), new Date(dateLessThreeDays));
    }
}
