/*
 * Shows a confirm dialog for clearing caches. On OK, clearCache empties Fresco's memory and disk
 * caches when Fresco is set up, then deletes everything inside the app's internal and external
 * cache directories, and a toast reports success. Cancel only closes the dialog.
 */
package com.belrivel.conveniencenet.fragments.mvpfragments.messagefragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;

/**
 * 清除缓存：询问后清空Fresco的图片缓存（内存和磁盘）以及应用的缓存目录
 */

public class ClearFragment extends DialogFragment {

    /**
     * Fresco的磁盘缓存目录名（见BaseApplication），由Fresco自己清理
     */
    private static final String FRESCO_CACHE_NAME = "bitmaps";

    public ClearFragment() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("清除缓存")
                .setMessage("确定清除缓存吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        clearCache(getActivity());
                        Toast.makeText(getActivity(), "清除成功", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    private void clearCache(Context context) {
        // Fresco's image pipeline can only be obtained after initialisation, so that is checked
        // first.
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearCaches();
        }
        deleteContents(context.getCacheDir());
        // getExternalCacheDir can return null when external storage is unavailable; deleteContents
        // returns early on null.
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * 删除目录下的所有内容，保留目录本身
     */
    private void deleteContents(File dir) {
        if (dir == null) return;
        File[] files = dir.listFiles();
        // listFiles returns null for a path that is not a directory or on an I/O error.
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                // A directory with this name is skipped at any depth, together with the delete
                // below.
                if (FRESCO_CACHE_NAME.equals(file.getName())) continue;
                // The contents go first because File.delete fails on a directory that is not
                // empty.
                deleteContents(file);
            }
            file.delete();
        }
    }
}
