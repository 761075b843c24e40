/*
 * Upgrade step that makes sure four quit-related base data forms have billuniquekeys set to
 * ",number,". It reads the stored parameter JSON for those forms from the sys database and decides
 * per form. A form with no row gets a full default parameter set, and a form with an empty row is
 * overwritten with that default. A form whose billuniquekeys is empty or a setnull action gets
 * only that key replaced. Forms that already have a key are left untouched, so a rerun writes
 * nothing for them. Any exception is logged and reported as a failed result rather than thrown.
 */
package kd.hr.htm.mservice.upgrade;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DBRoute;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.param.ParameterWriter;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.hr.hbp.common.util.HRDBUtil;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * @Description: 升级时重置基础资料单据参数billuniquekeys
 *
 */
public class BilluniquekeysUpgradeService implements IUpgradeService {
  private static final Log LOGGER = LogFactory.getLog(BilluniquekeysUpgradeService.class);
  /**
   * Must match the form ids in the SQL of getBillParammeters. A form listed here but absent from
   * the query is always treated as missing and given the default set.
   */
  private static final String[] formIds =
      new String[] {"htm_quittypenew", "htm_quitreason", "htm_delayreason", "htm_termreason"};

  @Override
  public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey,
      String sqlFileName) {
    LOGGER.info("Start Updating billuniquekeys of BaseDatas HRDBUtil");
    boolean flag = true;
    Map<String, String> billParammeterMap = getBillParammeters();
    try {
      // Full parameter set written for forms with no stored parameters or empty ones. Its
      // billuniquekeys entry is ",number,", the same value patched into existing parameters below.
      String defaultParammeter =
          "{\"showmodal\":false,\"submitandaudit\":false,\"isscrollload\":true,\"primaryfield\":\"name\",\"softdelete\":false,\"openbillnopagecache\":false,\"isenabledtree\":true,\"entryentity\":[{\"fieldname\":\"编码\",\"issearch\":true,\"iscombolistshow\":true,\"_Type_\":\"entryentity\",\"fieldwidth\":156.00,\"id\":0,\"seq\":1,\"fieldid\":\"number\"},{\"fieldname\":\"名称\",\"issearch\":true,\"iscombolistshow\":true,\"_Type_\":\"entryentity\",\"fieldwidth\":156.00,\"id\":0,\"seq\":2,\"fieldid\":\"name\"},{\"fieldname\":\"简称\",\"issearch\":false,\"iscombolistshow\":false,\"_Type_\":\"entryentity\",\"fieldwidth\":156.00,\"id\":0,\"seq\":3,\"fieldid\":\"simplename\"},{\"fieldname\":\"描述\",\"issearch\":false,\"iscombolistshow\":false,\"_Type_\":\"entryentity\",\"fieldwidth\":156.00,\"id\":0,\"seq\":4,\"fieldid\":\"description\"},{\"fieldname\":\"出厂编码\",\"issearch\":false,\"iscombolistshow\":false,\"_Type_\":\"entryentity\",\"fieldwidth\":156.00,\"id\":0,\"seq\":5,\"fieldid\":\"orinumber\"},{\"fieldname\":\"出厂名称\",\"issearch\":false,\"iscombolistshow\":false,\"_Type_\":\"entryentity\",\"fieldwidth\":156.00,\"id\":0,\"seq\":6,\"fieldid\":\"oriname\"}],\"flexpropgroups\":16,\"searchtype\":\"1\",\"pagesize\":\"10\",\"printconditionvalue\":\"\",\"writebackreport\":false,\"daterecycletype\":false,\"iconfield\":{\"action\":\"setnull\"},\"exchangemainorg_clearbill\":true,\"defaultsort\":true,\"searchorforfast\":true,\"import_entry_number_limit\":20000,\"isenabled\":false,\"billuniquekeys\":\",number,\",\"isenablesignorg\":false,\"maxpagesize\":\"1000\",\"opbatchcount\":100,\"reportstarttime\":\"2023-08-28 15:52:14\",\"opexecutelog\":false,\"reportendtime\":\"2023-08-28 15:57:14\",\"default_showreport\":false,\"pagerow\":\"20\",\"_Type_\":\"bos_billparametertpl\",\"pushbatchnumbers\":false,\"secondfield\":\"number\",\"maxreturndata\":100000,\"f7listformat\":\"name\",\"mul_lan_input_setting\":{\"action\":\"setnull\"},\"isviewbill\":false,\"printcondition\":\"\"}";

      List<Object[]> paramsAddList = new ArrayList<>(8);
      List<Object[]> paramsUpdateList = new ArrayList<>(8);
      for (String formId : formIds) {
        if (!billParammeterMap.containsKey(formId)) {
          paramsAddList.add(new Object[] {defaultParammeter, formId});
        } else {
          String parammeter = billParammeterMap.get(formId);
          if (HRStringUtils.isEmpty(parammeter)) {
            paramsUpdateList.add(new Object[] {defaultParammeter, formId});
            continue;
          }
          JSONObject paramReset = JSONObject.parseObject(parammeter);
          String billuniquekeys = paramReset.getString("billuniquekeys");
          // A key stored as the setnull action object is treated like an empty one. For example,
          // {"billuniquekeys":""} becomes {"billuniquekeys":",number,"} with all other entries
          // kept.
          if (HRStringUtils.isEmpty(billuniquekeys) || "{\"action\":\"setnull\"}".equals(billuniquekeys)) {
            paramReset.put("billuniquekeys", ",number,");
            paramsUpdateList.add(new Object[] {JSONObject.toJSONString(paramReset), formId});
          }
        }
      }

      // Each Object[] holds the JSON first and the form id second. Both lists are saved one form
      // at a time through ParameterWriter.saveBillParameter.
      addBillParammeters(paramsAddList);
      updateBillParammeters(paramsUpdateList);

    } catch (Exception exp) {
      LOGGER.error("Updating billuniquekeys exception:", exp);
      flag = false;
    }

    LOGGER.info("End Updating billuniquekeys of BaseDatas HRDBUtil");
    UpgradeResult result = new UpgradeResult();
    // The level is warning on success and on failure alike, so the outcome shows only in the
    // success flag and the log text.
    result.setEl("warning");
    if (flag) {
      result.setLog("Updating billuniquekeys of BaseDatas Success");
    } else {
      result.setLog("Updating billuniquekeys of BaseDatas Fail");
    }
    result.setSuccess(flag);
    return result;
  }

  private Map<String, String> getBillParammeters() {
    DBRoute dbRoute = new DBRoute("sys");
    String sql = "select fformid,fdata from t_bas_billparameter where fformid in ('htm_quittypenew', 'htm_quitreason', 'htm_delayreason', 'htm_termreason')";
    Map<String, String> billParammeterMap = new HashMap<>(8);
    // The DataSet is closed by try-with-resources. If a form id appears in several rows, the last
    // row read wins in the map.
    try (DataSet dataSet = HRDBUtil.queryDataSet("BilluniquekeysUpgradeService", dbRoute,sql, null)) {
      while (dataSet.hasNext()) {
        Row row = dataSet.next();
        String formid = row.getString("fformid");
        String parammeter = row.getString("fdata");
        billParammeterMap.put(formid, parammeter);
      }
    }
    LOGGER.info("billParammeterMap:{}", billParammeterMap);
    return billParammeterMap;
  }

  private void updateBillParammeters(List<Object[]> paramsList) {
    // An empty list returns before any write.
    if (paramsList.isEmpty()) {
      return;
    }
    for (Object[] params : paramsList) {
      String formId = params[1].toString();
      String jsonData = params[0].toString();
      ParameterWriter.saveBillParameter(formId, jsonData);
    }
  }

  private void addBillParammeters(List<Object[]> paramsList) {
    if (paramsList.isEmpty()) {
      return;
    }

    for (Object[] params : paramsList) {
      String formId = params[1].toString();
      String jsonData = params[0].toString();
      ParameterWriter.saveBillParameter(formId, jsonData);
    }
  }
}
