/*
 * Integration tests against a PostgreSQL database whose URL and credentials come from system
 * properties. Each test gets a JDBC-backed sequence service from the factory for a given name and
 * checks id counting, connection cleanup after a failed call, and argument checks.
 */
package com.bw.sequence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

class SequenceServiceTest {

	private static final String URL = System.getProperty("database.url");
	private static final String USER = System.getProperty("database.user");
	private static final String PASSWORD = System.getProperty("database.password");

	/**
	 * Builds a new factory for each call, and the name decides which counter the service uses.
	 */
	private SequenceService service(String name) {
		return SequenceServiceFactory.getInstance(new ConnectionBuilder(URL, USER, PASSWORD, name))
				.getSequenceService(SequenceServiceFactory.ServiceSource.JDBC);
	}

	@Test
	void getNextIdCountsUpPerName() throws Exception {
		// The nanoTime suffix gives each run a fresh name, so the first id is 1 instead of
		// carrying on from an earlier run.
		String name = "ids_" + System.nanoTime();
		SequenceService service = service(name);
		assertEquals(1L, service.getNextId());
		assertEquals(2L, service.getNextId());
		assertEquals(1L, service(name + "_other").getNextId());
	}

	@Test
	void failedCallsCloseTheirConnections() throws Exception {
		try (Connection connection = DriverManager.getConnection(URL, USER, PASSWORD)) {
			// The count includes this checking connection itself, so it cancels out between the
			// before and after readings.
			long before = openConnections(connection);
			// "order" is a reserved word, so both the CREATE TABLE and the INSERT fail
			assertThrows(SQLException.class, () -> service("order").getNextId());
			assertEquals(before, openConnections(connection));
		}
	}

	private static long openConnections(Connection connection) throws Exception {
		Thread.sleep(500); // a closed connection's backend leaves pg_stat_activity just after close returns
		try (ResultSet rows = connection.createStatement().executeQuery("SELECT count(*) FROM pg_stat_activity WHERE backend_type = 'client backend'")) {
			rows.next();
			return rows.getLong(1);
		}
	}

	@Test
	void checkedMistakesThrow() {
		// An empty password is rejected, not only a null one.
		assertThrows(IllegalArgumentException.class, () -> new ConnectionBuilder(URL, USER, "", "ids"));
		assertThrows(IllegalArgumentException.class, () -> new ConnectionBuilder(URL, null, PASSWORD, "ids"));
		assertThrows(IllegalArgumentException.class, () -> SequenceServiceFactory.getInstance(null));
		SequenceServiceFactory factory = SequenceServiceFactory.getInstance(new ConnectionBuilder(URL, USER, PASSWORD, "ids"));
		assertThrows(IllegalArgumentException.class, () -> factory.getSequenceService(null));
	}
}
