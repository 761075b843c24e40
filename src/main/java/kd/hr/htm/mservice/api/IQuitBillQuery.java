/*
 * Declares the quit bill microservice: reads of one bill or of each employee's quit file as plain
 * maps, and create and submit operations that return an OperationResult.
 */
package kd.hr.htm.mservice.api;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;

/**
 * 离职单据查询及操作微服务
 */
public interface IQuitBillQuery {

    Map<String, Object> queryQuitBillById(Long billId);

    Map<Long, Object> queryQuitBillByEmployeeIds(List<Long> employeeIds, String properties);

    OperationResult createQuitBill(List<DynamicObject> quitBillObjs);

    OperationResult submitQuitBill(List<DynamicObject> quitBillObjs, String applyType);
}
