package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;

import kd.bos.db.DBRoute;

/**
 * Stand-in of an open transaction: while it is open, the database calls of its thread share its
 * connection; close commits, or rolls back after markRollback.
 */
public class TXHandle implements AutoCloseable {
    private static final ThreadLocal<TXHandle> CURRENT = new ThreadLocal<>();
    private final Connection connection;
    private boolean rollback;

    TXHandle() {
        try {
            connection = DBRoute.connect();
            connection.setAutoCommit(false);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        CURRENT.set(this);
    }

    /** The open transaction of this thread, or null. */
    public static TXHandle current() {
        return CURRENT.get();
    }

    public Connection getConnection() {
        return connection;
    }

    public void markRollback() {
        rollback = true;
    }

    @Override
    public void close() {
        CURRENT.remove();
        try {
            if (rollback) {
                connection.rollback();
            } else {
                connection.commit();
            }
            connection.close();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
