package net.bither.util;

/**
 * Stand-in for bither's NativeUtil (a JNI libjpeg wrapper, shipped as source plus .so, with no
 * Maven artifact): there is no native library here, so every call throws ExceptionInInitializerError,
 * the error its only caller (utils/BitmapUtils) catches to run its own Java compression instead.
 * It is thrown on each call, not from a static initializer: a failed initializer would throw it only
 * once and then NoClassDefFoundError, which the caller does not catch.
 */
public class NativeUtil {

    public static void compressBitmap(String imagePath, String cachePath) {
        throw new ExceptionInInitializerError("native libjpeg is not available");
    }
}
