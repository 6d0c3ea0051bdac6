/*
 * Holds the database URL, user name, password and sequence table name that the JDBC sequence
 * service reads directly through package access; the constructor rejects null or empty values.
 */
package com.bw.sequence;

public class ConnectionBuilder {

	String databaseUrl;
	String databasePassword;
	String databaseUserName;

	String sequenceTableName;

	String sequenceIdentifyer;

	public ConnectionBuilder(String databaseUrl, String databaseUserName, String databasePassword, String sequenceTableName) {
		// Each of the four values must be non-null and non-empty, checked before any field is set.
		if (databaseUrl == null || databaseUrl.isEmpty() || databasePassword == null || databasePassword.isEmpty()
				|| databaseUserName == null || databaseUserName.isEmpty() || sequenceTableName == null
				|| sequenceTableName.isEmpty()) {
			throw new IllegalArgumentException("All fields must be provided");
		}
		this.databaseUrl = databaseUrl;
		this.databasePassword = databasePassword;
		this.databaseUserName = databaseUserName;
		this.sequenceTableName = sequenceTableName;
	}
}
