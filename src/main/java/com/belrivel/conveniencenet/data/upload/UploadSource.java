/*
 * Abstract base that keeps the current upload path passed to its constructor.
 */
package com.belrivel.conveniencenet.data.upload;

public abstract class UploadSource {

    /**
     * 当前上传路径
     */
    private String url;

    public UploadSource(String url) {
        this.url = url;
    }
}
