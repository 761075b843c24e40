/*
 * Removes duplicate quit file records during upgrade so each employee keeps one. getRepeatData
 * collects the ids of every record belonging to an employee with more than one record. It then
 * drops the highest id per such employee from that list, leaving the older records.
 * deleteRepeatData deletes the remaining ids in a single statement. Both steps run inside one
 * required transaction, and the outcome is returned as a warning-level result.
 */
package kd.hr.htm.mservice.upgrade;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DBRoute;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.hr.hbp.common.util.HRDBUtil;

public class QuitFileInfoUpgradeService implements IUpgradeService {

    private static final Log LOGGER = LogFactory.getLog(QuitFileInfoUpgradeService.class);

    @Override
    public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        LOGGER.info("###QuitFileInfoUpgradeService-afterExecuteSqlWithResult-start");
        boolean flag = true;
        // The handle is closed in finally on both paths; only a caught exception marks it for
        // rollback.
        TXHandle required = TX.required();
        try {
            //获取重复的数据
            List<Long> repeatData = getRepeatData();
            //删除重复的历史数据
            deleteRepeatData(repeatData);
        } catch (Exception exp) {
            LOGGER.error("###QuitFileInfoUpgradeService-exception:", exp);
            required.markRollback();
            flag = false;
        }finally {
            required.close();
        }
        UpgradeResult result = new UpgradeResult();
        result.setEl("warning");
        if (flag) {
            result.setLog("###QuitFileInfoUpgradeService-afterExecuteSqlWithResult-success-end");
        } else {
            result.setLog("###QuitFileInfoUpgradeService-afterExecuteSqlWithResult-fail-end");
        }
        result.setSuccess(flag);
        return result;
    }

    private List<Long> getRepeatData() {
        DBRoute dbRoute = new DBRoute("hrb.htm");
        List<Long> lists = new ArrayList<>();
        // Example: employee 7 with records 10, 12 and 15 yields 10, 12 and 15 from allData and 15
        // from maxData, so 10 and 12 remain for deletion. Both queries exclude employee id 0.
        try (DataSet allData = getAllData(dbRoute); DataSet maxData = getMaxData(dbRoute)) {
            while (allData.hasNext()) {
                Row row = allData.next();
                Long fid = row.getLong("fid");
                lists.add(fid);
            }
            while (maxData.hasNext()) {
                Row row = maxData.next();
                Long fid = row.getLong("fid");
                // remove(Object) drops the first Long equal to fid, the employee's highest id,
                // rather than removing by index.
                lists.remove(fid);
            }
        }
        return lists;
    }

    private DataSet getMaxData(DBRoute dbRoute) {
        String maxSql = "select max(fid) as fid,femployeeid from T_HTM_QUITFILEINFO "
                + " where femployeeid <> 0 group by femployeeid having count(1)>1";
        return HRDBUtil.queryDataSet("getMaxSql", dbRoute, maxSql, null);
    }

    private DataSet getAllData(DBRoute dbRoute) {
        String allSql = "select fid,femployeeid from T_HTM_QUITFILEINFO where femployeeid in (select femployeeid "
                + "from T_HTM_QUITFILEINFO "
                + " where femployeeid <> 0 group by femployeeid having count(1)>1) ";
        return HRDBUtil.queryDataSet("getAllSql", dbRoute,allSql, null);
    }

    private void deleteRepeatData(List<Long> repeatData) {
        if (!CollectionUtils.isEmpty(repeatData)) {
            DBRoute dbRoute = new DBRoute("hrb.htm");
            // Ids are joined into the IN list, e.g. [10, 12] becomes "10,12", so the delete runs
            // as one statement however many ids there are.
            String repeatDataStr = repeatData.stream().map(String::valueOf).collect(Collectors.joining(","));
            String format = String.format(Locale.ROOT, deleteRepeatDataSql(), repeatDataStr);
            HRDBUtil.execute(dbRoute, format, null);
        }
    }

    private String deleteRepeatDataSql() {
        return "delete from T_HTM_QUITFILEINFO where fid in (%s)";
    }

}
