/*
 * Loads a local image file as a downsampled Bitmap in two passes. The first pass reads only the
 * dimensions. The sample size comes from the longer side divided by 100, and the second pass
 * decodes the pixels.
 */
package com.belrivel.conveniencenet.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImgCompressUtil  {

    /**
     * 加载本地图片
     * @param pathName
     * @return
     */
    public static Bitmap decodeBitmap(String pathName){
        android.util.Log.e("filePath","="+pathName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(pathName,options);
        if(bmp==null)
        {
            android.util.Log.e("decodeBitmap","bitmap为空");
        }
        float realWidth = options.outWidth;
        float realHeigh = options.outHeight;
        android.util.Log.e("decodeBitmap","真实图片高度："+realHeigh+"宽度:"+realWidth);
        // For 4000x3000 this gives 40, which the decoder rounds down to a power of two, 32. A
        // longest side under 100 gives 0, which becomes 1.
        int scale = (int)((realHeigh>realWidth?realHeigh:realWidth)/100);
        if(scale<=0)
        {
            scale = 1;
        }
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        bmp =  BitmapFactory.decodeFile(pathName,options);

        // If the file can't be decoded, bmp is null and null is returned.
        if(bmp==null)
        {
            return null;
        }
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        android.util.Log.e("decodeBitmap","缩略图高度："+h+"宽度:"+w);
        return  bmp;
    }
}
