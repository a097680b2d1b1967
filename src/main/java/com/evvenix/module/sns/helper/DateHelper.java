/*
 * Formats timestamp strings for display through one shared instance, leaving out the year when the
 * timestamp falls in the current year; the seconds variant pads to milliseconds and returns an
 * empty string on any exception.
 */
package com.evvenix.module.sns.helper;

import android.text.TextUtils;

import com.evvenix.helper.CalendarHelper;

import java.util.Calendar;

public class DateHelper {

	private static final DateHelper INSTANCE = new DateHelper();
	
	private DateHelper() {
		
	}
	
	public static DateHelper getInstance() {
		return INSTANCE;
	}
	
	/**
	 * 将时间戳转换为 MM-dd HH:mm 来展示，非当年时为 yyyy-MM-dd HH:mm
	 */
	public String formatDateWithAutoYears(String newsTime) {
		int currentYear=Calendar.getInstance().get(Calendar.YEAR);
		Calendar calendar = Calendar.getInstance();
		String pattern = null;
		calendar.setTime(CalendarHelper.getInstance().timeToData(newsTime));
		int createYear=calendar.get(Calendar.YEAR);
		// Compares the calendar years of now and of the parsed time, so a December timestamp read
		// in January shows its year.
		if (currentYear==createYear) {
			pattern = "MM-dd HH:mm";
		} else {
			pattern = "yyyy-MM-dd HH:mm";
		}
		return CalendarHelper.getInstance().formatStringWithDate(calendar.getTime(), pattern);
	}
/**
 * 传入的时间为秒，补三位毫秒后格式化
 * 新闻详情的时间
 */
	public String dateWithNewsDetail(String shareTime) {
		try {
			// Appends "000" to turn seconds into milliseconds, e.g. "1600000000" becomes
			// "1600000000000"; the formatting runs once for the emptiness check and again for the
			// result.
			if (!TextUtils.isEmpty(formatDateWithAutoYears(shareTime+"000"))) {
				return formatDateWithAutoYears(shareTime+"000");
			}else {
				return "";
			}
		} catch (Exception e) {
			return "";
		}
	}
}
