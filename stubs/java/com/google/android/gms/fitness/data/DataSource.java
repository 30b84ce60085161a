/*
 * Stand-in for Google Fit: where data points came from.
 */
package com.google.android.gms.fitness.data;

public final class DataSource {
    private final String appPackageName;
    private final String streamIdentifier;

    public DataSource(String appPackageName, String streamIdentifier) {
        this.appPackageName = appPackageName;
        this.streamIdentifier = streamIdentifier;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getStreamName() {
        // Text after the identifier's last colon; the library stores it separately.
        return streamIdentifier.substring(streamIdentifier.lastIndexOf(':') + 1);
    }

    public String getStreamIdentifier() {
        return streamIdentifier;
    }
}
