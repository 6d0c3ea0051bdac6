/*
 * Keeps one validated ConnectionBuilder and hands out sequence services for a requested source;
 * JDBC is the only source, and each call builds a new service sharing that builder.
 */
package com.bw.sequence;

public class SequenceServiceFactory {

	ConnectionBuilder builder;

	private SequenceServiceFactory(ConnectionBuilder builder) {
		if (builder == null) {
			throw new IllegalArgumentException("Builder cannot be null");
		}
		this.builder = builder;
	}

	public static SequenceServiceFactory getInstance(ConnectionBuilder builder) throws IllegalArgumentException {
		return new SequenceServiceFactory(builder);

	}

	public SequenceService getSequenceService(ServiceSource serviceSource) {
		if (serviceSource == ServiceSource.JDBC) {
			return new JDBCSequenceService(builder);
		} else {
			// A null source also ends up here.
			throw new IllegalArgumentException("Service source unknown");
		}
	}

	public enum ServiceSource {
		JDBC
	}
}
