package com.tellario.android.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Images and audio are fetched by sign from the CDN host under /s/img and /s/audio; the server
 * stand-in answers these paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaBuilderTest {

    private static final String CDN = "https://cdn.host.example";

    @Test
    public void mediaUrlsCarrySignFormatAndSize() {
        assertEquals(CDN + "/s/img/abc.webp",
                new MediaBuilder(CDN).action("img").sign("abc").build().toString());
        assertEquals(CDN + "/s/img/abc.jpg/type/simple/_p/100*200",
                new MediaBuilder(CDN).action("img").sign("abc").format(MediaBuilder.Format.JPG).size(100, 200).build().toString());
        assertEquals(CDN + "/s/img/abc.webp/type/circle",
                new MediaBuilder(CDN).action("img").sign("abc").size(10, 10).circle().build().toString());
        // Type and size are for images only.
        assertEquals(CDN + "/s/audio/abc",
                new MediaBuilder(CDN).action("audio").sign("abc").format(MediaBuilder.Format.NONE).size(10, 10).build().toString());
    }
}
