/*
 * Declares the approval-page operations: node buttons from a bill's status, the pre-certify status
 * check, and the certify page's show parameters.
 */
package kd.hr.htm.business.application;

import java.util.List;
import java.util.Map;

/**
 * 离职审批页面共享服务
 */
public interface IQuitShareService {

    Map<String, Object> getButtonViewByActivityId(Map<String, Object> params);

    Map<String, Object> preValidateCertify(List<Long> billIds);

    Map<String, Object> getShowParameterForCertify(String entityNumber, String opKey, Long billId, Map<String, Object> params);
}
