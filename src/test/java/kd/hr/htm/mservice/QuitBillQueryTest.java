/*
 * Checks QuitBillQuery against data kept through DataStore: creation saves a bill in status A,
 * submit with a known apply type moves bills to B, submit-effective takes them to C, and the
 * employee query turns quit files into maps keyed by employee id. Each test uses its own employee
 * ids, so tests sharing the store do not see each other's bills.
 */
package kd.hr.htm.mservice;

import static kd.hr.htm.mservice.TestData.quitBill;
import static kd.hr.htm.mservice.TestData.ref;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.servicehelper.DataStore;

class QuitBillQueryTest {

    private final QuitBillQuery query = new QuitBillQuery();

    /**
     * Asserts that creation succeeds, so every test starts from a saved bill that has an id.
     */
    private DynamicObject created(long employeeId) {
        DynamicObject bill = quitBill(ref(employeeId), "2026-12-18");
        assertTrue(query.createQuitBill(Collections.singletonList(bill)).isSuccess());
        return bill;
    }

    @Test
    void createdBillIsSavedAndComesBackById() {
        DynamicObject bill = created(2001L);
        assertEquals("A", bill.get("billstatus"));
        Map<String, Object> found = query.queryQuitBillById(bill.getLong("id"));
        // References come back as their ids: ref(11) as quittype 11L and ref(21) as quitreason
        // 21L.
        assertEquals(Date.valueOf("2026-12-18"), found.get("lastworkdate"));
        assertEquals(11L, found.get("quittype"));
        assertEquals(21L, found.get("quitreason"));
    }

    @Test
    void submitMovesBillsOfAKnownApplyTypeOnly() {
        List<DynamicObject> bills = Arrays.asList(created(2002L), created(2003L));
        // An unknown type fails the whole call with this message and leaves every bill in status
        // A.
        OperationResult unknown = query.submitQuitBill(bills, "NOTYPE");
        assertEquals("can not find applyType", unknown.getMessage());
        assertEquals("A", bills.get(0).get("billstatus"));

        assertTrue(query.submitQuitBill(bills, "QUITAPPLY").isSuccess());
        // Checks the second bill to show that the submit covers the whole list.
        assertEquals("B", bills.get(1).get("billstatus"));
    }

    @Test
    void submitEffectiveTakesBillsToEffect() {
        DynamicObject bill = created(2004L);
        // Goes from A straight to C without a separate submit first.
        assertTrue(query.submitEffectiveQuitBill(Collections.singletonList(bill)).isSuccess());
        assertEquals("C", bill.get("billstatus"));
    }

    @Test
    void quitFilesOfEmployeesCarryTheirQuitApply() {
        DynamicObject apply = created(2005L);
        // dephis is set after creation, so the file's quitapply carries a reference the bill was
        // not created with.
        apply.set("dephis", ref(31L));
        DynamicObject withApply = new DynamicObject();
        withApply.set("employee", apply.get("employee"));
        withApply.set("quitapply", apply);
        DynamicObject withoutApply = new DynamicObject();
        withoutApply.set("employee", ref(2006L));
        withoutApply.set("aphone", "123");
        DataStore.save("htm_quitfileinfo", new DynamicObject[] {withApply, withoutApply});

        // A blank property list returns every field; employee 2007 has no quit file and gets no
        // entry, so there are two entries.
        Map<Long, Object> files = query.queryQuitBillByEmployeeIds(Arrays.asList(2005L, 2006L, 2007L), " ");
        assertEquals(2, files.size());
        Map<?, ?> first = (Map<?, ?>) files.get(2005L);
        // quitapply becomes the bill id as a String, dephis ref(31) becomes 31L, and the missing
        // poshis reads as 0L.
        assertEquals(String.valueOf(apply.get("id")), first.get("quitapply"));
        assertEquals(31L, first.get("dephis"));
        assertEquals(0L, first.get("poshis"));
        Map<?, ?> second = (Map<?, ?>) files.get(2006L);
        assertEquals("123", second.get("aphone"));
        // With no quit apply, quitapply is "" and the missing dephis reads as 0L.
        assertEquals("", second.get("quitapply"));
        assertEquals(0L, second.get("dephis"));

        // Asking for lastworkdate still returns employee as its id but leaves out aphone.
        second = (Map<?, ?>) query.queryQuitBillByEmployeeIds(Collections.singletonList(2006L), "lastworkdate").get(2006L);
        assertEquals(2006L, second.get("employee"));
        assertNull(second.get("aphone"));
    }
}
