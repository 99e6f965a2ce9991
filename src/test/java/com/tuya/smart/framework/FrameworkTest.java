/*
 * Robolectric tests of the app framework, run on a plain Application: each test starts the
 * launcher agent and sets the router scheme to a mixed-case value. The router tests parse deep
 * links, bare targets and web addresses into a UrlBuilder's target, string extras and request
 * code, and check that unknown routes start nothing. The pipeline tests add two tasks in reverse
 * dependency order and record their run order in a static list shared by both task classes. The
 * remaining tests check the key-value cache's typed reads and the activity stack's idea of the
 * foreground screen.
 */
package com.tuya.smart.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.start.LauncherApplicationAgent;
import com.tuya.smart.pipelinemanager.core.ITaskManager;
import com.tuya.smart.pipelinemanager.core.TYTaskManager;
import com.tuya.smart.pipelinemanager.core.task.AbsPipelineTask;
import com.tuya.smart.utils.ActivityStackUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ActivityLifecycleCallbacks;
import unnamed.KeyValueCache;

/**
 * The framework's own rules: route parsing, unknown routes, start-up pipelines in dependency
 * order, the key-value cache and the activity stack.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameworkTest {

    private Application app;

    @Before
    public void setUp() {
        // Starts the launcher agent before each test, so router and pipeline calls below run
        // against a started framework.
        app = RuntimeEnvironment.getApplication();
        LauncherApplicationAgent.getInstance().onCreate(app);
        // The scheme is set in mixed case; the tests use it in lower case and in upper case, so
        // scheme matching ignores case.
        UrlRouter.setScheme("syteNo");
    }

    @Test
    public void deepLinkGivesTargetAndStringExtras() {
        // The host becomes the target, and each query pair becomes a string extra: x=1 is read
        // back as "1", not as a number.
        UrlBuilder builder = new UrlBuilder(app, "syteno://home?tab=home&x=1");
        assertEquals("home", builder.target);
        assertEquals("home", builder.params.getString("tab"));
        assertEquals("1", builder.params.getString("x"));
        assertTrue(UrlRouter.isSchemeSupport("SYTENO"));
    }

    @Test
    public void bareTargetWithQueryAndWebAddress() {
        // A target with no scheme still parses its query; extras and a request code can then be
        // added with the builder calls.
        UrlBuilder builder = UrlRouter.makeBuilder(app, "country_list?from=login").putString("a", "b").setRequestCode(3);
        assertEquals("country_list", builder.target);
        assertEquals("login", builder.params.getString("from"));
        assertEquals("b", builder.params.getString("a"));
        assertEquals(3, builder.requestCode);

        // An https address maps to WEB_TARGET, and the full address is kept in the "Uri" extra.
        UrlBuilder web = new UrlBuilder(app, "https://example.org/privacy");
        assertEquals(UrlBuilder.WEB_TARGET, web.target);
        assertEquals("https://example.org/privacy", web.params.getString("Uri"));
    }

    @Test
    public void unknownRouteOpensNothing() {
        UrlRouter.execute(app, "no_such_route");
        UrlRouter.sendEvent("no_such_event");
        // Neither the unknown route nor the unknown event starts an activity, and neither throws.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pipelineRunsTasksAfterTheirDependencies() {
        // The order list is static, so it is cleared before use to drop runs from other tests.
        Step.order.clear();
        ITaskManager manager = TYTaskManager.builder().createManager();
        // Second is added before First; the manager still runs First first because Second names it
        // in dependsOns.
        manager.addTask(new Second()).addTask(new First());
        manager.execute();
        // Waits for the tasks to finish, so the order list is complete before the assertion.
        manager.await();
        assertEquals(java.util.Arrays.asList("first", "second"), Step.order);
    }

    @Test
    public void emptyPipelineDoesNothing() {
        ITaskManager manager = TYTaskManager.builder().createManager();
        manager.execute();
        // With no tasks, execute and await both return, and the test passes by not hanging.
        manager.await();
    }

    @Test
    public void keyValueCacheKeepsTypes() {
        KeyValueCache.put("n", 5);
        KeyValueCache.putBoolean("b", true);
        KeyValueCache.putString("s", "text");
        // get is generic, so the stored 5 comes back as an int; getString of the same key gives
        // "5".
        int n = KeyValueCache.get("n");
        assertEquals(5, n);
        assertTrue(KeyValueCache.getBoolean("b"));
        assertEquals("text", KeyValueCache.getString("s"));
        assertEquals("5", KeyValueCache.getString("n"));
        KeyValueCache.remove("s");
        assertNull(KeyValueCache.getString("s"));
        // A key that was never stored reads as false from getBoolean.
        assertFalse(KeyValueCache.getBoolean("missing"));
    }

    @Test
    public void activityStackKnowsTheFrontScreen() {
        // Registering the lifecycle callbacks is what lets ActivityStackUtil follow the activity:
        // set up and resumed, it is the foreground activity; paused, there is none.
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(controller.get(), ActivityStackUtil.getForeActivity());
        controller.pause();
        assertNull(ActivityStackUtil.getForeActivity());
        // exitApplication finishes activities through the main looper, which is idled before
        // checking isFinishing.
        ActivityStackUtil.exitApplication();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }

    public abstract static class Step extends AbsPipelineTask {
        /**
         * Synchronized so that tasks adding to it from different threads do not corrupt it; the
         * test reads it only after await.
         */
        static final List<String> order = Collections.synchronizedList(new ArrayList<String>());
    }

    public static class First extends Step {
        @Override
        public List<Class<? extends AbsPipelineTask>> dependsOns() {
            // Null means First depends on nothing and may run straight away.
            return null;
        }

        @Override
        public void run() {
            order.add("first");
        }
    }

    public static class Second extends Step {
        @Override
        public List<Class<? extends AbsPipelineTask>> dependsOns() {
            // Naming First here makes the manager hold Second until First has run.
            return Collections.<Class<? extends AbsPipelineTask>>singletonList(First.class);
        }

        @Override
        public void run() {
            order.add("second");
        }
    }
}
