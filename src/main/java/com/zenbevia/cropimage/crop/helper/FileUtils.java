/*
 * Creates an empty, uniquely named .JPG file in the external storage root, named with a timestamp
 * prefix, and returns null if creation fails.
 */
package com.zenbevia.cropimage.crop.helper;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {


    static public File createImageFile(){
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStorageDirectory();
        File image = null;
        try {
            // createTempFile adds a generated part between prefix and suffix, so two calls in the
            // same second still get different files.
            image = File.createTempFile(imageFileName,  /* prefix */
                    ".JPG",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

}
