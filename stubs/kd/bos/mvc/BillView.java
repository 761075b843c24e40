package kd.bos.mvc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;
import kd.bos.servicehelper.operation.OperationServiceHelper;

/**
 * Stand-in of an open bill page: one bill of one entity. An operation runs on that bill and
 * sends one action (op key and success) to the client.
 */
public class BillView implements IFormView, IClientViewProxy {
    private final String entityNumber;
    private final DynamicObject bill;
    private final List<Object> actions = new ArrayList<>();

    public BillView(String entityNumber, DynamicObject bill) {
        this.entityNumber = entityNumber;
        this.bill = bill;
    }

    @Override
    public OperationResult invokeOperation(String opKey) {
        return invokeOperation(opKey, OperateOption.create());
    }

    @Override
    public OperationResult invokeOperation(String opKey, OperateOption option) {
        // Unlike the platform's page, this stub sends the operation straight to
        // OperationServiceHelper on its one bill, with no form plugin events around it.
        OperationResult result = OperationServiceHelper.executeOperate(opKey, entityNumber,
            new DynamicObject[] {bill}, option);
        Map<String, Object> action = new HashMap<>(2);
        action.put("opKey", opKey);
        action.put("success", result.isSuccess());
        actions.add(action);
        return result;
    }

    @Override
    public Object getService(Class<?> serviceClass) {
        return serviceClass.isInstance(this) ? this : null;
    }

    @Override
    public List<Object> getActionResult() {
        return actions;
    }
}
