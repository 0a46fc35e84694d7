/*
 * Checks that ratio views take the datum side from the parent's spec and compute the other side
 * from the ratio. The ratio views in the library and AutoRatioImageView from the app are both
 * measured.
 */
package net.evtatec.widget.ratiolayout;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.selritra.color.ui.widget.AutoRatioImageView;

import net.evtatec.widget.ratiolayout.widget.RatioFrameLayout;
import net.evtatec.widget.ratiolayout.widget.RatioImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // library test: the app's own Application is not needed
public class RatioLayoutTest {

    /**
     * 400 EXACTLY serves as the datum side, and 900 AT_MOST leaves room for the computed side.
     */
    private static final int EXACTLY_400 = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
    private static final int AT_MOST_900 = View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.AT_MOST);

    @Test
    public void measuresTheOtherSideFromTheDatumSide() {
        RatioImageView image = new RatioImageView(RuntimeEnvironment.getApplication());
        // With the width as datum, a width of 400 at 600:300 gives a height of 400 × 300 / 600 =
        // 200.
        image.setRatio(RatioDatumMode.DATUM_WIDTH, 600, 300);
        image.measure(EXACTLY_400, AT_MOST_900);
        assertEquals(400, image.getMeasuredWidth());
        assertEquals(200, image.getMeasuredHeight());

        RatioFrameLayout frame = new RatioFrameLayout(RuntimeEnvironment.getApplication());
        // With the height as datum, a height of 400 at 570:912 gives a width of 400 × 570 / 912 =
        // 250.
        frame.setRatio(RatioDatumMode.DATUM_HEIGHT, 570f, 912f);
        frame.measure(AT_MOST_900, EXACTLY_400);
        assertEquals(250, frame.getMeasuredWidth());
        assertEquals(400, frame.getMeasuredHeight());

        // a zero ratio leaves the parent's specs as they are
        frame.setRatio(RatioDatumMode.DATUM_HEIGHT, 0f, 0f);
        // With both specs EXACTLY 400 and no ratio, the width stays 400.
        frame.measure(EXACTLY_400, EXACTLY_400);
        assertEquals(400, frame.getMeasuredWidth());
    }

    @Test
    public void theAutoRatioImageViewMeasuresAtItsRatio() {
        // The same numbers as the first case, 400 wide at 600:300, should give 200 high.
        AutoRatioImageView image = new AutoRatioImageView(RuntimeEnvironment.getApplication());
        image.setRatio(RatioDatumMode.DATUM_WIDTH, 600f, 300f);
        image.measure(EXACTLY_400, AT_MOST_900);
        assertEquals(400, image.getMeasuredWidth());
        assertEquals(200, image.getMeasuredHeight());
    }
}
