package com.evtelor.csod.sage.connector;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * SageReconsumedRepository
 */
public interface SageReconsumedRepository extends JpaRepository<SageReconsumed, String> {
}
