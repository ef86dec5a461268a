/*
 * Handles a birth-date pick from the claim form's dialog and writes the outcome straight into the
 * fragment's dob field and date label.
 */
package com.brinelor.fanapp.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.uiComponents.ToastUtils;
import com.brinelor.fanapp.utils.AppUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    private final Calendar minDate;
    final ClaimPrizeFormFragment fragment;
    DateSetListener(ClaimPrizeFormFragment fragment1, Calendar cal) {
        fragment = fragment1;
        minDate = cal;
    }
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar cal = new GregorianCalendar();
        cal.set(year, monthOfYear, dayOfMonth);
        cal.add(Calendar.YEAR, -18);
        long birthDobEpochSeconds = AppUtils.getAdultBirthEpochSeconds(year, monthOfYear, dayOfMonth);
        if(Math.abs(birthDobEpochSeconds) > 0) {
            fragment.dob = AppUtils.formatDateTimeWithPattern(fragment.getActivity(), birthDobEpochSeconds, fragment.getString(R.string.profile_dob_format));
            fragment.dobView.setText(fragment.dob);
        }
        else if(cal.before(minDate)) {
            ToastUtils.makeStyledToast(fragment.getContext(), fragment.getString(R.string.dob_validate), Toast.LENGTH_SHORT, ToastUtils.errorStyle).show();
        }
        else {
            fragment.dobView.setText(fragment.getString(R.string.et_dob_claim_prize));
        }
    }
}
