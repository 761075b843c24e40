/*
 * Declares the same three approval-page operations as IQuitShareService, with identical
 * signatures.
 */
package kd.hr.htm.mservice.api;

import java.util.List;
import java.util.Map;

/**
 * 审批页面共享微服务
 */
public interface IShareService {

    Map<String, Object> getButtonViewByActivityId(Map<String, Object> params);

    Map<String, Object> preValidateCertify(List<Long> billIds);

    Map<String, Object> getShowParameterForCertify(String entityNumber, String opKey, Long billId, Map<String, Object> params);
}
