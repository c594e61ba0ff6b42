/*
 * Converts between date strings, epoch milliseconds and Chinese display labels for release dates,
 * using the default time zone and locale through Calendar and SimpleDateFormat. The methods stand
 * alone, except that getReleaseDateInList reuses getCNLabelOfWeek for dates in the current week.
 */
package com.common.push.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类
 */
public class TimeUtils {
	
	public static String parseReleaseTime(String date) {
		String result = "";
		try {
			if (!Tools.isEmpty(date)) {
				String[] dates = date.split("-");
				if (dates != null && dates.length == 3) {
					result = dates[1] + "月" + dates[2] + "日"; 
				}
				Calendar ca = Calendar.getInstance();
				ca.setTime(new Date());
				int year = ca.get(Calendar.YEAR);
				// Only a year later than the current one gets the dotted form with the century
				// dropped: in an earlier year "2030-05-01" becomes "30.05.01", otherwise it stays
				// "05月01日".
				if (year < Tools.strToInt(dates[0])) {
					result = dates[0] + "." + dates[1] + "." + dates[2];
					result = result.substring(2);
				}			    
			}	
		} catch (Exception e) {			
		}	
		return result;
	}  
	
	public static long parseSystemTime(String date) {
		long result = 0;
		if (!Tools.isEmpty(date)) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date d = format.parse(date);
				// Epoch milliseconds in the default time zone; empty or unparsable input leaves
				// the result at 0.
				result = d.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return result;
    }
	
	public static String getReleaseDateInList(String date) {
		String title = "";
		Calendar ca = Calendar.getInstance();
		ca.setTime(new Date());
		int yearOfToday = ca.get(Calendar.YEAR);
		int weekOfYear = ca.get(Calendar.WEEK_OF_YEAR);
		
		Date dateOfItem = null;
		SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd");
		try {
			dateOfItem = format.parse(date);
		} catch (ParseException e) {
		}
		// Unparsable input leaves the title empty. The same year and week gives a weekday label,
		// the same year but another week gives month and day, and another year gives only year and
		// month.
		if (dateOfItem != null) {			
			ca.setTime(dateOfItem);
			int yearOfItem = ca.get(Calendar.YEAR);
			int weekOfItemYear = ca.get(Calendar.WEEK_OF_YEAR);
			if (yearOfToday == yearOfItem) {
				if (weekOfYear == weekOfItemYear) {
					title = "本" + getCNLabelOfWeek(ca.get(Calendar.DAY_OF_WEEK)) + "上映";					
				} else {
					title = (ca.get(Calendar.MONTH) + 1) + "月" 
							+ ca.get(Calendar.DAY_OF_MONTH) + "日上映";
				}
			} else {
				title = yearOfItem + "年" 
							+ (ca.get(Calendar.MONTH) + 1) + "月上映";
			}
		}
		return title;
	} 
	
	/*
	 * 功能描述：获取参数对应日期格式
	 * 
	 * @return 如 "2013-01-16 10:31:21"
	 */
	public static String getFullDate(long timeMillis) {
		// Uses the same pattern parseSystemTime reads, so the output parses back to the same
		// second.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(timeMillis);
		return format.format(ca.getTime());
	}
	
	// 返回星期标签
	public static String getCNLabelOfWeek(int dayOfWeek) {
		String result = "";
		switch (dayOfWeek) {
		case Calendar.SUNDAY:
			result = "周日";
			break;
		case Calendar.MONDAY:
			result = "周一";
			break;
		case Calendar.TUESDAY:
			result = "周二";
			break;
		case Calendar.WEDNESDAY:
			result = "周三";
			break;
		case Calendar.THURSDAY:
			result = "周四";
			break;
		case Calendar.FRIDAY:
			result = "周五";
			break;
		case Calendar.SATURDAY:
			result = "周六";
			break;
		// Values outside Calendar's 1 to 7 day constants return an empty string.
		default:
			break;
		}
		return result;
	}
}
