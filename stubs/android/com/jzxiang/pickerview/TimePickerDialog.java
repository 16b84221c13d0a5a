/*
 * Shows the date wheels as platform NumberPickers built in code, where the library draws its own
 * wheel views. Each Builder setter writes straight into the one dialog that the Builder creates,
 * so build returns that same instance every time it is called.
 */
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * Stand-in for jzxiang's TimePickerDialog (the library is not served by any Maven repository): a
 * support DialogFragment, built in code, with a title bar (cancel, title, sure) over three
 * NumberPickers for year, month and day. Sure hands the picked day, at the time of day of the
 * current millis, to onDateSet, kept within the min and max millis, and closes the dialog; cancel
 * just closes it. Only the year/month/day type exists.
 */
public class TimePickerDialog extends DialogFragment {

    private OnDateSetListener mCallBack;
    private String mCancelString = "取消";
    private String mSureString = "确定";
    private String mTitleString = "";
    private String mYear = "";
    private String mMonth = "";
    private String mDay = "";
    private boolean mCyclic = true;
    private long mMinMillseconds;
    private long mMaxMillseconds = Long.MAX_VALUE;
    private long mCurrentMillseconds = System.currentTimeMillis();
    private int mThemeColor = Color.parseColor("#e60012");
    private int mNormalColor = Color.GRAY;
    private int mSelectorColor = Color.BLACK;
    private int mTextSize = 12;

    private NumberPicker mYearPicker;
    private NumberPicker mMonthPicker;
    private NumberPicker mDayPicker;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(getActivity());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(mThemeColor);
        TextView cancel = barText(mCancelString, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = barText(mTitleString, pad);
        title.setGravity(Gravity.CENTER);
        TextView sure = barText(mSureString, pad);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onDateSet(TimePickerDialog.this, getCurrentMillSeconds());
                }
                dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(sure);
        root.addView(bar);

        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(mMinMillseconds);
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(mMaxMillseconds);
        Calendar cur = Calendar.getInstance();
        cur.setTimeInMillis(Math.max(mMinMillseconds, Math.min(mMaxMillseconds, mCurrentMillseconds)));

        LinearLayout wheels = new LinearLayout(getActivity());
        wheels.setGravity(Gravity.CENTER);
        wheels.setPadding(pad, pad, pad, pad);
        mYearPicker = picker(wheels, mYear, min.get(Calendar.YEAR), max.get(Calendar.YEAR), cur.get(Calendar.YEAR));
        mMonthPicker = picker(wheels, mMonth, 1, 12, cur.get(Calendar.MONTH) + 1);
        mDayPicker = picker(wheels, mDay, 1, cur.getActualMaximum(Calendar.DAY_OF_MONTH), cur.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(mYearPicker.getValue(), mMonthPicker.getValue() - 1, 1);
                int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                int day = Math.min(mDayPicker.getValue(), days);
                mDayPicker.setMaxValue(days);
                mDayPicker.setValue(day);
                mDayPicker.setWrapSelectorWheel(mCyclic);
            }
        };
        mYearPicker.setOnValueChangedListener(fixDays);
        mMonthPicker.setOnValueChangedListener(fixDays);
        root.addView(wheels);
        return root;
    }

    private TextView barText(String text, int pad) {
        TextView tv = new TextView(getActivity());
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private NumberPicker picker(LinearLayout parent, String unit, int minValue, int maxValue, int value) {
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        picker.setValue(value);
        picker.setWrapSelectorWheel(mCyclic);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The selector color reaches the wheels only on API 29 and up, where NumberPicker gained
        // setTextColor. On older devices the platform's default text color shows, while the
        // library's own wheels take the color on any version.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(mSelectorColor);
        }
        TextView label = new TextView(getActivity());
        label.setText(unit);
        // The normal color and the text size go only to the unit label beside each wheel. In the
        // library these settings style the unselected wheel items, and here those items keep
        // NumberPicker's own look.
        label.setTextColor(mNormalColor);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        parent.addView(picker);
        parent.addView(label);
        return picker;
    }

    private long getCurrentMillSeconds() {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(mCurrentMillseconds);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mYearPicker.getValue(), mMonthPicker.getValue() - 1, mDayPicker.getValue(),
                time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
        return Math.max(mMinMillseconds, Math.min(mMaxMillseconds, c.getTimeInMillis()));
    }

    public static class Builder {
        private final TimePickerDialog mDialog = new TimePickerDialog();

        public Builder setCallBack(OnDateSetListener listener) {
            mDialog.mCallBack = listener;
            return this;
        }

        public Builder setCancelStringId(String left) {
            mDialog.mCancelString = left;
            return this;
        }

        public Builder setSureStringId(String right) {
            mDialog.mSureString = right;
            return this;
        }

        public Builder setTitleStringId(String title) {
            mDialog.mTitleString = title;
            return this;
        }

        public Builder setYearText(String year) {
            mDialog.mYear = year;
            return this;
        }

        public Builder setMonthText(String month) {
            mDialog.mMonth = month;
            return this;
        }

        public Builder setDayText(String day) {
            mDialog.mDay = day;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            mDialog.mCyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            mDialog.mMinMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            mDialog.mMaxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            mDialog.mCurrentMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            mDialog.mThemeColor = color;
            return this;
        }

        /** Only YEAR_MONTH_DAY exists, so the type changes nothing. */
        public Builder setType(Type type) {
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            mDialog.mNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            mDialog.mSelectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            mDialog.mTextSize = size;
            return this;
        }

        public TimePickerDialog build() {
            return mDialog;
        }
    }
}
