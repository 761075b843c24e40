/*
 * Bounds lastworkdate to whole days, adds one equality filter per params entry, and queries quit
 * apply bills through QuitApplyHelper. Each bill becomes a small map of id, billno and employee
 * name, filed under its last work date formatted as yyyy-MM-dd. The TreeMap keeps the day keys
 * ascending, because that format sorts in the same order as the dates.
 */
package kd.hr.htm.business.domain.service.worktable.impl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.htm.business.domain.repository.QuitApplyHelper;
import kd.hr.htm.business.domain.service.worktable.ITodoTaskCalendarService;

/**
 * 离职日程：范围内（含首尾两天）最后工作日的离职申请单，按日期分组
 */
public class TodoTaskCalendarServiceImpl implements ITodoTaskCalendarService {

    public static final ITodoTaskCalendarService INSTANCE = new TodoTaskCalendarServiceImpl();

    @Override
    public Map<String, List<Map<String, String>>> getQuitCalendar(Date rangeStart, Date rangeEnd,
                                                                  Map<String, Object> params) {
        List<QFilter> filters = new ArrayList<>();
        // The lower bound is midnight of rangeStart, so a range starting at 09:00 still takes in
        // bills dated earlier that day.
        filters.add(new QFilter("lastworkdate", ">=", dayStart(rangeStart, 0)));
        // Before the start of the day after rangeEnd, so the whole last day is included.
        filters.add(new QFilter("lastworkdate", "<=", new Date(dayStart(rangeEnd, 1).getTime() - 1)));
        if (params != null) {
            // Each key is a property name matched with "="; for example {"employee": 3002} keeps
            // only that employee's bills.
            params.forEach((property, value) -> filters.add(new QFilter(property, "=", value)));
        }
        DynamicObject[] bills = QuitApplyHelper.getInstance().query("id,billno,employee,lastworkdate",
            filters.toArray(new QFilter[0]));
        // Created per call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Map<String, List<Map<String, String>>> calendar = new TreeMap<>();
        for (DynamicObject bill : bills) {
            Map<String, String> task = new HashMap<>(4);
            task.put("id", String.valueOf(bill.getLong("id")));
            task.put("billno", bill.getString("billno"));
            // Follows the dotted path, so an employee object with no name puts null here.
            task.put("employee.name", bill.getString("employee.name"));
            // Bills on the same day share one list, in the order the query returned them.
            calendar.computeIfAbsent(format.format(bill.getDate("lastworkdate")), k -> new ArrayList<>()).add(task);
        }
        return calendar;
    }

    /**
     * Uses the default time zone; addDays 0 gives midnight of the same day, 1 the next midnight,
     * and Calendar.add rolls over month and year ends.
     */
    private static Date dayStart(Date date, int addDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, addDays);
        return calendar.getTime();
    }
}
