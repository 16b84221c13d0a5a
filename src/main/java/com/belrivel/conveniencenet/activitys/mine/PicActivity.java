package com.belrivel.conveniencenet.activitys.mine;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.belrivel.conveniencenet.R;
import com.zcx.helper.activity.AppPictureActivity;
import com.zcx.helper.entity.AppCrop;

import java.util.ArrayList;
import java.util.List;

public class PicActivity extends AppPictureActivity {

    private List<String> list = new ArrayList<>();
    private OnResultImagesListener listener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic);
        // Type "1" opens the album and any other value opens the camera. The activity finishes
        // once a photo result has been handled.
        if (getIntent().getExtras().getString("type").equals("1")){
            startAlbum(null);
        }else {
            startCamera(null);
        }

    }



    @Override
    protected void resultPhotoPath(ImageView view, String path) {
        Log.i("sssssssssss", path);
        // Paths accumulate across results, and the whole list is passed each time. The list is
        // passed only when a listener has been set.
        list.add(path);
        if (listener != null) {
            listener.onResult(list);
        }
        finish();
    }


    @Override
    protected AppCrop getCrop() {
        // Turns on cropping for picked or captured images.
        return new AppCrop().setCrop(true);
    }

    public void setOnResultImagesListener(OnResultImagesListener listener) {
        this.listener = listener;
    }

    public interface OnResultImagesListener {
        void onResult(List<String> list);
    }
}
