/*
 * Reads a bill's billstatus through QuitApplyHelper and turns it into a button list or a
 * pass-or-fail result, while the certify page parameters come from the arguments alone. Status "A"
 * and "B" are the only values acted on; any other status, or an id without a bill, gives no button
 * and fails the certify check.
 */
package kd.hr.htm.business.application.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.htm.business.application.IQuitShareService;
import kd.hr.htm.business.domain.repository.QuitApplyHelper;

/**
 * 离职审批页面共享服务：节点按钮、认证前校验、认证页面参数
 */
public class QuitShareServiceImpl implements IQuitShareService {

    /**
     * Used both as the field to load and as the key to read it back.
     */
    private static final String BILL_STATUS = "billstatus";

    /**
     * 节点上单据状态可执行的操作：暂存单据可提交，已提交单据可提交生效
     */
    @Override
    public Map<String, Object> getButtonViewByActivityId(Map<String, Object> params) {
        List<String> buttons = new ArrayList<>(1);
        // billId goes through String.valueOf and Long.valueOf, so a Long, an Integer or a numeric
        // String all work; a missing billId becomes "null" and Long.valueOf throws
        // NumberFormatException.
        DynamicObject bill = QuitApplyHelper.getInstance().queryOne(BILL_STATUS,
            Long.valueOf(String.valueOf(params.get("billId"))));
        // A null bill gives a null status, which matches neither branch, so for example id -1
        // comes back with an empty button list.
        String billStatus = bill == null ? null : bill.getString(BILL_STATUS);
        if ("A".equals(billStatus)) {
            buttons.add("real_submit");
        } else if ("B".equals(billStatus)) {
            buttons.add("submiteffectlist");
        }
        Map<String, Object> result = new HashMap<>(2);
        result.put("activityId", params.get("activityId"));
        result.put("buttons", buttons);
        return result;
    }

    /**
     * 仅已提交的单据可认证
     */
    @Override
    public Map<String, Object> preValidateCertify(List<Long> billIds) {
        List<Long> failBillIds = new ArrayList<>();
        // Each id is loaded on its own; failing ids are kept in input order, so [-1, submitted,
        // saved] gives failBillIds [-1, saved]. An empty id list gives success true.
        for (Long billId : billIds) {
            DynamicObject bill = QuitApplyHelper.getInstance().queryOne(BILL_STATUS, billId);
            if (bill == null || !"B".equals(bill.getString(BILL_STATUS))) {
                failBillIds.add(billId);
            }
        }
        Map<String, Object> result = new HashMap<>(2);
        result.put("success", failBillIds.isEmpty());
        result.put("failBillIds", failBillIds);
        return result;
    }

    @Override
    public Map<String, Object> getShowParameterForCertify(String entityNumber, String opKey, Long billId,
                                                          Map<String, Object> params) {
        // Nothing is looked up; the arguments go straight into the map, and params is stored as
        // the same map object.
        Map<String, Object> showParameter = new HashMap<>(4);
        showParameter.put("formId", entityNumber);
        showParameter.put("pkId", billId);
        showParameter.put("opKey", opKey);
        showParameter.put("customParams", params);
        return showParameter;
    }
}
