// Stand-in for the console's Swing library: a modal date and time picker; its OK button closes it.
package com.ralnoro.swing.visuals;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class CalendarDialog extends JDialog {
	private final CalendarPanel m_panel = new CalendarPanel();

	public CalendarDialog(Dialog owner, String title) {
		super(owner, title, true);
		getContentPane().add(m_panel);
		m_panel.getOKButton().addActionListener(e -> dispose());
	}

	public CalendarPanel getPanel() {
		return m_panel;
	}

	public static class CalendarPanel extends JPanel {
		private final SpinnerDateModel m_model = new SpinnerDateModel();
		private final SpinnerDateModel m_timeModel = new SpinnerDateModel();
		private final JSpinner m_date = new JSpinner(m_model);
		private final JSpinner m_time = new JSpinner(m_timeModel);
		private final JButton m_ok = new JButton("OK");
		private TimeZone m_zone = TimeZone.getDefault();

		public CalendarPanel() {
			super(new FlowLayout());
			m_date.setEditor(new JSpinner.DateEditor(m_date, "yyyy-MM-dd"));
			setShowSeconds(false);
			m_time.setVisible(false);
			m_ok.setVisible(false);
			add(m_date);
			add(m_time);
			add(m_ok);
		}

		public void showOKButton(boolean show) {
			m_ok.setVisible(show);
			firePropertyChange("sizeChanged", false, true);
		}

		public void showTimeButton(boolean show) {
			m_time.setVisible(show);
			firePropertyChange("sizeChanged", false, true);
		}

		public void enableTimeButton(boolean enable) {
			m_time.setEnabled(enable);
		}

		public void setShowSeconds(boolean seconds) {
			m_time.setEditor(new JSpinner.DateEditor(m_time, seconds ? "HH:mm:ss" : "HH:mm"));
			firePropertyChange("sizeChanged", false, true);
		}

		public void setSelectedDate(GregorianCalendar date) {
			m_zone = date.getTimeZone();
			m_model.setValue(date.getTime());
			m_timeModel.setValue(date.getTime());
		}

		/** The spinners show the selected date, so the displayed date is the same value. */
		public void setCurrentDate(GregorianCalendar date) {
			setSelectedDate(date);
		}

		/** The day of the date spinner at the time of the time spinner, as both show them (in local time). */
		public GregorianCalendar getSelectedDate() {
			Calendar day = Calendar.getInstance(), time = Calendar.getInstance();
			day.setTime((Date) m_model.getValue());
			time.setTime((Date) m_timeModel.getValue());
			for (int field : new int[] { Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND })
				day.set(field, time.get(field));
			GregorianCalendar date = new GregorianCalendar(m_zone);
			date.setTime(day.getTime());
			return date;
		}

		public JButton getOKButton() {
			return m_ok;
		}
	}
}
