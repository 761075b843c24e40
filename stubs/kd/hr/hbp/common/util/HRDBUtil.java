package kd.hr.hbp.common.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DBRoute;
import kd.bos.db.tx.TXHandle;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;

/**
 * Stand-in of the platform's database helper over JDBC, values bound as parameters. Inside an
 * open transaction the calls use its connection.
 */
public class HRDBUtil {

    private interface Work<T> {
        T apply(PreparedStatement ps) throws SQLException;
    }

    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql, Object[] params) {
        return run(sql, ps -> {
            bind(ps, params);
            List<Row> rows = new ArrayList<>();
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData meta = rs.getMetaData();
                while (rs.next()) {
                    Map<String, Object> values = new HashMap<>();
                    for (int i = 1; i <= meta.getColumnCount(); i++) {
                        values.put(meta.getColumnLabel(i).toLowerCase(), rs.getObject(i));
                    }
                    rows.add(new Row(values));
                }
            }
            return new DataSet(rows);
        });
    }

    public static void execute(DBRoute route, String sql, Object[] params) {
        run(sql, ps -> {
            bind(ps, params);
            return ps.executeUpdate();
        });
    }

    public static void executeBatch(DBRoute route, String sql, List<Object[]> paramsList) {
        run(sql, ps -> {
            for (Object[] params : paramsList) {
                bind(ps, params);
                ps.addBatch();
            }
            return ps.executeBatch();
        });
    }

    private static void bind(PreparedStatement ps, Object[] params) throws SQLException {
        for (int i = 0; params != null && i < params.length; i++) {
            ps.setObject(i + 1, params[i]);
        }
    }

    private static <T> T run(String sql, Work<T> work) {
        TXHandle tx = TXHandle.current();
        try {
            // The route is ignored here and every call connects through DBRoute.connect(), unlike
            // the platform, where the route chooses which database the SQL runs on.
            Connection conn = tx != null ? tx.getConnection() : DBRoute.connect();
            try (PreparedStatement ps = conn.prepareStatement(sql)) {
                return work.apply(ps);
            } finally {
                if (tx == null) {
                    conn.close();
                }
            }
        } catch (SQLException e) {
            throw new KDException(e, BosErrorCode.sQL, e.getMessage());
        }
    }
}
