package com.bw.sequence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class SequenceServiceTest {

	private static final String URL = System.getProperty("database.url");
	private static final String USER = System.getProperty("database.user");
	private static final String PASSWORD = System.getProperty("database.password");

	private SequenceService service(String name) {
		return SequenceServiceFactory.getInstance(new ConnectionBuilder(URL, USER, PASSWORD, name))
				.getSequenceService(SequenceServiceFactory.ServiceSource.JDBC);
	}

	@Test
	void getNextIdCountsUpPerName() throws Exception {
		String name = "ids_" + System.nanoTime();
		SequenceService service = service(name);
		assertEquals(1L, service.getNextId());
		assertEquals(2L, service.getNextId());
		assertEquals(1L, service(name + "_other").getNextId());
	}

	@Test
	void checkedMistakesThrow() {
		assertThrows(IllegalArgumentException.class, () -> new ConnectionBuilder(URL, USER, "", "ids"));
		assertThrows(IllegalArgumentException.class, () -> new ConnectionBuilder(URL, null, PASSWORD, "ids"));
		assertThrows(IllegalArgumentException.class, () -> SequenceServiceFactory.getInstance(null));
		SequenceServiceFactory factory = SequenceServiceFactory.getInstance(new ConnectionBuilder(URL, USER, PASSWORD, "ids"));
		assertThrows(IllegalArgumentException.class, () -> factory.getSequenceService(null));
	}
}
