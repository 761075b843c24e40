/*
 * Rewrites the content of two fixed rows in the workflow byte-array table on the "wfs" route after
 * the upgrade SQL runs. afterExecuteSqlWithResult opens a transaction and reads the rows with
 * getWorkflowData. dealWorkflowData maps each row's content through getResult and writes every row
 * back in one batch keyed by fid. Any exception rolls the transaction back and yields a failed
 * result; the level is "warning" either way.
 */
package kd.hr.htm.mservice.upgrade;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DBRoute;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.hr.hbp.common.util.HRDBUtil;

public class WorkflowUpgradeService implements IUpgradeService {

    private final static Log LOGGER =LogFactory.getLog(WorkflowUpgradeService.class);

    @Override
    public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        LOGGER.info("###WorkflowUpgradeService-afterExecuteSqlWithResult-start");
        // Stays true unless the try block throws, and then picks both the log text and the success
        // value.
        boolean flag = true;
        // The read and the batch update share this handle, so a failure undoes the writes
        // together; close runs in finally, after markRollback on failure.
        TXHandle txHandle=TX.required();
        try {
            // Try-with-resources closes the data set after it is consumed and before the handle
            // closes.
            try (DataSet workflowDataSet = getWorkflowData()) {
                dealWorkflowData(workflowDataSet);
            }
        } catch (Exception exp) {
            LOGGER.error("###WorkflowUpgradeService-exception:", exp);
            txHandle.markRollback();
            flag = false;
        } finally {
            txHandle.close();
        }
        UpgradeResult result = new UpgradeResult();
        result.setEl("warning");
        if (flag) {
            result.setLog("###WorkflowUpgradeService-afterExecuteSqlWithResult-success-end");
        } else {
            result.setLog("###WorkflowUpgradeService-afterExecuteSqlWithResult-fail-end");
        }
        result.setSuccess(flag);
        return result;
    }

    /**
     * 更新旧内容的数据
     *
     * @param workflowDataSet
     */
    private void dealWorkflowData(DataSet workflowDataSet) {
        // Each entry is {new content, fid}, matching the placeholder order in
        // updateWorkflowDataSql.
        List<Object[]> paramsList = new ArrayList<>(16);
        while (workflowDataSet.hasNext()) {
            Row row = workflowDataSet.next();
            String result = row.getString("fcontent");
            long fid = row.getLong("fid");
            String newResult = getResult(result);
            Object[] paramArr = {newResult, fid};
            paramsList.add(paramArr);
        }
        // With no matching rows no update is sent.
        if(!paramsList.isEmpty()){
            DBRoute dbRoute = new DBRoute("wfs");
            HRDBUtil.executeBatch(dbRoute,updateWorkflowDataSql(), paramsList);
        }

    }

    /**
     * 替换内容中的组织名称
     *
     * @param results
     * @return 替换后的内容
     */
    private String getResult(String results) {
        // Both labels come from loadKDString, so the text that is searched for and its replacement
        // follow the current language; a null content throws here and leads to rollback.
        return results.replaceAll(ResManager.loadKDString("人事业务组织", "WorkflowUpgradeService_0",
                "hr-htm-mservice", new Object[0]), ResManager.loadKDString("人事管理组织",
                "WorkflowUpgradeService_1", "hr-htm-mservice", new Object[0]));
    }

    private DataSet getWorkflowData() {
        DBRoute dbRoute = new DBRoute("wfs");
        // Only rows with these two fid values are read and later updated.
        String sql = "select fcontent,fid from t_wf_gebytearray where fid in (1333188339943091200,1418829717754107904)";
        return HRDBUtil.queryDataSet("getWorkflowData", dbRoute, sql, null);
    }

    /**
     * 根据fid更新内容
     * @return sql
     */
    private String updateWorkflowDataSql(){
        return "update t_wf_gebytearray set fcontent= ? where fid = ?";
    }
}
