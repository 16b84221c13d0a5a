/**
 * Stand-in for AMap's Inputtips (the search server can't be had): the places of the local list in
 * {@link LocalPlaces} whose name or address contains the keyword (only in the query's city when
 * it is city-limited), answered on the main thread with rCode 1000.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final InputtipsQuery q = query;
        final InputtipsListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<Tip> tips = new ArrayList<Tip>();
                for (PoiItem p : LocalPlaces.tips(q.keyword, q.city, q.cityLimit)) {
                    tips.add(new Tip(p.getTitle(), p.getProvinceName() + p.getCityName() + p.getAdName(),
                            p.getSnippet(), p.getLatLonPoint()));
                }
                if (l != null) {
                    l.onGetInputtips(tips, 1000);
                }
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
