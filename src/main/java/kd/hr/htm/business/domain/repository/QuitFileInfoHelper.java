/*
 * Gives query access to quit file records under the fixed entity number htm_quitfileinfo through
 * one shared instance; unlike QuitApplyHelper it has no load by id.
 */
package kd.hr.htm.business.domain.repository;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DataStore;

/**
 * 离职档案数据访问
 */
public class QuitFileInfoHelper {

    private static final String ENTITY_NUMBER = "htm_quitfileinfo";
    private static final QuitFileInfoHelper INSTANCE = new QuitFileInfoHelper();

    public static QuitFileInfoHelper getInstance() {
        return INSTANCE;
    }

    public DynamicObject[] query(String selectFields, QFilter[] filters) {
        return DataStore.query(ENTITY_NUMBER, selectFields, filters);
    }
}
