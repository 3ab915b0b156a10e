package com.lormebex.data.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.database.H2Connector;

/**
 * JDBC helpers of the DAO implementations. Every call works on the connection of the safe that is open
 * at the time of the call; SQLExceptions are wrapped in ThoughtDataException.
 */
abstract class AbstractDao {

    interface RowMapper<T> {
        T map(ResultSet rs) throws SQLException;
    }

    protected Connection connection() {
        return H2Connector.getInstance().getConnection();
    }

    protected <T> List<T> queryList(String sql, RowMapper<T> mapper, Object... params) {
        try (PreparedStatement statement = prepare(sql, false, params); ResultSet rs = statement.executeQuery()) {
            List<T> result = new ArrayList<T>();
            while (rs.next()) {
                result.add(mapper.map(rs));
            }
            return result;
        } catch (SQLException e) {
            throw new ThoughtDataException("Query failed: " + sql, e);
        }
    }

    /**
     * @return the first row, or null if there is none
     */
    protected <T> T querySingle(String sql, RowMapper<T> mapper, Object... params) {
        try (PreparedStatement statement = prepare(sql, false, params); ResultSet rs = statement.executeQuery()) {
            return rs.next() ? mapper.map(rs) : null;
        } catch (SQLException e) {
            throw new ThoughtDataException("Query failed: " + sql, e);
        }
    }

    /**
     * @return the number in the first column of the first row, 0 if there is none or it is NULL
     */
    protected long queryLong(String sql, Object... params) {
        Long value = querySingle(sql, rs -> rs.getLong(1), params);
        return value == null ? 0 : value.longValue();
    }

    /**
     * @return the number of changed rows
     */
    protected int executeUpdate(String sql, Object... params) {
        try (PreparedStatement statement = prepare(sql, false, params)) {
            return statement.executeUpdate();
        } catch (SQLException e) {
            throw new ThoughtDataException("Update failed: " + sql, e);
        }
    }

    /**
     * @return the generated key of the inserted row
     */
    protected long executeInsert(String sql, Object... params) {
        try (PreparedStatement statement = prepare(sql, true, params)) {
            statement.executeUpdate();
            try (ResultSet keys = statement.getGeneratedKeys()) {
                if (!keys.next()) {
                    throw new ThoughtDataException("No key generated: " + sql);
                }
                return keys.getLong(1);
            }
        } catch (SQLException e) {
            throw new ThoughtDataException("Insert failed: " + sql, e);
        }
    }

    private PreparedStatement prepare(String sql, boolean generatedKeys, Object... params) throws SQLException {
        PreparedStatement statement = generatedKeys
                ? connection().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)
                : connection().prepareStatement(sql);
        try {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
        } catch (SQLException e) {
            statement.close();
            throw e;
        }
        return statement;
    }

    /**
     * @return the Long value of the column, null for SQL NULL
     */
    protected static Long getLong(ResultSet rs, String column) throws SQLException {
        long value = rs.getLong(column);
        return rs.wasNull() ? null : Long.valueOf(value);
    }
}
