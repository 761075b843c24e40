/*
 * Single shared access point for quit apply bills: both methods pass the fixed entity number
 * htm_quitapplybasebill to DataStore, so callers give only a comma-separated field list and an id
 * or filters.
 */
package kd.hr.htm.business.domain.repository;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DataStore;

/**
 * 离职申请单据数据访问
 */
public class QuitApplyHelper {

    private static final String ENTITY_NUMBER = "htm_quitapplybasebill";
    private static final QuitApplyHelper INSTANCE = new QuitApplyHelper();

    public static QuitApplyHelper getInstance() {
        return INSTANCE;
    }

    public DynamicObject queryOne(String selectFields, Object id) {
        return DataStore.load(ENTITY_NUMBER, selectFields, id);
    }

    public DynamicObject[] query(String selectFields, QFilter[] filters) {
        return DataStore.query(ENTITY_NUMBER, selectFields, filters);
    }
}
