/*
 * Lets the user pick a start day and an end day with two wheel date pickers, then either returns
 * the range to the caller or opens a coupon history screen with it. The start picker stores its
 * chosen moment in millseconds_start. The end picker uses that value as its lower bound and to
 * reject earlier picks, so the start must be chosen first. widgetClick enforces this by checking
 * the start field. searchType, read in initParms, decides what the search button does: a non-empty
 * value returns a "start,end" string, otherwise search() checks both fields through judgeEditText,
 * which doBusiness creates, and starts CouponHistoryActivity.
 */
package com.belrivel.conveniencenet.activitys.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.append.MyAccountDetailActivity;
import com.belrivel.conveniencenet.utils.JudgeEditText;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 搜索历史界面
 */

public class HistoryActivity extends BaseActivity {

    private View toolbar;
    String searchType = null;//搜索类型 null或""：优惠券搜索，否则：账户搜索

    private TextView start;
    private TextView end;

    /**
     * Epoch milliseconds of the last start date picked. It stays 0 until the start picker reports
     * a date, and it sets both the end picker's minimum and its rejection check.
     */
    private long millseconds_start;
    private JudgeEditText judgeEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        setTitle(getString(R.string.history_text_title));
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.rl_history_qishi).setOnClickListener(this);
        view.findViewById(R.id.rl_history_jiezhi).setOnClickListener(this);
        view.findViewById(R.id.btn_history).setOnClickListener(this);

        toolbar = view.findViewById(R.id.tb_base);
        start = (TextView) view.findViewById(R.id.tv_history_start);
        end = (TextView) view.findViewById(R.id.tv_history_end);

    }

    @Override
    public void initParms(Bundle parms) {
        // A missing extra leaves searchType null, which widgetClick treats the same as an empty
        // string and so takes the coupon search path.
        searchType = getIntent().getStringExtra("search_type");

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rl_history_qishi:
                initStartPicker();
                break;
            case R.id.rl_history_jiezhi:
                // Tests the displayed start text rather than millseconds_start, so the end picker
                // opens only after a start date was set on this screen.
                if (TextUtils.isEmpty(start.getText().toString().trim())) {
                    Toast.makeText(this, "请先选择起始日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                initEndPicker();
                break;
            case R.id.btn_history:
                if (searchType != null && !searchType.equals("")) {
                    // The result carries both displayed dates joined by a comma, e.g.
                    // "2017-03-01,2017-03-31", under the key "date" with result code 1.
                    setResult(1, new Intent(activity, MyAccountDetailActivity.class)
                            .putExtra("date",start.getText().toString()+","+end.getText().toString()));
                    finish();
                } else {
                    search();
                }
                break;
        }
    }

    private void search() {
        // Both calls must return true before CouponHistoryActivity starts. Each is given the field
        // and a label naming it.
        if (judgeEditText.isEmptyText(start,"开始日期")) {
            if (judgeEditText.isEmptyText(end,"截止日期")) {
                Intent intent = new Intent(this, CouponHistoryActivity.class);
                Bundle bundle = new Bundle();
                // The keys "start" and "end" carry the yyyy-MM-dd strings shown in the two fields.
                bundle.putString("start", start.getText().toString());
                bundle.putString("end", end.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }

    }

    @Override
    public void doBusiness(Context mContext) {
        judgeEditText=new JudgeEditText(mContext);
    }

    private void initStartPicker() {

        TimePickerDialog mDialogYearMonth = new TimePickerDialog.Builder()
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {

                        millseconds_start = millseconds;//记录开始时间，用于截止日期判断
                        Date date = new Date(millseconds);
                        // Formatting date and time and then splitting at the comma keeps only the
                        // day. For example, a pick of 5 March 2017 at 14:20 gives
                        // "2017-03-05,14:20:00" and then "2017-03-05".
                        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd,HH:mm:ss");
                        String startDate = sd.format(date).split(",")[0];
                        start.setText(startDate);
                        // Both strings share the zero-padded yyyy-MM-dd form, so string order
                        // matches date order. An end earlier than the new start is cleared, e.g.
                        // "2017-03-05" against "2017-03-01" compares greater. An empty end always
                        // compares smaller and is simply set empty again.
                        if (startDate.compareTo(end.getText().toString()) > 0) {
                            end.setText("");
                        }

                    }
                })
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择日期")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setCyclic(true)
                .setMinMillseconds(1477584000L * 1000)
                .setMaxMillseconds(System.currentTimeMillis() * 10)//到当前时间的10倍截止
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.textcolor_pink))
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.textcolor_pink))
                .setWheelItemTextSize(12)
                .build();

        mDialogYearMonth.show(getSupportFragmentManager(), "dataPicker");
    }

    private void initEndPicker() {

        TimePickerDialog mDialogYearMonth = new TimePickerDialog.Builder()
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // A pick before the stored start reopens the end picker and shows a toast,
                        // so the end field keeps its previous value.
                        if (millseconds < millseconds_start) {
                            initEndPicker();
                            Toast.makeText(HistoryActivity.this, "截止日期应大于开始日期", Toast.LENGTH_SHORT).show();
                        } else {
                            Date date = new Date(millseconds);
                            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd,HH:mm:ss");
                            // Same day-only formatting as the start picker, so both fields stay
                            // comparable as strings.
                            end.setText(sd.format(date).split(",")[0]);
                        }
                    }
                })
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择日期")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setCyclic(true)
                .setMinMillseconds(millseconds_start)//从开始日期起算
                .setMaxMillseconds(System.currentTimeMillis() * 10)//到当前时间的10倍截止
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.textcolor_pink))
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.textcolor_pink))
                .setWheelItemTextSize(12)
                .build();

        mDialogYearMonth.show(getSupportFragmentManager(), "dataPicker");
    }
}
