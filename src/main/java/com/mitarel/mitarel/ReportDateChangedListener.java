/*
 * Keeps the report date in step with the date picker. Each change is formatted as dd/MM/yyyy into
 * selectedDate, and transactions are reloaded only when that text differs from lastDate.
 */
package com.mitarel.mitarel;

import android.widget.DatePicker;

class ReportDateChangedListener implements DatePicker.OnDateChangedListener {

    final Reports activity;

    ReportDateChangedListener(Reports activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(DatePicker view,int year,int monthOfYear, int dayOfMonth) {
        // DatePicker months start at 0, so 1 is added. Month 2 and day 5 become 03 and 05 after
        // zero padding.
        monthOfYear = monthOfYear + 1;
        String month;
        String day;
        if (monthOfYear < 10){
            month = "0"+Integer.toString(monthOfYear);
        }else {
            month = Integer.toString(monthOfYear);
        }
        if (dayOfMonth < 10){
            day = "0"+Integer.toString(dayOfMonth);
        }else {
            day = Integer.toString(dayOfMonth);
        }
        activity.selectedDate =  day+"/"+month+"/"+year;

        // lastDate is updated only after loadTransactions, so repeated callbacks for the same day
        // do not fetch again.
        if (activity.selectedDate.equals(activity.lastDate)){

        }else {
            activity.loadTransactions();
            activity.lastDate = activity.selectedDate;
        }



    }
}
