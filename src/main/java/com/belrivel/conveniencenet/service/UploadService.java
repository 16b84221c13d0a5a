/*
 * Runs an image upload in the background. The caller starts the service with a serializable model
 * under UPLOADSERVICE_KEY and a target URL under UPLOAD_URL, and onHandleIntent passes both to
 * SendImgUtils.upload on the IntentService worker thread, with the service itself as the listener.
 */
package com.belrivel.conveniencenet.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.belrivel.conveniencenet.utils.SendImgUtils;

import java.io.Serializable;

public class UploadService extends IntentService implements SendImgUtils.OnUploadListener{
    public static final String UPLOADSERVICE_KEY = "UPLOADSERVICE_KEY";
    public static final String UPLOAD_URL = "UPLOAD_URL";

    public UploadService() {
        super("uploadservice");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // getExtras is used without a check, so the starting intent must carry extras.
        Bundle extras = intent.getExtras();
        Serializable resultModel = extras.getSerializable(UPLOADSERVICE_KEY);
        String url = extras.getString(UPLOAD_URL);
        SendImgUtils.upload(url, resultModel, this);
    }

    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onError(String result) {

    }

    @Override
    public void onUpload(int percent) {

    }
}
