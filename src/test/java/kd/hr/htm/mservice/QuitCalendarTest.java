/*
 * Creates three bills, two inside a five-day range and one on the day after it, then checks the
 * day keys, the task fields and the equality filter built from params.
 */
package kd.hr.htm.mservice;

import static kd.hr.htm.mservice.TestData.quitBill;
import static kd.hr.htm.mservice.TestData.ref;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;

class QuitCalendarTest {

    @Test
    void billsInTheRangeComeUnderTheirDays() {
        DynamicObject wang = ref(3001L);
        wang.set("name", "Wang");
        DynamicObject first = quitBill(wang, "2030-03-01");
        DynamicObject last = quitBill(ref(3002L), "2030-03-05");
        // An evening timestamp on the last day of the range checks that the whole end day counts,
        // even though the range ends at 09:00.
        last.set("lastworkdate", Timestamp.valueOf("2030-03-05 18:00:00"));
        new QuitBillQuery().createQuitBill(Arrays.asList(first, last, quitBill(wang, "2030-03-06")));

        Map<String, List<Map<String, String>>> days = new QuitCalendar().getQuitCalendar(
            Timestamp.valueOf("2030-03-01 09:00:00"), Timestamp.valueOf("2030-03-05 09:00:00"), null);
        // The bill one day past the end is left out, and the keys come in date order.
        assertEquals(Arrays.asList("2030-03-01", "2030-03-05"), Arrays.asList(days.keySet().toArray()));
        Map<String, String> task = days.get("2030-03-01").get(0);
        assertEquals(String.valueOf(first.get("id")), task.get("id"));
        assertEquals("QA-3001", task.get("billno"));
        assertEquals("Wang", task.get("employee.name"));

        days = new QuitCalendar().getQuitCalendar(Timestamp.valueOf("2030-03-01 00:00:00"),
            Timestamp.valueOf("2030-03-05 00:00:00"), Collections.singletonMap("employee", 3002L));
        assertEquals(Collections.singleton("2030-03-05"), days.keySet());
    }
}
