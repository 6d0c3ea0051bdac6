/*
 * Contract for fetching the next numeric id, which may fail with SQLException.
 */
package com.bw.sequence;

import java.sql.SQLException;

public interface SequenceService {

	Long getNextId() throws SQLException;
}
