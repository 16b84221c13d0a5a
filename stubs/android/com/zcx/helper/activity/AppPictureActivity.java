/**
 * Stand-in for the maker's picture-taking Activity (written from the app's callers): startAlbum
 * and startCamera open the system picker or camera, the picture is cropped by the system crop
 * screen when getCrop() asks for it, and the file path goes to resultPhotoPath.
 */
package com.zcx.helper.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.zcx.helper.entity.AppCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AppPictureActivity extends Activity {

    private static final int REQUEST_ALBUM = 0x7A01;
    private static final int REQUEST_CAMERA = 0x7A02;
    private static final int REQUEST_CROP = 0x7A03;

    private ImageView view;
    private File cameraFile;
    private File cropFile;

    /** Receives the path of the chosen (and, if asked, cropped) picture. */
    protected abstract void resultPhotoPath(ImageView view, String path);

    /** Crop settings; null or setCrop(false) means no crop. */
    protected AppCrop getCrop() {
        return null;
    }

    protected void startAlbum(ImageView view) {
        this.view = view;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, REQUEST_ALBUM, "没有找到相册");
    }

    protected void startCamera(ImageView view) {
        this.view = view;
        cameraFile = newFile("camera");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        start(intent, REQUEST_CAMERA, "没有找到相机");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            path = pathOf(data.getData());
        } else if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            path = cameraFile.getPath();
        } else if (requestCode == REQUEST_CROP && cropFile != null) {
            resultPhotoPath(view, cropFile.getPath());
            return;
        }
        if (path == null) {
            return;
        }
        AppCrop crop = getCrop();
        if (crop != null && crop.isCrop()) {
            cropFile = newFile("crop");
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
            try {
                startActivityForResult(intent, REQUEST_CROP);
                return;
            } catch (ActivityNotFoundException e) {
                Log.w("AppPictureActivity", "no crop screen, using the picture as it is");
            }
        }
        resultPhotoPath(view, path);
    }

    private void start(Intent intent, int requestCode, String missing) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, missing, Toast.LENGTH_SHORT).show();
        }
    }

    private File newFile(String prefix) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            dir = getCacheDir();
        }
        return new File(dir, prefix + "_" + System.currentTimeMillis() + ".jpg");
    }

    /** The file behind a picked picture: a file uri, the media store's path, or else a copy. */
    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Log.w("AppPictureActivity", "no path for " + uri, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        File copy = newFile("album");
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(copy);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            return copy.getPath();
        } catch (Exception e) {
            Log.w("AppPictureActivity", "cannot read " + uri, e);
            return null;
        }
    }
}
