package com.cynolor.gtacheatcodes;

import hotchemi.android.rate.AppRate;

/**
 * Robolectric gives each test a new application but keeps static fields: this empties the
 * process-wide singletons (which hold the first application's context), as a new process would.
 */
final class NewProcess {
    static void start() throws ReflectiveOperationException {
        for (String[] singleton : new String[][] {{AppRate.class.getName(), "singleton"},
                {DatabaseAccess.class.getName(), "instance"}}) {
            java.lang.reflect.Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
