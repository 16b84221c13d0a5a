/*
 * Shows one message's details as a web page. The page is built from the id, status, type and title
 * extras that MessageCenterActivity passes in. The toolbar shows the passed title, and its back
 * icon closes the activity.
 */
package com.belrivel.conveniencenet.activitys.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.belrivel.conveniencenet.BaseWebActivity;
import com.belrivel.conveniencenet.R;

public class MessageDetailsActivity extends BaseWebActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        setTitle(getString(R.string.details_text_title));
        initToolbar();
        Bundle bundle=getIntent().getExtras();
        // The query string is built from the extras, so getExtras must not be null. A missing key
        // is concatenated as the text "null".
        setUrl("http://www.server.example//index.php/api/config/msg_details?id="+bundle.getString("id")+"&status="+bundle.getString("status")+"&type="+bundle.getString("type"));
    }

    @Override
    public void setTitleText(String title) {

    }
    private void initToolbar(){
        Toolbar toolbar= (Toolbar) findViewById(R.id.tb_base);
        ((TextView)toolbar.findViewById(R.id.tv_toolbar_title)).setText(getIntent().getExtras().getString("title"));
        toolbar.setNavigationIcon(R.mipmap.toolbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to the message list underneath.
                finish();
            }
        });
    }
}
