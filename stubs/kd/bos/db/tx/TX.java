package kd.bos.db.tx;

/**
 * Stand-in of the platform's transactions: one JDBC transaction per thread.
 */
public class TX {
    public static TXHandle required() {
        return new TXHandle();
    }
}
