/*
 * Formats a second count as a clock-style duration and counts whole days from today to a given
 * yyyy-MM-dd date.
 */
package app.common;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;

public class TimeUtils {

	public static TimeUtils instance;

	public static TimeUtils getInstance() {
		if (instance == null) {
			instance = new TimeUtils();
		}
		return instance;
	}

	/**
	 * 格式化时间
	 */
	public String getDuration(int advItemLength) {

		int seconds = advItemLength;

		int hour = 0;
		int minute = 0;
		int second = 0;

		// Exactly 3600 takes the else branch, so it becomes 60 minutes and prints "60:00".
		if (seconds > 3600) {
			hour = seconds / 3600;
			int leftover = seconds % 3600;
			if (leftover != 0) {

				if (leftover > 60) {
					minute = leftover / 60;

					second = leftover % 60;

					if (second == 0) {
						second = 0;
					}

				} else {
					second = leftover;
				}

			} else {
				minute = 0;
				second = 0;
			}
		} else {
			minute = seconds / 60;
			second = seconds % 60;

			if (second == 00) {
				second = 0;
			}
		}

		String result;

		if (hour == 0) {
			result = minute + ":" + (second < 10 ? "0" + second : second);
		} else {
			// Minutes are not zero-padded in this form. For example, 3725 gives hour 1, leftover
			// 125, minute 2 and second 5, which prints "1:2:05".
			result = hour + ":" + minute + ":" + (second < 10 ? "0" + second : second);
		}

		return result;
	}

	/**
	 * 计算两个日期相差天数
	 */
	public static String daysBetween(String endDate1) {
		String endDate;
		String startDate;
		String daysStr;
		Long diff;
		long days = 0;

		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
		// Today is formatted and re-parsed with the same pattern so both dates fall at midnight
		// and the difference is whole days.
		endDate = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
		startDate = endDate1;

		try {
			Date date = myFormatter.parse(endDate);
			Date mydate = myFormatter.parse(startDate);
			// Positive when the given date is after today; for example, three days ahead gives 3,
			// and yesterday gives -1.
			diff = (mydate.getTime() - date.getTime());
			days = diff / (1000 * 60 * 60 * 24);
			daysStr = "" + days;
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse failure, including null input, yields "X" instead of a number.
			daysStr = "X";
		}

		return daysStr;

	}

}
