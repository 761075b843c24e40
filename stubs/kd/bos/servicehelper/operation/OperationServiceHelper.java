package kd.bos.servicehelper.operation;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.servicehelper.DataStore;

/**
 * Stand-in of the platform's operation service: an operation sets the bills' status and stores them.
 */
public class OperationServiceHelper {
    private static final Map<String, String> BILL_STATUS = new HashMap<>();

    static {
        BILL_STATUS.put("save", "A");
        BILL_STATUS.put("real_submit", "B");
        BILL_STATUS.put("submiteffectlist", "C");
    }

    public static OperationResult executeOperate(String opKey, String entityNumber, DynamicObject[] objs,
                                                 OperateOption option) {
        OperationResult result = new OperationResult();
        // Only these three op keys work, and they only set billstatus; the platform runs the
        // entity's configured operation with its validations.
        String status = BILL_STATUS.get(opKey);
        if (status == null) {
            result.setSuccess(false);
            result.setMessage("unknown operation: " + opKey);
            return result;
        }
        for (DynamicObject obj : objs) {
            obj.set("billstatus", status);
        }
        DataStore.save(entityNumber, objs);
        result.setSuccess(true);
        return result;
    }
}
