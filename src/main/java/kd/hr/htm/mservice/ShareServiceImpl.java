/*
 * Exposes quit sharing features to other services. Button views, pre-certification checks and
 * certification page parameters are delegated to one shared QuitShareServiceImpl. invokeOperation
 * handles its own work: it finds a page view in the current session, runs an operation on it, and
 * returns the result with any client actions the view queued.
 */
package kd.hr.htm.mservice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;
import kd.bos.mvc.SessionManager;
import kd.hr.htm.business.application.IQuitShareService;
import kd.hr.htm.business.application.impl.QuitShareServiceImpl;
import kd.hr.htm.mservice.api.IShareService;

public class ShareServiceImpl implements IShareService {
    private static final String OPERATION_RESULT = "operationResult";
    private static final String ACTS = "acts";
    /**
     * Static, so one instance is shared by every ShareServiceImpl and every call.
     */
    private static final IQuitShareService quitshareservice = new QuitShareServiceImpl();
    @Override
    public Map<String, Object> getButtonViewByActivityId(Map<String, Object> params) {
        return quitshareservice.getButtonViewByActivityId(params);
    }

    /**
     * 执行工作流节点操作
     */
    public Map<String, Object> invokeOperation(String pageId, String opkey, OperateOption operateOption) {
        Map<String, Object> resultMap = new HashMap<>(2);
        IFormView formView = SessionManager.getCurrent().getView(pageId);
        // A page id not found in the current session gives an immutable empty map, so callers must
        // check for the keys rather than for null.
        if (formView == null) {
            return Collections.emptyMap();
        }

        OperationResult operationResult;
        // A null option invokes the operation without explicit options.
        if (operateOption == null) {
            operationResult = formView.invokeOperation(opkey);
        } else {
            operationResult = formView.invokeOperation(opkey, operateOption);
        }

        List<Object> acts = new ArrayList<>(0);
        // Client actions produced by the operation are read from the view's client proxy. Without
        // a proxy, an empty list is returned under acts.
        IClientViewProxy clientViewProxy = (IClientViewProxy)formView.getService(IClientViewProxy.class);
        if (clientViewProxy != null) {
            acts = clientViewProxy.getActionResult();
        }

        resultMap.put(OPERATION_RESULT, operationResult);
        resultMap.put(ACTS, acts);
        return resultMap;
    }

    /**
     * 认证前校验
     */
    @Override
    public Map<String, Object> preValidateCertify(List<Long> billIds) {
        return quitshareservice.preValidateCertify(billIds);
    }
    /**
     * 获取认证页面展示参数
     */
    @Override
    public Map<String, Object> getShowParameterForCertify(String entityNumber, String opKey, Long billId, Map<String, Object> params) {
        return quitshareservice.getShowParameterForCertify(entityNumber,opKey,billId,params);
    }

}
