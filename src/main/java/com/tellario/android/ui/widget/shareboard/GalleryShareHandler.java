/*
 * Saves the share image into the device image store and tells the user where it landed. execute
 * decodes the bitmap and calls insert2Album on an RxJava io thread. It then switches to the main
 * thread to request a media scan of the returned path and show a success or failure toast. execute
 * returns true before any of this finishes, so its result says nothing about whether the save
 * worked.
 */
package com.tellario.android.ui.widget.shareboard;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.tellario.android.component.Directory;
import com.tellario.android.utils.ToastUtils;
import com.lannovo.girldiary.R;
import com.selritra.color.app.Apps;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public class GalleryShareHandler implements ShareHandler {


    @Override
    public boolean execute(Passage passage) {
        Observable.just(passage).subscribeOn(Schedulers.io()).map(passage1 -> {
            final Bitmap bitmap = passage1.getShareContent().getShareImage().toBitmap();
            // The "renderImageSign" config value picks the file name. Any exception from decoding
            // or inserting goes to the throwable consumer below, which shows the same failure
            // toast as a null path.
            final String path = insert2Album(bitmap, passage1.getShareParams().config("renderImageSign"));
            return path;
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    if (path != null) {
                        // 最后通知图库更新
                        Apps.INSTANCE.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse(path)));
                        // The broadcast and MediaScannerConnection both ask the system to scan the
                        // new file so that gallery apps list it. The success toast appends the
                        // path to the resource text.
                        MediaScannerConnection.scanFile(Apps.INSTANCE.getContext(),
                                new String[]{path}, null, null);
                        ToastUtils.shortToast(Apps.INSTANCE.getContext(), Apps.INSTANCE.getContext().getString(R.string.download_success) + path);
                    } else {
                        ToastUtils.shortToast(Apps.INSTANCE.getContext(), Apps.INSTANCE.getContext().getString(R.string.download_failure));
                    }
                }, throwable -> ToastUtils.shortToast(Apps.INSTANCE.getContext(),
                        Apps.INSTANCE.getContext().getString(R.string.download_failure)));
        return true;
    }

    /**
     * Returns the file path the image store chose, not the inserted content Uri, because the caller
     * scans and shows that path. Returns null when the insert gives no Uri.
     */
    private String insert2Album(Bitmap source, String sign) throws FileNotFoundException {
        // The code here uses only this file's name, as DISPLAY_NAME; nothing below writes to the
        // File itself.
        File file = Directory.getImagesFile(sign, "jpg");
        // 其次把文件插入到系统图库: the store places the file itself and refuses a given _data path
        ContentValues values = new ContentValues();
        final ContentResolver resolver = Apps.INSTANCE.getContext().getContentResolver();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // DATE_TAKEN is given as the current epoch milliseconds in string form.
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis() + "");
        // 保存图片
        final Uri insert = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (insert != null) {
            try (OutputStream os = resolver.openOutputStream(insert)) {
                // Quality 100 is the highest JPEG setting. An IOException while opening or writing
                // the stream makes the method return null.
                source.compress(Bitmap.CompressFormat.JPEG, 100, os);
            } catch (IOException e) {
                return null;
            }
            try (Cursor c = resolver.query(insert, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                // Reads back the _data column that the store filled in; an empty cursor gives
                // null.
                return c.moveToFirst() ? c.getString(0) : null;
            }
        }
        return null;
    }

}
