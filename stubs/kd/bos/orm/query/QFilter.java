package kd.bos.orm.query;

import java.util.Collection;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Stand-in of the platform's query filter: "in", "=", ">=" and "<=" on one property. A property
 * holding a DynamicObject compares by its "id".
 */
public class QFilter {
    private final String property;
    private final String compare;
    private final Object value;

    public QFilter(String property, String compare, Object value) {
        this.property = property;
        this.compare = compare;
        this.value = value;
    }

    public QFilter[] toArray() {
        return new QFilter[] {this};
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean test(DynamicObject obj) {
        Object actual = obj.get(property);
        if (actual instanceof DynamicObject) {
            actual = ((DynamicObject) actual).get("id");
        }
        if ("in".equals(compare)) {
            return ((Collection<?>) value).contains(actual);
        }
        if ("=".equals(compare)) {
            return value.equals(actual);
        }
        if (actual == null) {
            return false;
        }
        int order = ((Comparable) actual).compareTo(value);
        if (">=".equals(compare)) {
            return order >= 0;
        }
        if ("<=".equals(compare)) {
            return order <= 0;
        }
        // Any compare but in, =, >= and <= throws here, unlike the platform's QFilter, which also
        // accepts like, > and <.
        throw new IllegalArgumentException("unknown compare: " + compare);
    }
}
