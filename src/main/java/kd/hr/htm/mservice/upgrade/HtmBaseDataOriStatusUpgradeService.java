/*
 * Runs the shared base data original-status upgrade for this app's database key and returns its
 * log text as a successful warning-level result. On any exception it sets error info on a local
 * result, but then throws a KDException with the SQL error code. Failures therefore surface as
 * exceptions, not as a returned result.
 */
package kd.hr.htm.mservice.upgrade;

import java.util.Locale;

import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.hr.hbp.business.service.basedata.BaseDataOriStatusUpgradeService;

public class HtmBaseDataOriStatusUpgradeService implements IUpgradeService {

  @Override
  public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration,
                                                 String dbKey, String sqlFileName) {
    UpgradeResult result = new UpgradeResult();
    try {
      BaseDataOriStatusUpgradeService upgradeService = new BaseDataOriStatusUpgradeService();
      String upgradeDataLog = upgradeService.upgrade(dbKey, 1776859171195554816L);
      result.setLog("htm basedata oristatus upgrade success: \n" + upgradeDataLog);
      result.setSuccess(true);
      result.setEl("warning");
      return result;
    } catch (Exception exception) {
      result.setErrorInfo(exception.getMessage());
      result.setSuccess(false);
      throw new KDException(exception, BosErrorCode.sQL,
          new Object[] {String.format(Locale.ROOT, "Error:%s", exception.getMessage())});
    }
  }
}
