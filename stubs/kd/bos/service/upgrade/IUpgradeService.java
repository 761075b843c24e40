package kd.bos.service.upgrade;

/**
 * Stand-in of the platform's upgrade service, called after the upgrade SQL ran.
 */
public interface IUpgradeService {
    UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName);
}
