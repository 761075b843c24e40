package kd.bos.form;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.operate.result.OperationResult;

/**
 * Stand-in of the platform's open page.
 */
public interface IFormView {
    OperationResult invokeOperation(String opKey);

    OperationResult invokeOperation(String opKey, OperateOption option);

    Object getService(Class<?> serviceClass);
}
