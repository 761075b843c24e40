/*
 * Runs each quit-bill, share, calendar and upgrade service once against the platform classes on
 * the class path and prints what each one returns. main first builds two quit apply bills and
 * saves a quit file that points at the first. It then calls the bill services in an order where
 * each step needs the state the one before left: creation gives the bills their ids and status,
 * submit and submit-effective move the first bill onward, and invokeOperation needs the page
 * registered just before it. Last, it seeds three tables with plain SQL and runs the four upgrade
 * services, reading back one value after each that has a check query.
 */
package kd.hr.htm.example;

import java.sql.Date;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DBRoute;
import kd.bos.mvc.BillView;
import kd.bos.mvc.SessionManager;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.servicehelper.DataStore;
import kd.hr.hbp.common.util.HRDBUtil;
import kd.hr.htm.mservice.QuitBillQuery;
import kd.hr.htm.mservice.QuitCalendar;
import kd.hr.htm.mservice.ShareServiceImpl;
import kd.hr.htm.mservice.upgrade.BilluniquekeysUpgradeService;
import kd.hr.htm.mservice.upgrade.HtmBaseDataOriStatusUpgradeService;
import kd.hr.htm.mservice.upgrade.QuitFileInfoUpgradeService;
import kd.hr.htm.mservice.upgrade.WorkflowUpgradeService;

/**
 * Plays the host platform: puts a little data into the stand-in platform and calls each service once.
 */
public class HostExample {

    /**
     * Shared by the SQL inserts and the check queries. Every DBRoute opens the same database URL
     * whatever its key, so both see the same rows.
     */
    private static final DBRoute ROUTE = new DBRoute("example");

    public static void main(String[] args) {
        DynamicObject zhang = bill(1001L, "Zhang San", "2026-12-18");
        DynamicObject li = bill(1002L, "Li Si", "2026-12-21");
        DynamicObject file = new DynamicObject();
        // The quit file reuses zhang's employee object and points quitapply at zhang's bill, so
        // the later employee-id query finds a file only for 1001; QuitBillQueryTest shows that an
        // employee with no quit file gets no entry at all.
        file.set("employee", zhang.get("employee"));
        file.set("quitapply", zhang);
        DataStore.save("htm_quitfileinfo", new DynamicObject[] {file});

        QuitBillQuery query = new QuitBillQuery();
        ShareServiceImpl share = new ShareServiceImpl();
        // createQuitBill fills in each bill's id and sets status A, which is why the ids are read
        // only after the call.
        print("createQuitBill", query.createQuitBill(Arrays.asList(zhang, li)).isSuccess() + ", ids " + zhang.get("id") + ", " + li.get("id"));
        print("queryQuitBillById", query.queryQuitBillById(zhang.getLong("id")));
        print("queryQuitBillByEmployeeIds", query.queryQuitBillByEmployeeIds(Arrays.asList(1001L, 1002L), null));
        // li is still in status A here, so the button view echoes "audit1" and lists only
        // real_submit.
        Map<String, Object> activity = new HashMap<>();
        activity.put("activityId", "audit1");
        activity.put("billId", li.getLong("id"));
        print("getButtonViewByActivityId", share.getButtonViewByActivityId(activity));
        // "QUITAPPLY" must be a QuitApplyTypeEnum constant name; with it, zhang moves from A to B,
        // while an unknown name fails with "can not find applyType".
        print("submitQuitBill", query.submitQuitBill(Collections.singletonList(zhang), "QUITAPPLY").isSuccess());
        // zhang is now B and passes, li is still A and fails, so success is false and failBillIds
        // holds li's id only.
        print("preValidateCertify", share.preValidateCertify(Arrays.asList(zhang.getLong("id"), li.getLong("id"))));
        print("getShowParameterForCertify", share.getShowParameterForCertify("htm_quitapplybasebill", "certify", zhang.getLong("id"), activity));
        // Moves zhang on to status C.
        print("submitEffectiveQuitBill", query.submitEffectiveQuitBill(Collections.singletonList(zhang)).isSuccess());
        // invokeOperation looks its view up by page id in the current session, so the view has to
        // be added first; an unknown page id gives an empty map.
        SessionManager.getCurrent().addView("page1", new BillView("htm_quitapplybasebill", li));
        print("invokeOperation", share.invokeOperation("page1", "real_submit", null).get("acts"));
        // Both bills' last work days fall inside this month, so the result has two day keys in
        // ascending order; null params adds no extra filter.
        print("getQuitCalendar", new QuitCalendar().getQuitCalendar(Date.valueOf("2026-12-01"), Date.valueOf("2026-12-31"), null));

        // Seeds the rows the upgrades read: one bill parameter without billuniquekeys, three quit
        // files of which two belong to employee 1001, and one workflow content row.
        sql("insert into t_bas_billparameter values ('htm_quitreason', '{\"pagesize\":\"10\"}')");
        sql("insert into T_HTM_QUITFILEINFO values (1, 1001), (2, 1001), (3, 1002)");
        sql("insert into t_wf_gebytearray values (1333188339943091200, '审批人：人事业务组织')");
        // The quitreason parameter only holds pagesize, so billuniquekeys ",number," is added next
        // to it, as for htm_delayreason in UpgradeServicesTest.
        upgrade(new BilluniquekeysUpgradeService(), "select fdata as v from t_bas_billparameter where fformid = 'htm_quitreason'");
        upgrade(new HtmBaseDataOriStatusUpgradeService(), null);
        // Only the highest fid per employee stays: fid 2 for 1001 and fid 3 for 1002, so the count
        // printed is 2.
        upgrade(new QuitFileInfoUpgradeService(), "select count(1) as v from T_HTM_QUITFILEINFO");
        // This row's id is one the workflow upgrade rewrites, so the old organisation name in its
        // content is replaced by the new one; the test's row with id 1 is left alone.
        upgrade(new WorkflowUpgradeService(), "select fcontent as v from t_wf_gebytearray");
    }

    /**
     * Unlike TestData.quitBill, the employee also gets a name and the bill gets no quit reason;
     * the employee id doubles as the billno suffix.
     */
    private static DynamicObject bill(long employeeId, String name, String lastWorkDate) {
        DynamicObject employee = new DynamicObject();
        employee.set("id", employeeId);
        employee.set("name", name);
        DynamicObject bill = new DynamicObject();
        bill.set("billno", "QA-" + employeeId);
        bill.set("employee", employee);
        bill.set("lastworkdate", Date.valueOf(lastWorkDate));
        DynamicObject quitType = new DynamicObject();
        quitType.set("id", 11L);
        bill.set("quittype", quitType);
        return bill;
    }

    private static void sql(String sql) {
        HRDBUtil.execute(ROUTE, sql, null);
    }

    /**
     * Every service gets the same version and dbKey arguments, and its log is printed under the
     * class's simple name.
     */
    private static void upgrade(IUpgradeService service, String check) {
        String name = service.getClass().getSimpleName();
        print(name, service.afterExecuteSqlWithResult("1.0", "1", "hr", "htm.sql").getLog());
        if (check != null) {
            // Reads column v of the first row only; the check query must return at least one row,
            // because next is called without hasNext.
            print(name, HRDBUtil.queryDataSet("example", ROUTE, check, null).next().getString("v"));
        }
    }

    private static void print(String call, Object result) {
        System.out.println(call + ": " + result);
    }
}
