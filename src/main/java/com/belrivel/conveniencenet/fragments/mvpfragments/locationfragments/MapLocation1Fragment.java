/*
 * Lets the user pick a place near their current position. doBusiness gives the map to the
 * presenter and starts location. The presenter calls showMapView, which stops location and starts
 * a nearby place search with this fragment as listener. getResult filters the places into results
 * for LocationAdapter. Tapping a row returns that place to the host activity and closes it. The
 * fragment's lifecycle calls are forwarded to the MapView.
 */
package com.belrivel.conveniencenet.fragments.mvpfragments.locationfragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.MapView;
import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.BaseFragment;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.contracts.MapLocation1Contracts;
import com.belrivel.conveniencenet.gaode.PoiSearchUtils;
import com.belrivel.conveniencenet.gaode.bean.LocationBean;
import com.belrivel.conveniencenet.gaode.bean.PoiEntity;
import com.belrivel.conveniencenet.gaode.bean.PoiInputBean;
import com.belrivel.conveniencenet.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图选点：地图 + 当前位置附近的地点列表，选中一个地点后以RESULT_OK返回"adress"、"jingdu"、"weidu"
 */

public class MapLocation1Fragment extends BaseFragment implements MapLocation1Contracts.View, PoiSearchUtils.OnSearchedResultListener {

    private MapLocation1Contracts.Presenter presenter;
    private MapView mapView;
    private RecyclerView recyclerView;
    /**
     * Backs both the adapter and click lookups. It is rebuilt on every search result.
     */
    private List<PoiEntity> results = new ArrayList<>();

    public static MapLocation1Fragment newInstance() {
        return new MapLocation1Fragment();
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_map_location1;
    }

    @Override
    public void initViews(View view) {
        mapView = (MapView) view.findViewById(R.id.mv_location1);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_location1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // MapView must receive onCreate with the saved state before sendMap reads its map.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void doBusiness(Context mContext) {
        // 定位结果经presenter回到showMapView
        if (presenter != null) {
            // Runs only after setPresenter has been called. Without a presenter nothing starts and
            // no progress is shown.
            sendMap();
            // The progress stays until getResult, onFail or showError dismisses it.
            showProgress(true);
            presenter.start();
        }
    }

    @Override
    public void widgetClick(View v) {
        // 点击的地点行，tag为其在列表中的位置
        if (v.getId() == R.id.rl_location_layout) {
            // The tag is the adapter position set in onBindViewHolder, so it indexes results
            // directly.
            backToLastView(results.get((int) v.getTag()));
        }
    }

    @Override
    public void setPresenter(MapLocation1Contracts.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMapView(LocationBean location) {
        // 定位一次后停止，再搜索附近地点
        BaseApplication.mapUtils.location.stop();
        BaseApplication.mapUtils.poiSearch.searchPoiByType(location.getCityCode(), location.getLatitude(), location.getLongitude());
        // Registers this fragment so the search replies arrive in getResult or onFail.
        BaseApplication.mapUtils.poiSearch.setOnSearchedResult(this);
    }

    @Override
    public void showPOIView(List<PoiEntity> poiLists) {
        // Cleared first, so each search replaces the list instead of appending to it.
        results.clear();
        // 去掉没有经纬度或名称的地点
        for (PoiEntity poiEntity : poiLists) {
            // Entries whose longitude, latitude or title equals an empty string are dropped before
            // display.
            if (!"".equals(poiEntity.getJingdu()) && !"".equals(poiEntity.getWeidu()) && !"".equals(poiEntity.getTitle())) {
                results.add(poiEntity);
            }
        }
        // A new adapter is set per result, so positions and tags match the freshly filtered list.
        recyclerView.setAdapter(new LocationAdapter());
    }

    @Override
    public void showMapLocation2() {
        // Replaces this fragment inside its own container and adds the change to the back stack,
        // so back returns to this list.
        getFragmentManager().beginTransaction()
                .replace(getId(), new MapLocation2Fragment())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void backToLastView(PoiEntity poi) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("adress", poi.getTitle());
        bundle.putString("jingdu", poi.getJingdu());
        bundle.putString("weidu", poi.getWeidu());
        intent.putExtras(bundle);
        // All three values, coordinates included, are put into the extras bundle as strings.
        getActivity().setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void finish() {
        getActivity().finish();
    }

    @Override
    public void sendMap() {
        presenter.setMap(mapView.getMap());
    }

    @Override
    public void showError(String error) {
        // A location failure dismisses the progress and shows a fixed message. The error text
        // itself is not displayed.
        showProgress(false);
        Toast.makeText(getActivity(), "定位失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getResult(List<PoiEntity> list) {
        showProgress(false);
        // A null list only dismisses the progress and keeps the previous results on screen.
        if (list != null) {
            showPOIView(list);
        }
    }

    @Override
    public void getInputResult(List<PoiInputBean> inputs) {

    }

    @Override
    public void onFail() {
        showProgress(false);
        Toast.makeText(getActivity(), "查无结果！", Toast.LENGTH_SHORT).show();
    }

    private void showProgress(boolean show) {
        // Progress is shown only when the host is a BaseActivity. Other hosts get no indicator.
        if (getActivity() instanceof BaseActivity) {
            if (show) {
                ((BaseActivity) getActivity()).showProgress();
            } else {
                ((BaseActivity) getActivity()).dismiss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mapView can still be null if state is saved before the view was created.
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is cleared first, so a late search result does not reach this fragment
        // after its views are gone.
        BaseApplication.mapUtils.poiSearch.setOnSearchedResult(null);
        mapView.onDestroy();
    }

    /**
     * 附近地点列表，每行显示名称和所在地址
     */
    private class LocationAdapter extends RecyclerView.Adapter<LocationHolder> {

        @Override
        public LocationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_possearch, parent, false);
            ViewUtils.loadView(MapLocation1Fragment.this, view);
            return new LocationHolder(view);
        }

        @Override
        public void onBindViewHolder(LocationHolder holder, int position) {
            PoiEntity poiEntity = results.get(position);
            holder.title.setText(poiEntity.getTitle());
            // The subtitle joins province, city, district and snippet without separators.
            holder.subTitle.setText(poiEntity.getProvinceName() + poiEntity.getCityName() + poiEntity.getAdName() + poiEntity.getSnippet());
            // Stores the position for widgetClick. Rebinding a recycled row overwrites it.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(MapLocation1Fragment.this);
        }

        @Override
        public int getItemCount() {
            return results.size();
        }
    }

    private static class LocationHolder extends RecyclerView.ViewHolder {
        private final TextView title, subTitle;

        LocationHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_poi_title);
            subTitle = (TextView) itemView.findViewById(R.id.tv_poi_sub);
        }
    }
}
