package kd.bos.param;

import kd.bos.db.DBRoute;
import kd.hr.hbp.common.util.HRDBUtil;

/**
 * Stand-in of the platform's parameter writer: a form's bill parameter is its row of
 * t_bas_billparameter.
 */
public class ParameterWriter {
    public static void saveBillParameter(String formId, String json) {
        DBRoute route = new DBRoute("sys");
        HRDBUtil.execute(route, "delete from t_bas_billparameter where fformid = ?", new Object[] {formId});
        HRDBUtil.execute(route, "insert into t_bas_billparameter (fformid, fdata) values (?, ?)",
            new Object[] {formId, json});
    }
}
