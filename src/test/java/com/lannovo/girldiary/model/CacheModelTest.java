/*
 * Round-trips a CacheModel through jsonString and GsonUtil.fromJson. It checks that cacheData
 * holding a JSON text with escaped quotes and a backslash comes back equal, along with a
 * millisecond timestamp.
 */
package com.lannovo.girldiary.model;

import static org.junit.Assert.assertEquals;

import com.lannovo.girldiary.utils.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CacheModelTest {

  @Test
  public void cachedJsonBodyReadsBackUnchanged() {
    CacheModel model = new CacheModel();
    // This literal holds embedded quotes and a backslash, which must be escaped once more inside
    // the outer JSON and unescaped exactly once on reading.
    model.cacheData = "{\"title\":\"My \\\"day\\\"\",\"path\":\"C:\\\\diary\"}";
    model.cacheStartTime = 1700000000000L;
    CacheModel read = GsonUtil.fromJson(model.jsonString(), CacheModel.class);
    assertEquals(model.cacheData, read.cacheData);
    assertEquals(1700000000000L, read.cacheStartTime);
  }
}
