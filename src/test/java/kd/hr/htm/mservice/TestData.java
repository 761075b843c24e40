/*
 * Builds the objects the tests store: ref makes a reference holding only an id, and quitBill a
 * quit apply bill with billno "QA-" plus the employee id, a last work date, and the fixed quit
 * type 11 and quit reason 21 that QuitBillQueryTest expects back.
 */
package kd.hr.htm.mservice;

import java.sql.Date;

import kd.bos.dataentity.entity.DynamicObject;

/** Objects the tests put into the stand-in platform. */
public final class TestData {

    public static DynamicObject ref(long id) {
        DynamicObject obj = new DynamicObject();
        obj.set("id", id);
        return obj;
    }

    public static DynamicObject quitBill(DynamicObject employee, String lastWorkDate) {
        DynamicObject bill = new DynamicObject();
        bill.set("billno", "QA-" + employee.get("id"));
        bill.set("employee", employee);
        // Date.valueOf accepts only yyyy-[m]m-[d]d text and throws IllegalArgumentException
        // otherwise.
        bill.set("lastworkdate", Date.valueOf(lastWorkDate));
        bill.set("quittype", ref(11L));
        bill.set("quitreason", ref(21L));
        return bill;
    }
}
