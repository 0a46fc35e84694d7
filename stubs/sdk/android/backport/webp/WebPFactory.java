// Stand-in for webp-android-backport (android.backport.webp), a JNI library that no registry
// serves. The backport brought WebP to Android versions before 4.0; from API 14 on the platform
// encodes and decodes WebP itself (Bitmap.CompressFormat.WEBP, BitmapFactory), so WebP is
// available.
package android.backport.webp;

public final class WebPFactory {
    private WebPFactory() {
    }

    public static boolean available() {
        return true;
    }
}
