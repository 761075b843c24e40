package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

/**
 * Stand-in of the platform's ORM storage: entity number, then id, then object, kept in memory.
 * Loads give copies holding "id" and the selected fields.
 */
public class DataStore {
    private static final Map<String, Map<Long, DynamicObject>> ENTITIES = new LinkedHashMap<>();
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    public static synchronized void save(String entityNumber, DynamicObject[] objs) {
        Map<Long, DynamicObject> rows = ENTITIES.computeIfAbsent(entityNumber, k -> new LinkedHashMap<>());
        for (DynamicObject obj : objs) {
            if (obj.get("id") == null) {
                obj.set("id", NEXT_ID.getAndIncrement());
            }
            rows.put(obj.getLong("id"), obj);
        }
    }

    public static synchronized DynamicObject load(String entityNumber, String selectFields, Object id) {
        DynamicObject obj = ENTITIES.getOrDefault(entityNumber, new LinkedHashMap<>()).get(id);
        return obj == null ? null : select(obj, selectFields);
    }

    public static synchronized DynamicObject[] query(String entityNumber, String selectFields, QFilter[] filters) {
        List<DynamicObject> found = new ArrayList<>();
        for (DynamicObject obj : ENTITIES.getOrDefault(entityNumber, new LinkedHashMap<>()).values()) {
            boolean match = true;
            for (QFilter filter : filters) {
                match &= filter.test(obj);
            }
            if (match) {
                found.add(select(obj, selectFields));
            }
        }
        return found.toArray(new DynamicObject[0]);
    }

    private static DynamicObject select(DynamicObject obj, String selectFields) {
        DynamicObject copy = new DynamicObject();
        copy.set("id", obj.get("id"));
        for (String field : selectFields.split(",")) {
            String name = field.trim().split("\\.")[0];
            copy.set(name, obj.get(name));
        }
        return copy;
    }
}
