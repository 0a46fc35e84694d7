/*
 * Static helpers that reach the app's AssetManager through the global context and copy one asset
 * into a file.
 */
package com.tellario.android.component;

import android.content.res.AssetManager;

import com.selritra.color.app.Apps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public final class AssetsComponent {

    private AssetsComponent() {
        throw new AssertionError("no instance!");
    }


    public static AssetManager getAssets() {
        return Apps.INSTANCE.getContext().getAssets();
    }

    public static void copyFromAssets(String name, File dest) throws IOException {
        InputStream is = null;
        FileOutputStream os = null;
        try {
            // dest is created or truncated before the asset is opened, so the file exists even
            // when opening the asset throws.
            os = new FileOutputStream(dest);
            is = AssetsComponent.getAssets().open(name);
            IOUtils.copy(is, os);
        } finally {
            // closeQuietly accepts null, so a stream that never opened is skipped. Close errors
            // are swallowed, while an earlier IOException still propagates.
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(os);
        }
    }
}
