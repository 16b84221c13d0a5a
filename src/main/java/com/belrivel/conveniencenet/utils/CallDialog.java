/*
 * Shows a dialog with the given title whose list holds only the number passed in; tapping that row
 * places the call through CallUtils.callPhone.
 */
package com.belrivel.conveniencenet.utils;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrivel.conveniencenet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 拨打电话
 */
public class CallDialog {

    public static void callDialog(final Activity activity, String title, final String number){
        final List<String> strings = new ArrayList<>();
        strings.add(number);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity,R.layout.item_phonenumbers, R.id.tv_phonenumbers,strings);
        ListView listPhoneNumbers = new ListView(activity);
        listPhoneNumbers.setAdapter(adapter);

        listPhoneNumbers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads index 0 instead of position, which gives the same entry because the list
                // always holds exactly one number.
                CallUtils.callPhone(activity,strings.get(0));
            }
        });

        // show() both creates and displays the dialog in one step.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(listPhoneNumbers)
                .show();
    }
}
