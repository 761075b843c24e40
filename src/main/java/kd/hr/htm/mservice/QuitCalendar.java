package kd.hr.htm.mservice;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.hr.htm.business.domain.service.worktable.ITodoTaskCalendarService;
import kd.hr.htm.mservice.api.IQuitCalendar;

/**
 * 离职日程查询
 */
public class QuitCalendar implements IQuitCalendar {

    /**
     * 获取日期范围内的离职日程任务
     *
     * @param rangeStart 范围开始日期
     * @param rangeEnd   范围结束日期
     * @param params     其它参数
     * @return 日程任务数据
     */
    @Override
    public Map<String, List<Map<String, String>>> getQuitCalendar(Date rangeStart, Date rangeEnd,
                                                                  Map<String, Object> params) {
        // Range and params are passed unchanged to the to-do task calendar service.
        return ITodoTaskCalendarService.getInstance().getQuitCalendar(rangeStart, rangeEnd, params);
    }

}
