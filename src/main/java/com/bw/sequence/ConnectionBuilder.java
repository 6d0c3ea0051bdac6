package com.bw.sequence;

public class ConnectionBuilder {

	String databaseUrl;
	String databasePassword;
	String datatbaseUserName;

	String sequenceTableName;

	String sequenceIdentifyer;

	public ConnectionBuilder(String databaseUrl, String datatbaseUserName, String databasePassword, String sequenceTableName) {
		if (databaseUrl == null || databaseUrl.isEmpty() || databasePassword == null || databasePassword.isEmpty()
				|| datatbaseUserName == null || datatbaseUserName.isEmpty() || sequenceTableName == null
				|| sequenceTableName.isEmpty()) {
			throw new IllegalArgumentException("All fields must be provided");
		}
		this.databaseUrl = databaseUrl;
		this.databasePassword = databasePassword;
		this.datatbaseUserName = datatbaseUserName;
		this.sequenceTableName = sequenceTableName;
	}
}
