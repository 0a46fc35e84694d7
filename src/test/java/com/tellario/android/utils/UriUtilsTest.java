/*
 * Round-trips jump targets through genJumpUri and getJumpTarget, both on the Uri object and on its
 * string parsed again. It checks that an app-scheme link with another host, or a web link with
 * jump-like parts, is not read as a jump. It also checks network and local-file classification,
 * suffix matching that ignores case, and the conversion from asset to android_asset.
 */
package com.tellario.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's own links: the widget's jump links are read back by ActionHelper, other links and
 * schemes are not taken for jumps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UriUtilsTest {

    @Test
    public void jumpLinksAreMadeAndReadBack() {
        Uri uri = UriUtils.genJumpUri("addDiary", "");
        assertTrue(UriUtils.isAppUri(uri));
        assertTrue(UriUtils.isAppJumpUri(uri));
        assertEquals("addDiary", UriUtils.getJumpTarget(uri));
        // Parsed from text, as an intent's data arrives.
        assertEquals("materialMall", UriUtils.getJumpTarget(Uri.parse(UriUtils.genJumpUri("materialMall", "x").toString())));
    }

    @Test
    public void otherLinksAreNoJumps() {
        // Same scheme but a different host: an app URI, yet not a jump, so it has no target.
        Uri signIn = Uri.parse(UriUtils.APP_SCHEME + "://mycolordiary?params=%7B%7D");
        assertTrue(UriUtils.isAppUri(signIn));
        assertFalse(UriUtils.isAppJumpUri(signIn));
        assertTrue(UriUtils.isHostUri(signIn, "mycolordiary"));
        assertNull(UriUtils.getJumpTarget(signIn));
        // Host and query look like a jump, but the scheme is not the app's.
        Uri web = Uri.parse("https://jump/?target=addDiary");
        assertFalse(UriUtils.isAppUri(web));
        assertNull(UriUtils.getJumpTarget(web));
    }

    @Test
    public void imageUrisAreSortedAndConverted() {
        assertTrue(UriUtils.isNetworkUri(Uri.parse("https://cdn.host.example/s/img/a.webp")));
        assertTrue(UriUtils.isLocalFileUri(Uri.parse("file:///sdcard/a.GIF")));
        // The suffix matches regardless of case.
        assertTrue(UriUtils.endsWith(Uri.parse("file:///sdcard/a.GIF"), "gif"));
        assertEquals(Uri.parse("file:///android_asset/lace/a.png"), UriUtils.convertUri(Uri.parse("asset:///lace/a.png")));
    }
}
