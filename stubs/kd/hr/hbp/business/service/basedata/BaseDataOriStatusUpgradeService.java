package kd.hr.hbp.business.service.basedata;

import kd.hr.hbp.common.util.HRStringUtils;

/**
 * Plain stand-in of the platform's base-data original status upgrade. The real one works on the
 * platform's base-data metadata, which is not here: this one only answers its log line.
 */
public class BaseDataOriStatusUpgradeService {
    public String upgrade(String dbKey, long id) {
        if (HRStringUtils.isBlank(dbKey)) {
            throw new IllegalArgumentException("dbKey is blank");
        }
        return "base data original status upgraded on " + dbKey + " for " + id;
    }
}
