/*
 * Shows an ad's detail page in a web view, loading the URL built from the "adId" extra and using a
 * toolbar whose back arrow closes the screen.
 */
package com.belrivel.conveniencenet.activitys.index;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.belrivel.conveniencenet.BaseWebActivity;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.utils.Log;

public class ADDetailsActivity extends BaseWebActivity {
    private TextView titleView;
    private String adId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addetails);
        Log.d("--> onCreate");
        // Without extras no URL is set, but the toolbar is still set up.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            adId = bundle.getString("adId");
            setUrl("http://www.server.example//index.php/api/index/ad_details?id=" + adId);
        }
        // Must run after setContentView so tb_base exists; it also sets titleView, which
        // setTitleText writes to.
        initToolbar();
    }

    @Override
    public void setTitleText(String title) {
        titleView.setText(title);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_base);
        titleView = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        toolbar.setNavigationIcon(R.mipmap.toolbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
