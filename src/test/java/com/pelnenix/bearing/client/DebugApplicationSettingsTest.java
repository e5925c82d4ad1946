/*
 * Checks how ApplicationSettings.isFeatureEnabled combines configured flags with debug overrides,
 * and that saved overrides survive a simulated process restart. The restart is modelled by
 * clearing the framework's shared-preferences cache and loading DebugApplicationSettings afresh in
 * its own class loader, so its static state starts empty. tearDown resets both flags touched here
 * and turns the override switch off, since the settings are static and would otherwise leak into
 * other tests.
 */
package com.pelnenix.bearing.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DebugApplicationSettingsTest {

    private static final String FLAG = "core_analytics_integration";

    @After
    public void tearDown() {
        DebugApplicationSettings.overrideFeatureFlag(FLAG, false);
        DebugApplicationSettings.overrideFeatureFlag("data_center_switch", true);
        DebugApplicationSettings.setOverrideFlags(false);
    }

    @Test
    public void isFeatureEnabledHonoursOverridesOnlyWhileTheSwitchIsOn() {
        // Overrides set while the switch is off are stored but ignored, so configured values still
        // answer: false for the analytics flag and true for the data-center switch.
        DebugApplicationSettings.overrideFeatureFlag(FLAG, true);
        DebugApplicationSettings.overrideFeatureFlag("data_center_switch", false);
        assertFalse(ApplicationSettings.isFeatureEnabled(FLAG));
        assertTrue(ApplicationSettings.isFeatureEnabled("data_center_switch"));

        // With the switch on, both overrides win, each reversing its configured value.
        DebugApplicationSettings.setOverrideFlags(true);
        assertTrue(ApplicationSettings.isFeatureEnabled(FLAG));
        assertFalse(ApplicationSettings.isFeatureEnabled("data_center_switch"));
        // a name outside the debug list keeps its configured value
        DebugApplicationSettings.overrideFeatureFlag("not_a_debug_flag", true);
        assertFalse(ApplicationSettings.isFeatureEnabled("not_a_debug_flag"));
    }

    /** Each "process" is a fresh copy of the class, so its static initializer reads the preferences again. */
    @Test
    public void savedOverridesAreReadBackByANewProcess() throws Exception {
        Class<?> first = freshDebugApplicationSettings();
        // Called by reflection because the fresh class is a different type from the
        // DebugApplicationSettings the test code names, with static fields of its own.
        ReflectionHelpers.callStaticMethod(first, "setOverrideFlags", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        ReflectionHelpers.callStaticMethod(first, "overrideFeatureFlag",
                ReflectionHelpers.ClassParameter.from(String.class, FLAG), ReflectionHelpers.ClassParameter.from(boolean.class, true));
        ReflectionHelpers.callStaticMethod(first, "save");

        // The preferences file name includes the app oid, so this path must match the one the
        // settings code writes.
        File file = new File(RuntimeEnvironment.getApplication().getDataDir(),
                "shared_prefs/pelnenix_app_preferences_" + ApplicationDelegate.getAppOid() + ".xml");
        String saved = "";
        // Polls every 20 ms for up to 5 seconds until the file exists and mentions the flag, in
        // case it is written after save returns; the assertions then report the last content read.
        for (long deadline = System.currentTimeMillis() + 5000; !saved.contains(FLAG) && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(20);
            saved = file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
        }
        assertTrue(saved, saved.contains("<boolean name=\"" + FLAG + "\" value=\"true\" />"));
        assertTrue(saved, saved.contains("<boolean name=\"overrideFlags\" value=\"true\" />"));

        // a new process has no preferences in memory: it reads the file
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
        Class<?> second = freshDebugApplicationSettings();
        // Both values can only come from the file, because this copy of the class never had them
        // set in memory.
        assertEquals(true, ReflectionHelpers.callStaticMethod(second, "getOverrideFlags"));
        assertEquals(true, ReflectionHelpers.callStaticMethod(second, "isOverriddenFeatureEnabled",
                ReflectionHelpers.ClassParameter.from(String.class, FLAG)));
    }

    /**
     * Reads the class file bytes from the test class path and defines them in a child loader that
     * handles only this one class name. Every other class is delegated to the parent, so the copy
     * shares everything else with the test.
     */
    private Class<?> freshDebugApplicationSettings() throws Exception {
        String name = DebugApplicationSettings.class.getName();
        byte[] bytes;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class")) {
            bytes = in.readAllBytes();
        }
        ClassLoader loader = new ClassLoader(getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
                if (!className.equals(name)) {
                    return super.loadClass(className, resolve);
                }
                Class<?> loaded = findLoadedClass(name);
                // Defines the class once per loader; a second lookup in the same loader returns
                // the copy that is already loaded.
                return loaded != null ? loaded : defineClass(name, bytes, 0, bytes.length);
            }
        };
        // initialize true runs the copy's static initializer right away, before any of its static
        // methods are called.
        return Class.forName(name, true, loader);
    }
}
