package kd.bos.db;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Scanner;

/**
 * Stand-in of the platform's database route: every route uses the one JDBC URL of the system
 * property db.url, by default an in-memory H2 database that lives as long as the JVM.
 */
public class DBRoute {
    private static final String SCHEMA = "/htm_schema.sql";
    private static boolean created;

    public DBRoute(String routeKey) {
    }

    /** A new connection. The first one creates the host tables and runs the product's schema. */
    public static synchronized Connection connect() throws SQLException {
        Connection conn = DriverManager.getConnection(System.getProperty("db.url", "jdbc:h2:mem:htm;DB_CLOSE_DELAY=-1"));
        if (!created) {
            try (Statement st = conn.createStatement();
                 InputStream in = DBRoute.class.getResourceAsStream(SCHEMA);
                 Scanner script = new Scanner(in, "UTF-8").useDelimiter(";")) {
                st.execute("create table if not exists t_bas_billparameter (fformid varchar(100), fdata varchar)");
                st.execute("create table if not exists t_wf_gebytearray (fid bigint primary key, fcontent varchar)");
                while (script.hasNext()) {
                    String sql = script.next().trim();
                    if (!sql.isEmpty()) {
                        st.execute(sql);
                    }
                }
            } catch (java.io.IOException e) {
                throw new SQLException(e);
            }
            created = true;
        }
        return conn;
    }
}
