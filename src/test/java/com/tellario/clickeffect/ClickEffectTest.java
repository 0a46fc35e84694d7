/*
 * Pressing a CELinearLayout sets its alpha to 0.5 and its scale to 0.95, and releasing puts both
 * back to 1; reading them at once with zero tolerance shows they change as soon as setPressed
 * returns.
 */
package com.tellario.clickeffect;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // library test: the app's own Application is not needed
public class ClickEffectTest {

    @Test
    public void pressingDimsAndShrinksTheViewAndReleasingRestoresIt() {
        CELinearLayout view = new CELinearLayout(RuntimeEnvironment.getApplication());
        view.setPressed(true);
        assertEquals(0.5f, view.getAlpha(), 0f);
        assertEquals(0.95f, view.getScaleX(), 0f);
        view.setPressed(false);
        assertEquals(1f, view.getAlpha(), 0f);
        assertEquals(1f, view.getScaleY(), 0f);
    }
}
