/*
 * Provides fixed build and version details through static getters. Each getter either returns a
 * literal or reads one private static field set once when the class loads, and no code here
 * reassigns those fields.
 */
package com.dynatrace.android.instrumentation;

import java.util.Date;

public class VersionInfo
{
    /**
     * Returns the same mutable Date object on every call, not a copy, so a change one caller makes
     * is seen by every later caller.
     */
    public static final Date getBuildDate()
    {
        return buildDate;
    }

    public static final int getBuildNumber()
    {
        return 2428;
    }

    public static final String getTimestamp()
    {
        return timestamp;
    }

    public static final String getCopyright()
    {
        return copyright;
    }

    public static final int getMajorVersion()
    {
        return 7;
    }

    public static final int getMinorVersion()
    {
        return 0;
    }

    public static final String getCompanyMail()
    {
        return companyMail;
    }

    public static final String getVersion()
    {
        // This string is a separate literal and is not built from the major, minor and patch
        // getters. Changing either one does not update the other.
        return version;
    }

    public static final String getCompany()
    {
        return company;
    }

    public static final int getPatchVersion()
    {
        return 0;
    }

    public static final String getCompanyUrl()
    {
        return companyUrl;
    }

    /**
     * The Date is built from a count of milliseconds since the epoch.
     */
    private static Date buildDate = new Date(1494921408495L);
    private static String timestamp = "${TSTAMP}";
    private static String copyright = "${version.copyright}";
    private static String version = "7.0.0";
    private static String companyMail = "${version.companymail}";
    private static String company = "${version.company}";
    private static String companyUrl = "${version.companyURL}";
}
