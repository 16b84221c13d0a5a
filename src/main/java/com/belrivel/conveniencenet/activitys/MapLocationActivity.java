/*
 * Lets the user pick a place and hands it back to the calling activity with setResult, using the
 * extras "adress", "jingdu" and "weidu". onCreate starts the shared locator in
 * BaseApplication.mapUtils. The first fix in success starts a nearby POI search by type, and
 * getResult fills the RecyclerView in layout1. Typing in the toolbar field switches to layout2.
 * The keyboard search action then runs a keyword search in the fix's city, and getInputResult
 * fills the layout2 ListView. onDestroy clears both shared listeners, so callbacks from those
 * long-lived helpers stop reaching this activity.
 */
package com.belrivel.conveniencenet.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.MapView;
import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.gaode.LocationUtils;
import com.belrivel.conveniencenet.gaode.PoiSearchUtils;
import com.belrivel.conveniencenet.gaode.bean.LocationBean;
import com.belrivel.conveniencenet.gaode.bean.PoiEntity;
import com.belrivel.conveniencenet.gaode.bean.PoiInputBean;
import com.belrivel.conveniencenet.utils.ImmeUtils;
import com.belrivel.conveniencenet.utils.ViewUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MapLocationActivity extends BaseActivity implements LocationUtils.OnLocationListener, PoiSearchUtils.OnSearchedResultListener, TextWatcher, TextView.OnEditorActionListener {
    private MapView mMapView;
    /**
     * Filtered keyword-search results backing the layout2 ListView; its click handler indexes this
     * list by the clicked position, so list and adapter must stay the same object.
     */
    private List<PoiInputBean> pois = new ArrayList<>();
    /**
     * Filtered nearby POIs shown by LocationAdapter, which holds this same list instance.
     */
    private List<PoiEntity> results = new ArrayList<>();
    private RecyclerView listView;
    private CommonAdapter<PoiInputBean> adapter;
    private ListView layout2_listview;
    private EditText search;
    private View quxiao;
    private LinearLayout layout1, layout2;
    /**
     * Last location fix; stays null until success runs, and onEditorAction refuses to search while
     * it is null because the city code comes from here.
     */
    private LocationBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        mMapView = (MapView) findViewById(R.id.aMap);
        mMapView.onCreate(savedInstanceState);
        // The locator is shared through BaseApplication, so this activity registers itself as its
        // listener and must unregister in onDestroy.
        BaseApplication.mapUtils.location.start();
        BaseApplication.mapUtils.location.setMap(mMapView.getMap());
        BaseApplication.mapUtils.location.setOnSearchedResult(this);
        // The progress indicator stays up through locating and the nearby search; only getResult
        // or one of the onFail callbacks dismisses it.
        showProgress();
    }

    @Override
    public void initViews(View view) {
        listView = (RecyclerView) view.findViewById(R.id.lv_poisearch);
        listView.setLayoutManager(new LinearLayoutManager(this));

        layout2_listview = (ListView) view.findViewById(R.id.lv_map_layout2);
        // Picking a keyword result returns its name and coordinates as the activity result and
        // closes the screen.
        layout2_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("adress", pois.get(position).getName());
                bundle.putString("jingdu", pois.get(position).getJingdu());
                bundle.putString("weidu", pois.get(position).getWeidu());
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.tb_map);
        toolbar.setTitle("");
        search = (EditText) toolbar.findViewById(R.id.et_map_search);
        search.setOnEditorActionListener(this);
        search.addTextChangedListener(this);
        // The back icon and the cancel text both register this activity as their click listener,
        // so their clicks arrive in widgetClick.
        toolbar.findViewById(R.id.iv_map_back).setOnClickListener(this);
        layout1 = (LinearLayout) view.findViewById(R.id.ll_map_layout1);
        layout2 = (LinearLayout) view.findViewById(R.id.ll_map_layout2);
        quxiao = view.findViewById(R.id.tv_map_quxiao);
        quxiao.setOnClickListener(this);
        setSupportActionBar(toolbar);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // Back leaves without calling setResult, so the caller gets no place.
            case R.id.iv_map_back:
                finish();
                break;
            case R.id.tv_map_quxiao:
                // Cancel hides itself and returns from the keyword panel to the nearby list; the
                // typed text is not cleared.
                v.setVisibility(View.GONE);
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The locator and POI search are application-wide, so stopping updates and nulling both
        // listeners keeps later callbacks from touching this destroyed activity's views.
        BaseApplication.mapUtils.location.stop();
        BaseApplication.mapUtils.location.setOnSearchedResult(null);
        BaseApplication.mapUtils.poiSearch.setOnSearchedResult(null);
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void success(LocationBean t) {
        // Location updates stop after the first fix, so the nearby search is run from that single
        // position.
        BaseApplication.mapUtils.location.stop();
        BaseApplication.mapUtils.poiSearch.searchPoiByType(t.getCityCode(), t.getLatitude(), t.getLongitude());
        BaseApplication.mapUtils.poiSearch.setOnSearchedResult(this);
        // The fix is kept so later keyword searches can be limited to its city code.
        bean = t;
    }

    @Override
    public void onFail(String msg) {
        // Location failed, so bean stays null and keyword searches typed afterwards are ignored.
        Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT).show();
        dismiss();
    }

    @Override
    public void getResult(List<PoiEntity> result) {
        dismiss();
        // Old rows are dropped before refilling. Entries with an empty longitude, latitude or
        // title are skipped; for example, five results where one has an empty title give four
        // rows. On null the list is emptied and no new adapter is set.
        results.clear();
        if (result != null) {
            for (int i = 0; i < result.size(); i++) {
                PoiEntity poiEntity = result.get(i);
                if (!poiEntity.getJingdu().equals("") && !poiEntity.getWeidu().equals("") && !poiEntity.getTitle().equals("")) {
                    results.add(poiEntity);
                }
            }
            // A fresh adapter over the same list is installed on each result instead of notifying
            // the old one.
            listView.setAdapter(new LocationAdapter(results, this));
        }
    }

    @Override
    public void getInputResult(List<PoiInputBean> result) {
        Log.i("rrrrrrrrrrrr", String.valueOf(result));
        dismiss();
        // Keyword results lacking either coordinate are skipped, since picking a row must return
        // both; an empty name is still kept.
        pois.clear();
        if (result != null) {
            for (int i = 0; i < result.size(); i++) {
                PoiInputBean poiInputBean = result.get(i);
                if (!poiInputBean.getJingdu().equals("") && !poiInputBean.getWeidu().equals("")) {
                    pois.add(poiInputBean);
                }
            }
            // The adapter is rebuilt over pois on each result; the title row shows the name and
            // the subtitle row shows getDistract.
            adapter = new CommonAdapter<PoiInputBean>(this, R.layout.item_possearch, pois) {
                @Override
                protected void convert(ViewHolder holder, PoiInputBean poiEntity, int position) {
                    ViewUtils.loadView(MapLocationActivity.this, holder.getConvertView());
                    holder.setText(R.id.tv_poi_title, poiEntity.getName());
                    holder.setText(R.id.tv_poi_sub, poiEntity.getDistract());
                }
            };
            layout2_listview.setAdapter(adapter);
        }
    }

    @Override
    public void onFail() {
        dismiss();
        Toast.makeText(this, "查无结果！", Toast.LENGTH_SHORT).show();
    }


    /**
     * Renders the nearby POIs, drawing position 0 with the head layout and every later row with
     * the plain layout; a tap on any row returns that POI as the result.
     */
    public class LocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<PoiEntity> results;
        private Context context;

        public LocationAdapter(List<PoiEntity> results, Context context) {
            this.results = results;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new FirstHolder(LayoutInflater.from(context).inflate(R.layout.item_possearch_head, null));
            } else {
                // Rows are inflated with no parent, so the root's layout params from the XML are
                // not applied.
                return new OtherHolder(LayoutInflater.from(context).inflate(R.layout.item_possearch, null));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof FirstHolder) {
                FirstHolder holder1 = (FirstHolder) holder;
                holder1.title.setText(results.get(position).getTitle());
                // The subtitle is province, city, district and snippet joined with no separator.
                holder1.sub_title.setText(results.get(position).getProvinceName() + results.get(position).getCityName() + results.get(position).getAdName() + results.get(position).getSnippet());
                holder1.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The POI is read again at click time by the bound position and returned
                        // with the same extras as the keyword list, but named by its title.
                        PoiEntity poiEntity = results.get(position);
                        bundle.putString("adress", poiEntity.getTitle());
                        bundle.putString("jingdu", poiEntity.getJingdu());
                        bundle.putString("weidu", poiEntity.getWeidu());
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            } else if (holder instanceof OtherHolder) {
                OtherHolder holder1 = (OtherHolder) holder;
                holder1.title.setText(results.get(position).getTitle());
                holder1.sub_title.setText(results.get(position).getProvinceName() + results.get(position).getCityName() + results.get(position).getAdName() + results.get(position).getSnippet());
                holder1.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        PoiEntity poiEntity = results.get(position);
                        bundle.putString("adress", poiEntity.getTitle());
                        bundle.putString("jingdu", poiEntity.getJingdu());
                        bundle.putString("weidu", poiEntity.getWeidu());
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return results.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Only the first row is type 0, which makes onCreateViewHolder build a FirstHolder for
            // it.
            return position == 0 ? 0 : 1;
        }

    }

    /**
     * The clickable root of the head row is the LinearLayout ll_location.
     */
    public class FirstHolder extends RecyclerView.ViewHolder {
        private final TextView title, sub_title;
        private final LinearLayout layout;

        public FirstHolder(View itemView) {
            super(itemView);
            ViewUtils.loadView(this, itemView);
            title = (TextView) itemView.findViewById(R.id.tv_poi_title);
            sub_title = (TextView) itemView.findViewById(R.id.tv_poi_sub);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_location);
        }
    }

    /**
     * The clickable root of ordinary rows is the RelativeLayout rl_location_layout, unlike the
     * head row.
     */
    public class OtherHolder extends RecyclerView.ViewHolder {

        private final TextView title, sub_title;
        private final RelativeLayout layout;

        public OtherHolder(View itemView) {
            super(itemView);
            ViewUtils.loadView(this, itemView);
            title = (TextView) itemView.findViewById(R.id.tv_poi_title);
            sub_title = (TextView) itemView.findViewById(R.id.tv_poi_sub);
            layout = (RelativeLayout) itemView.findViewById(R.id.rl_location_layout);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // This fires before every edit, deletions included, so any change to the field opens the
        // keyword panel and the cancel button.
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.VISIBLE);
        quxiao.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled; other editor actions fall through.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (layout2.getVisibility() == View.GONE) {
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
            }
            quxiao.setVisibility(View.VISIBLE);
            // The keyboard is hidden and the panel shown even when no search can run yet.
            ImmeUtils.hideImme(v);
            if (bean == null) {
                // Without a location fix there is no city code, so nothing is searched and the
                // panel stays empty.
                return false;
            }
            String aa = search.getText().toString();
            BaseApplication.mapUtils.poiSearch.searchPoiByType(aa, bean.getCityCode());
            // The progress shown here is dismissed by getInputResult or by onFail().
            showProgress();
        }
        // False is returned in every case, so the event is never reported as consumed.
        return false;
    }
}
