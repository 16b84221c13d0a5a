/*
 * Sets an ImageView's background to one of six small mipmap images chosen by position.
 */
package com.belrivel.conveniencenet.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.belrivel.conveniencenet.R;

public class UIUtils {
    public static void setStart(int position,Activity at ,ImageView imageView){
        // Positions 0 to 5 map in order, e.g. 2 selects small_3; any other value leaves the
        // background unchanged.
        switch (position){
            case 0:
                imageView.setBackgroundDrawable(at.getResources().getDrawable(R.mipmap.small_1));
                break;
            case 1:
                imageView.setBackgroundDrawable(at.getResources().getDrawable(R.mipmap.small_2));
                break;
            case 2:
                imageView.setBackgroundDrawable(at.getResources().getDrawable(R.mipmap.small_3));
                break;
            case 3:
                imageView.setBackgroundDrawable(at.getResources().getDrawable(R.mipmap.small_4));
                break;
            case 4:
                imageView.setBackgroundDrawable(at.getResources().getDrawable(R.mipmap.small_5));
                break;
            case 5:
                imageView.setBackgroundDrawable(at.getResources().getDrawable(R.mipmap.small_6));
                break;
        }
    }
}
