/*
 * Answers quit-related lookups and runs quit bill operations for callers of the service interface.
 * Single-bill lookups read four fields of a quit application and flatten them into a map. Employee
 * lookups read quit file records, flatten each through buildQuitFileInfo, and key the results by
 * employee id. The create, submit and effective-submit methods hand the given bills to the
 * platform operation service and return its OperationResult unchanged.
 */
package kd.hr.htm.mservice;

import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.htm.business.domain.repository.QuitApplyHelper;
import kd.hr.htm.business.domain.repository.QuitFileInfoHelper;
import kd.hr.htm.common.enums.QuitApplyTypeEnum;
import kd.hr.htm.mservice.api.IQuitBillQuery;

/**
 * 根据借口提供的参数进行查询数据，并返回查询结果，主要涉及到人员交接、离职申请界面数据
 *
 * @Description 根据借口提供的参数进行查询数据，并返回查询结果，主要涉及到人员交接、离职申请界面数据
 */
public class QuitBillQuery implements IQuitBillQuery {

    private static final Log LOGGER = LogFactory.getLog(QuitBillQuery.class);
    /**
     * Field list for queryQuitBillById; dynamicObjectToMap reads exactly these four fields.
     */
    private static final String SELECT_FIELDS = "contractenddate,lastworkdate,quittype,quitreason";

    /**
     * 根据单据id返回离职申请单据
     *
     * @param billId 离职申请单据id
     * @return
     */
    @Override
    public Map<String, Object> queryQuitBillById(Long billId) {
        LOGGER.info("QuitBillQuery======billId:{}", billId);
        DynamicObject quitBill = QuitApplyHelper.getInstance().queryOne(SELECT_FIELDS, billId);
        Map<String, Object> quitBillMap = new HashMap(8);
        // An id with no quit bill gives an empty map.
        if (quitBill != null)
            dynamicObjectToMap(quitBill,quitBillMap);
        return quitBillMap;
    }

    /**
     * 人员交接根据员工id查询离职档案并返回查询结果
     *
     * @param employeeIds 员工id
     * @return
     */
    @Override
    public Map<Long, Object> queryQuitBillByEmployeeIds(List<Long> employeeIds, String properties) {
        // A blank property list falls back to the full default set. A custom list gets employee
        // appended because each result is keyed by employee.id, so "aphone" becomes
        // "aphone,employee".
        if (HRStringUtils.isBlank(properties)) {
            properties = "employee,contractenddate,lastworkdate,quittype,quitreason,quitreasondetail,aphone,aemail,quitapply";
        } else if (!properties.contains("employee")) {
            properties = properties + ",employee";
        }
        LOGGER.info("QuitBillQuery======employeeIds:{}", employeeIds);
        QFilter qFilter = new QFilter("employee", "in", employeeIds);
        DynamicObject[] resultObjs = QuitFileInfoHelper.getInstance().query(properties, qFilter.toArray());
        // Sized for one entry per requested employee. If an employee has several quit files, the
        // later row put under the same id replaces the earlier one.
        Map<Long, Object> resultMap = Maps.newHashMapWithExpectedSize(employeeIds.size());
        for (DynamicObject quitFileInfo : resultObjs) {
            Map<String, Object> quitFileInfoMap = buildQuitFileInfo(quitFileInfo);
            resultMap.put(quitFileInfo.getLong("employee.id"), quitFileInfoMap);
        }
        return resultMap;
    }

    /**
     * 创建离职申请单据
     *
     * @param quitBillObjs 一个或多个离职申请单据集合
     * @return
     */
    @Override
    public OperationResult createQuitBill(List<DynamicObject> quitBillObjs) {
        // Saves all given bills in one save operation on the quit apply base bill entity, with
        // default options.
        return OperationServiceHelper.executeOperate("save", "htm_quitapplybasebill", quitBillObjs.toArray(new DynamicObject[0]), OperateOption.create());
    }

