/*
 * Converts the point coordinates of lace lines on a deep copy of the input. In restore mode,
 * started through execute on ThreadHelper's default executor, it scales points with restoreData
 * and builds a smoothed Path for brush lines. It also puts a LaceResource into the cache for each
 * sign and posts the copy to the EditorEvent. process runs synchronously with handleData instead,
 * with no cache and no event, and returns the copy.
 */
package com.tellario.android.ui.editor.render.brush;

import android.graphics.Path;

import com.tellario.android.component.ThreadHelper;
import com.tellario.android.model.diary.LaceLine;
import com.tellario.android.model.graphics.Point;
import com.tellario.android.ui.editor.event.EditorEvent;
import com.tellario.android.ui.editor.event.PostEvent;
import com.tellario.android.ui.editor.resources.LaceResource;
import com.tellario.android.ui.editor.resources.ResourceCache;
import com.tellario.android.utils.Gsons;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class PointProcessor implements Runnable {
    private final EditorEvent event;
    private final ResourceCache<LaceResource> cache;
    private final List<LaceLine> laceLines;
    private final float datumSize;
    private final boolean restore;
    private final boolean compatVersion;

    public static Runnable execute(EditorEvent event, ResourceCache<LaceResource> cache,
                                   List<LaceLine> laceLines, float datumSize, boolean compatVersion) {
        PointProcessor processor = new PointProcessor(event, cache, laceLines, datumSize, true, compatVersion);
        return ThreadHelper.getDefault().execute(processor);
    }

    public static List<LaceLine> process(List<LaceLine> laceLines, float datumSize) {
        // With a null event and cache, nothing is cached or posted, and restore false selects
        // handleData only.
        return new PointProcessor(null, null, laceLines, datumSize, false, false).processPoints();
    }

    PointProcessor(EditorEvent event, ResourceCache<LaceResource> cache, List<LaceLine> laceLines,
                   float datumSize, boolean restore, boolean compatVersion) {
        this.event = event;
        this.cache = cache;
        this.laceLines = laceLines;
        this.datumSize = datumSize;
        this.restore = restore;
        this.compatVersion = compatVersion;
    }

    @Override
    public void run() {
        postEvent(processPoints());
    }

    public List<LaceLine> processPoints() {
        if (laceLines == null) {
            // A null list yields null, which run still passes to postEvent.
            return null;
        }
        String json = Gsons.INSTANCE.stringify(laceLines);
        // deep copy through JSON so the source lines stay untouched
        List<LaceLine> laceLineCopy = (List<LaceLine>) Gsons.INSTANCE.parse(json, new TypeToken<List<LaceLine>>() {
        }.getType());
        if (laceLineCopy == null) {
            return null;
        }
        for (LaceLine laceLine : laceLineCopy) {
            if (laceLine == null) {
                continue;
            }
            boolean isBrush = laceLine.isBrush();
            if (isBrush) {
                laceLine.__path = new Path();
            }
            int size = laceLine.points != null ? laceLine.points.size() : 0;
            for (int i = 0; i < size; i++) {
                Point point = laceLine.points.get(i);
                if (restore) {
                    // Compat lace points are shifted by half the lace width before scaling, so the
                    // offset is in stored units. For a width of 0 or less, 0.05 is used, giving an
                    // offset of 0.025 on both axes.
                    if (!isBrush && compatVersion) {
                        float laceWidth = laceLine.laceWidth <= 0F ? 0.05F : laceLine.laceWidth;
                        laceWidth /= 2F;
                        point.offset(laceWidth, laceWidth);
                    }
                    // The previous point was already restored in the prior iteration, so the path
                    // math below works entirely in restored coordinates.
                    point.restoreData(datumSize);
                    if (isBrush) {
                        // handle path data
                        if (i == 0) {
                            laceLine.__path.moveTo(point.x, point.y);
                        } else if (i == size - 1) {
                            laceLine.__path.lineTo(point.x, point.y);
                        } else {
                            // The previous point is the control point and the midpoint is the end,
                            // which smooths the stroke. For example, previous (0,0) and point
                            // (10,4) give quadTo(0,0,5,2). A single point only gets moveTo, and
                            // two points give moveTo and then lineTo.
                            Point preHandlePoint = laceLine.points.get(i - 1);
                            laceLine.__path.quadTo(preHandlePoint.x, preHandlePoint.y,
                                    (point.x + preHandlePoint.x) / 2F, (point.y + preHandlePoint.y) / 2F);
                        }
                    }
                } else {
                    point.handleData(datumSize);
                }
            }
            // Resources are cached only when restoring, with one LaceResource.of call per sign,
            // including repeated signs.
            if (restore && cache != null && laceLine.signs != null && !laceLine.signs.isEmpty()) {
                for (String sign : laceLine.signs) {
                    cache.put(LaceResource.of(event, sign));
                }
            }
        }
        return laceLineCopy;
    }

    private void postEvent(List<LaceLine> laceLineCopy) {
        // process creates the processor with a null event, so its result is returned directly and
        // never posted.
        if (event == null) {
            return;
        }
        PostEvent.post(event, 16, laceLineCopy);
    }
}
