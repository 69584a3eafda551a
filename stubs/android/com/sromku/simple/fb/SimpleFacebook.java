/*
 * Stand-in for Simple Facebook's SimpleFacebook (the sign-in service can't be had here): keeps the
 * configuration and does nothing more.
 */
package com.sromku.simple.fb;

public class SimpleFacebook {

    private static SimpleFacebookConfiguration configuration;

    public static void setConfiguration(SimpleFacebookConfiguration config) {
        configuration = config;
    }

    public static SimpleFacebookConfiguration getConfiguration() {
        return configuration;
    }
}
