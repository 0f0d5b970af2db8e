/*
 * Checks that the full version string is exactly the major, minor and patch numbers joined by
 * dots.
 */
package com.dynatrace.android.instrumentation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VersionInfoTest
{
    @Test
    public void versionIsInStepWithMajorMinorAndPatch()
    {
        assertEquals(VersionInfo.getMajorVersion() + "." + VersionInfo.getMinorVersion() + "."
            + VersionInfo.getPatchVersion(), VersionInfo.getVersion());
    }
}
