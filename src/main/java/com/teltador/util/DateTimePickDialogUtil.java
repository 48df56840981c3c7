/*
 * Builds and shows a dialog with a date picker and a 24-hour time picker, preset from initDateTime
 * or the current moment. Pressing 设置 writes the chosen moment into the given EditText using the
 * same pattern that parses the initial value, so that text can be passed back as initDateTime next
 * time.
 */
package com.teltador.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.teltador.jointcarClient.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** 日期时间选择框，选定后以 yyyy-MM-dd HH:mm 写入输入框 */
public class DateTimePickDialogUtil {
	private final Activity activity;
	private final String initDateTime;
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePickDialog(final EditText inputDate) {
		LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(
				R.layout.common_datetime, null);
		final DatePicker datePicker = (DatePicker) layout.findViewById(R.id.datepicker);
		final TimePicker timePicker = (TimePicker) layout.findViewById(R.id.timepicker);
		Calendar calendar = Calendar.getInstance();
		// A null, empty or unparsable initial value leaves the calendar at the current time; the
		// parse error is dropped.
		try {
			if (initDateTime != null && !initDateTime.equals("")) {
				calendar.setTime(format.parse(initDateTime));
			}
		} catch (Exception e) {
		}
		// DatePicker months run 0 to 11 like Calendar's, so the month passes through unchanged.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setMinute(calendar.get(Calendar.MINUTE));
		// show is called while building, so the returned dialog is already on screen.
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("装车时间").setView(layout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Calendar chosen = Calendar.getInstance();
						// Seconds and milliseconds keep the current time's values, which the
						// minute-level format never shows.
						chosen.set(datePicker.getYear(), datePicker.getMonth(),
								datePicker.getDayOfMonth(), timePicker.getHour(),
								timePicker.getMinute());
						inputDate.setText(format.format(chosen.getTime()));
					}
				}).setNegativeButton("取消", null).show();
		return dialog;
	}
}
