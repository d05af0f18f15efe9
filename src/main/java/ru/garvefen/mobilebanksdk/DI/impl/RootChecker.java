/*
 * Reports root access by trying to launch su, caching the answer in a static field so the check
 * runs once per process across all instances.
 */
package ru.garvefen.mobilebanksdk.DI.impl;

import ru.garvefen.mobilebanksdk.DI.FeatureCheck;

public class RootChecker implements FeatureCheck {

    private static Boolean cachedResult;

    private boolean runsCommand(String command) {
        Process p = null;

        boolean result;
        try {
            p = Runtime.getRuntime().exec(command);
            // A successful exec means su could be started; the finally block still destroys the
            // process before the method returns.
            return true;
        } catch (Exception e) {
            result = false;
        } finally {
            if (p != null) {
                try {
                    p.destroy();
                } catch (Exception exc) {
                    // Ignore
                }
            }
        }
        return result;
    }

    @Override
    public boolean isEnabled() {
        if (cachedResult == null) {
            cachedResult = runsCommand("su");
        }
        return cachedResult;
    }

}
