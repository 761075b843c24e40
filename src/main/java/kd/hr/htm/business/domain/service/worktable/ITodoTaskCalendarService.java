package kd.hr.htm.business.domain.service.worktable;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.hr.htm.business.domain.service.worktable.impl.TodoTaskCalendarServiceImpl;

/**
 * 待办任务日程服务
 */
public interface ITodoTaskCalendarService {

    /**
     * Every call returns that same INSTANCE object; no new implementation is built.
     */
    static ITodoTaskCalendarService getInstance() {
        return TodoTaskCalendarServiceImpl.INSTANCE;
    }

    Map<String, List<Map<String, String>>> getQuitCalendar(Date rangeStart, Date rangeEnd, Map<String, Object> params);
}