    /**
     * 提交离职申请单据
     *
     * @param quitBillObjs 一个或多个离职申请单据集合
     * @return
     */
    @Override
    public OperationResult submitQuitBill(List<DynamicObject> quitBillObjs, String applyType) {
        // applyType is matched against enum names, and the enum value is used as the entity number
        // for real_submit, so one method serves every apply type.
        QuitApplyTypeEnum type = QuitApplyTypeEnum.getEnumByName(applyType);
        if (type != null)
            return OperationServiceHelper.executeOperate("real_submit", type.getValue(), quitBillObjs.toArray(new DynamicObject[0]), OperateOption.create());
        else {
            // An unknown apply type runs no operation and reports failure through a fresh
            // OperationResult instead of throwing.
            OperationResult result = new OperationResult();
            result.setSuccess(false);
            result.setMessage("can not find applyType");
            return result;
        }

    }

    /**
     * Runs submiteffectlist on the base quit apply entity whatever the apply type, unlike
     * submitQuitBill.
     */
    public OperationResult submitEffectiveQuitBill(List<DynamicObject> quitBillObjs) {
        return OperationServiceHelper.executeOperate("submiteffectlist", "htm_quitapplybasebill", quitBillObjs.toArray(new DynamicObject[0]), OperateOption.create());
    }

    /**
     * Dates are copied as read, while quittype and quitreason are reduced to their referenced ids
     * as Long values.
     */
    private void dynamicObjectToMap(DynamicObject quitBill, Map<String, Object> quitBillMap) {
        quitBillMap.put("contractenddate", quitBill.getDate("contractenddate"));
        quitBillMap.put("lastworkdate", quitBill.getDate("lastworkdate"));
        quitBillMap.put("quittype", quitBill.getLong("quittype.id"));
        quitBillMap.put("quitreason", quitBill.getLong("quitreason.id"));

    }

    /**
     * 组装离职档案字段，并补充关联离职单的部分字段
     */
    private Map<String, Object> buildQuitFileInfo(DynamicObject quitFileInfo) {
        // Both branches put the same twelve keys. Here quittype and quitreason are the referenced
        // objects, not the ids used by dynamicObjectToMap.
        Map<String, Object> quitFileInfoMap = new HashMap(16);
        quitFileInfoMap.put("employee", quitFileInfo.get("employee.id"));
        quitFileInfoMap.put("contractenddate", quitFileInfo.get("contractenddate"));
        quitFileInfoMap.put("lastworkdate", quitFileInfo.get("lastworkdate"));
        quitFileInfoMap.put("quittype", quitFileInfo.get("quittype"));
        quitFileInfoMap.put("quitreason", quitFileInfo.get("quitreason"));
        quitFileInfoMap.put("aphone", quitFileInfo.get("aphone"));
        quitFileInfoMap.put("aemail", quitFileInfo.get("aemail"));
        DynamicObject quitApply = quitFileInfo.getDynamicObject("quitapply");
        // With no linked quit application, the apply id becomes an empty string and the history
        // and org ids become 0L, so value types match the filled branch.
        if (HRObjectUtils.isEmpty(quitApply)) {
            quitFileInfoMap.put("quitapply", "");
            quitFileInfoMap.put("dephis", 0L);
            quitFileInfoMap.put("jobhis", 0L);
            quitFileInfoMap.put("poshis", 0L);
            quitFileInfoMap.put("aaffiliateadminorg", 0L);
        } else {
            // The apply id is stored as a String, e.g. 1234 becomes "1234", matching the
            // empty-string default above.
            quitFileInfoMap.put("quitapply", String.valueOf(quitApply.getLong("id")));
            quitFileInfoMap.put("dephis", quitApply.getLong("dephis.id"));
            quitFileInfoMap.put("jobhis", quitApply.getLong("jobhis.id"));
            quitFileInfoMap.put("poshis", quitApply.getLong("poshis.id"));
            quitFileInfoMap.put("aaffiliateadminorg", quitApply.getLong("aaffiliateadminorg.id"));
        }
        return quitFileInfoMap;
    }


}
