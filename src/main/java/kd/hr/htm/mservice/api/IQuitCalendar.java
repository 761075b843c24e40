/*
 * Declares the quit calendar lookup: bills whose last work day is in a range, keyed by day.
 */
package kd.hr.htm.mservice.api;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 离职日程微服务
 */
public interface IQuitCalendar {

    Map<String, List<Map<String, String>>> getQuitCalendar(Date rangeStart, Date rangeEnd, Map<String, Object> params);
}
