package kd.bos.algo;

import java.util.Iterator;
import java.util.List;

/**
 * Stand-in of the platform's data set: the rows of a query, read in full.
 */
public class DataSet implements AutoCloseable {
    private final Iterator<Row> rows;

    public DataSet(List<Row> rows) {
        this.rows = rows.iterator();
    }

    public boolean hasNext() {
        return rows.hasNext();
    }

    public Row next() {
        return rows.next();
    }

    @Override
    public void close() {
    }
}
