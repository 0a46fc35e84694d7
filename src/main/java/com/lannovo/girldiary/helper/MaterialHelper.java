/*
 * Downloads a material's zip file, saves the material record and unpacks the archive into a
 * per-material folder. downloadZip joins the CDN host with the material's download path and
 * fetches it into Constants.Path.TEMP. On success it marks the material "free", stores it through
 * DiaryMaterialManger, and hands a non-empty file to unzipFiles. unzipFiles works on the
 * ThreadHelper executor: it posts a MaterialChangedEvent for known types, extracts the archive and
 * registers the folder with FileManger. Start, progress and error callbacks do nothing.
 */
package com.lannovo.girldiary.helper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selritra.filemanager.core.FileManger;
import com.lannovo.girldiary.Constants;
import com.tellario.android.component.ThreadHelper;
import com.lannovo.girldiary.database.DiaryMaterialManger;
import com.lannovo.girldiary.event.MaterialChangedEvent;
import com.lannovo.girldiary.model.DiaryMaterial;
import com.lannovo.girldiary.net.NetCode;
import com.lannovo.girldiary.net.download.Downloader;
import com.lannovo.girldiary.net.download.HttpException;
import com.lannovo.girldiary.net.download.RequestCallback;
import com.lannovo.girldiary.utils.FileUtil;
import com.lannovo.girldiary.utils.StringUtil;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;

/**
 * This is a helper for material manipulation.
 */
public class MaterialHelper {
   public static void downloadZip(final DiaryMaterial mMaterial) {
      // A null material or an empty download path returns before any request is made.
      if (mMaterial == null || TextUtils.isEmpty(mMaterial.download)) {
         return;
      }
      // rstrip drops a trailing "/" from the host, and the download path is appended as is, so
      // that path supplies its own leading separator.
      String url = StringUtil.rstrip(NetCode.cdnHost(), "/") + mMaterial.download;
      Downloader.downloadFile(url, Constants.Path.TEMP, new RequestCallback<File>() {
         @Override
         public void onStart() {

         }

         @Override
         public void onLoading(long total, long current, boolean isChanged) {

         }

         @Override
         public void onSuccess(Response response, File data) {
            // The record is saved before the file is checked or unpacked, so it exists even when
            // nothing is extracted.
            mMaterial.unlockType = "free";
            DiaryMaterialManger manger = new DiaryMaterialManger();
            manger.addMaterial(mMaterial);
            // A missing or zero-length file skips unpacking but leaves the saved record in place.
            if (data.exists() && data.length() > 0) {
               unzipFiles(data, mMaterial);
            }
         }

         // No record is added on a failed download, because saving only happens in onSuccess.
         @Override
         public void onError(@NonNull HttpException error) {

         }
      });
   }

   /**
    * Unpacking runs on the shared background executor. IO failures remove the material record
    * again and are not reported to the caller.
    */
   private static void unzipFiles(final File data, final DiaryMaterial diaryMaterial) {
      ThreadHelper.getDefault().execute(new Runnable() {
         @Override
         public void run() {
            try {
               // Any type outside the four cases keeps "default" and posts no event.
               String classifition = "default";
               switch (diaryMaterial.type) {
                  case "background":
                     // Event codes by type: pasterTag 0, background 1, lace 2, diaryTemplate 3.
                     // Each event is posted before extraction starts, so subscribers can receive
                     // it while the folder is still being written.
                     EventBus.getDefault().post(new MaterialChangedEvent(1, diaryMaterial));
                     classifition = Constants.Classifition.background;
                     break;
                  case "lace":
                     EventBus.getDefault().post(new MaterialChangedEvent(2, diaryMaterial));
                     classifition = Constants.Classifition.lace;
                     break;
                  case "pasterTag":
                     EventBus.getDefault().post(new MaterialChangedEvent(0, diaryMaterial));
                     classifition = Constants.Classifition.tag;
                     break;
                  case "diaryTemplate":
                     EventBus.getDefault().post(new MaterialChangedEvent(3, diaryMaterial));
                     classifition = Constants.Classifition.template;
                     break;
                  default:
                     break;
               }
               // Each material unpacks into its own folder, cleared first to keep files from an
               // earlier unpack of it out.
               File unZipFile = new File(Constants.Path.DOWNLOAD + File.separator + classifition + diaryMaterial.name);
               FileUtil.deleteFile(unZipFile);
               FileUtil.unZipFiles(data, unZipFile.getAbsolutePath());
               // The FileManger key is the same classification+name string used for the folder.
               FileManger.getInstance().putFile(unZipFile, classifition + diaryMaterial.name);
            } catch (IOException e) {
               e.printStackTrace();
               new DiaryMaterialManger().deleteMaterial(diaryMaterial.onlyId, diaryMaterial.getType());
            }
         }
      });
   }
}
