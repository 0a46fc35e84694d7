/*
 * Checks that Observable runs an OnSubscribeCompat's execute() off the main looper, with the
 * parameters given to its constructor. It also checks that the result reaches
 * SubscriberHandler.onSuccess on the main looper.
 */
package net.evtatec.observable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // library test: the app's own Application is not needed
public class ObservableTest {

    @Test
    public void workRunsOffTheMainThreadWithItsParamsAndTheResultReachesTheMainThread() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        Observable.create(new OnSubscribeCompat<String>(new Object[]{"a", 2}) {
            @Override
            public String execute() {
                events.add("main thread: " + (Looper.myLooper() == Looper.getMainLooper()));
                // getParams(index) reads the constructor array, typed by the variable it is
                // assigned to, so "a" and 2 give "a2".
                String first = getParams(0);
                Integer second = getParams(1);
                return first + second;
            }
        }).subscribe(new SubscriberHandler<String>() {
            @Override
            public void onSuccess(String result) {
                events.add(result + " on main: " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        });

        // The loop polls for up to 100 × 100 ms. idle() runs the messages posted to the main
        // looper, which Robolectric does not run by itself. events is a CopyOnWriteArrayList
        // because two threads add to it.
        for (int i = 0; i < 100 && events.size() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("main thread: false", "a2 on main: true"), events);
    }
}
