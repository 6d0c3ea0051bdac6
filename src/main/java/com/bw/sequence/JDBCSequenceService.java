/*
 * Issues identifiers by inserting a row stamped with the current time into the configured table
 * and returning the key the database generates for it. Before every insert it tries to create a
 * PostgreSQL sequence and a table whose id defaults to that sequence. Each step opens its own
 * connection through DriverManager with the builder's URL and credentials, so no connection is
 * held between calls.
 */
package com.bw.sequence;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;

class JDBCSequenceService implements SequenceService {

	/**
	 * "table_name" is replaced with the builder's table name at call time; the insert uses the
	 * name as given, while table creation lowercases it.
	 */
	private String SQL_STATEMENT = "INSERT INTO table_name (date_created) VALUES (?)";
	private ConnectionBuilder builder;

	@Override
	public Long getNextId() throws SQLException {
		Long generatedKey = 0l;
		try {
			// Creation runs on every call and its failures are only printed, so a missing table
			// surfaces later as an SQLException from the insert.
			createTableIfNotExist();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try (Connection connection = getConnection();
				PreparedStatement statement = connection.prepareStatement(SQL_STATEMENT.replaceAll("table_name", builder.sequenceTableName),
						Statement.RETURN_GENERATED_KEYS)) {
			// Only the timestamp is supplied; the id column is filled by its nextval default.
			statement.setTimestamp(1, new Timestamp(new Date().getTime()));
			int affectedRows = statement.executeUpdate();
			// Zero affected rows means no row and therefore no id was produced.
			if (affectedRows == 0) {
				throw new SQLException("Creating next sequence failed");
			}

			ResultSet generatedKeys = statement.getGeneratedKeys();
			// The first column of the first generated-key row is taken as the new id.
			if (generatedKeys.next()) {
				generatedKey = generatedKeys.getLong(1);
				generatedKeys.close();
				return generatedKey;
			} else {
				throw new SQLException("Creating next sequence failed no id gotten");
			}
		}
	}

	JDBCSequenceService(ConnectionBuilder builder) {
		this.builder = builder;
	}

	private Connection getConnection() throws SQLException {
		String databaseUrl = builder.databaseUrl;
		String userName = builder.databaseUserName;
		String password = builder.databasePassword;
		return DriverManager.getConnection(databaseUrl, userName, password);
	}

	private void createTableIfNotExist() throws SQLException {
		try (Connection connection = getConnection()) {
			// The PL/pgSQL block swallows duplicate_table, so repeated calls succeed once the
			// sequence exists; the table statement uses IF NOT EXISTS for the same reason.
			String sequenceCreationStatement = "DO $$ BEGIN CREATE SEQUENCE table_name_squence; EXCEPTION WHEN duplicate_table THEN END $$ LANGUAGE plpgsql;".replaceAll("table_name", builder.sequenceTableName.toLowerCase());
			String tableCreationStatement = "CREATE TABLE IF NOT EXISTS table_name (id bigint NOT NULL DEFAULT nextval('table_name_squence') primary key, date_created timestamp default null);".replaceAll("table_name", builder.sequenceTableName.toLowerCase());
			String alterTableStatement = "ALTER SEQUENCE table_name_sequence OWNED BY table_name.id;".replaceAll("table_name", builder.sequenceTableName.toLowerCase());
			// The sequence is created first because the table's id default calls nextval on it.
			try (PreparedStatement statement = connection.prepareStatement(sequenceCreationStatement)) {
				statement.execute();
			}
			try (PreparedStatement statement = connection.prepareStatement(tableCreationStatement)) {
				statement.execute();
			}
		}
	}

}
