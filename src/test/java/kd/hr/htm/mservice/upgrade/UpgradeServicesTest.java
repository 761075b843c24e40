/*
 * Runs each upgrade service against tables seeded with SQL and reads the rows back to see what it
 * changed. All tests reach one database through the same route, so each test that seeds a table
 * first deletes that table's rows. run asserts that every result carries el "warning" and returns
 * the success flag, so one test can check both a passing and a failing run.
 */
package kd.hr.htm.mservice.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONObject;

import kd.bos.algo.DataSet;
import kd.bos.db.DBRoute;
import kd.bos.exception.KDException;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.hr.hbp.common.util.HRDBUtil;

class UpgradeServicesTest {

    private static final DBRoute ROUTE = new DBRoute("test");

    /**
     * The params are bound to the ? placeholders in order.
     */
    private static void sql(String sql, Object... params) {
        HRDBUtil.execute(ROUTE, sql, params);
    }

    /** Column "v" of the rows the query selects. */
    private static List<String> values(String sql, Object... params) {
        List<String> values = new ArrayList<>();
        // try-with-resources closes the DataSet even if reading a row throws.
        try (DataSet rows = HRDBUtil.queryDataSet("test", ROUTE, sql, params)) {
            while (rows.hasNext()) {
                values.add(rows.next().getString("v"));
            }
        }
        return values;
    }

    private static String billParameter(String formId) {
        List<String> data = values("select fdata as v from t_bas_billparameter where fformid = ?", formId);
        // Gives null when no row has that form id, as for htm_quittypenew after a failed run.
        return data.isEmpty() ? null : data.get(0);
    }

    private static boolean run(IUpgradeService service) {
        UpgradeResult result = service.afterExecuteSqlWithResult("1.0", "1", "hr", "htm.sql");
        assertEquals("warning", result.getEl());
        return result.isSuccess();
    }

    @Test
    void billuniquekeysAreResetWhereUnset() {
        sql("delete from t_bas_billparameter");
        // Three cases: empty data, JSON without billuniquekeys, and billuniquekeys holding an
        // object. Each ends up with ",number,", the empty one gets the same data as the newly
        // written htm_quittypenew, and pagesize is kept next to the new key.
        sql("insert into t_bas_billparameter values ('htm_quitreason', ''), ('htm_delayreason', ?), ('htm_termreason', ?)",
            "{\"pagesize\":\"10\"}", "{\"billuniquekeys\":{\"action\":\"setnull\"}}");
        assertTrue(run(new BilluniquekeysUpgradeService()));
        assertEquals(",number,", JSONObject.parseObject(billParameter("htm_quittypenew")).getString("billuniquekeys"));
        assertEquals(billParameter("htm_quittypenew"), billParameter("htm_quitreason"));
        assertEquals("{\"billuniquekeys\":\",number,\",\"pagesize\":\"10\"}", billParameter("htm_delayreason"));
        assertEquals("{\"billuniquekeys\":\",number,\"}", billParameter("htm_termreason"));

        // A billuniquekeys value that is already a string such as ",name," is left as it is.
        sql("update t_bas_billparameter set fdata = ? where fformid = 'htm_termreason'", "{\"billuniquekeys\":\",name,\"}");
        assertTrue(run(new BilluniquekeysUpgradeService()));
        assertEquals("{\"billuniquekeys\":\",name,\"}", billParameter("htm_termreason"));

        sql("delete from t_bas_billparameter");
        // Data that is not JSON fails the run, and htm_quittypenew is not written.
        sql("insert into t_bas_billparameter values ('htm_termreason', 'not json')");
        assertFalse(run(new BilluniquekeysUpgradeService()));
        assertEquals(null, billParameter("htm_quittypenew"));
    }

    @Test
    void baseDataOriStatusUpgradeLogsOrThrows() {
        UpgradeResult result = new HtmBaseDataOriStatusUpgradeService().afterExecuteSqlWithResult("1.0", "1", "hr", "");
        assertTrue(result.isSuccess());
        // The log ends with the dbKey passed in, here "hr".
        assertTrue(result.getLog().endsWith("upgraded on hr for 1776859171195554816"));
        KDException failed = assertThrows(KDException.class,
            () -> new HtmBaseDataOriStatusUpgradeService().afterExecuteSqlWithResult("1.0", "1", " ", ""));
        assertTrue(failed.getMessage().contains("Error:dbKey is blank"));
    }

    @Test
    void onlyTheNewestQuitFileOfAnEmployeeStays() {
        sql("delete from T_HTM_QUITFILEINFO");
        // Employee 1001 keeps only fid 12 of 5, 12 and 9, 1002 keeps its single row, both rows of
        // employee 0 stay, and 1003 keeps 7.
        sql("insert into T_HTM_QUITFILEINFO values (5, 1001), (12, 1001), (9, 1001), (2, 1002), (3, 0), (4, 0), (6, 1003), (7, 1003)");
        assertTrue(run(new QuitFileInfoUpgradeService()));
        assertEquals(Arrays.asList("2", "3", "4", "7", "12"), values("select fid as v from T_HTM_QUITFILEINFO order by fid"));
    }

    @Test
    void workflowRowsGetTheNewOrganisationName() {
        long flow1 = 1333188339943091200L;
        long flow2 = 1418829717754107904L;
        sql("delete from t_wf_gebytearray");
        // Both flow rows have the old name replaced wherever it appears, even twice in one row,
        // while the row with id 1 keeps the old text.
        sql("insert into t_wf_gebytearray values (?, '人事业务组织审批'), (?, '人事业务组织/人事业务组织'), (1, '人事业务组织')", flow1, flow2);
        assertTrue(run(new WorkflowUpgradeService()));
        assertEquals(Arrays.asList("人事业务组织", "人事管理组织审批", "人事管理组织/人事管理组织"),
            values("select fcontent as v from t_wf_gebytearray order by fid"));

        // The CASE has no ELSE, so this puts flow1 back to the old text and sets flow2's content
        // to null; the run then reports failure and flow1 keeps the old text.
        sql("update t_wf_gebytearray set fcontent = case fid when ? then '人事业务组织' end where fid > 1", flow1);
        assertFalse(run(new WorkflowUpgradeService()));
        assertEquals(Arrays.asList("人事业务组织"), values("select fcontent as v from t_wf_gebytearray where fid = ?", flow1));
    }
}
