/*
 * Stand-in for Simple Facebook's SimpleFacebookConfiguration (the sign-in service can't be had
 * here): holds what the builder was given.
 */
package com.sromku.simple.fb;

import com.facebook.SessionDefaultAudience;

public class SimpleFacebookConfiguration {

    private final String appId;
    private final String namespace;
    private final Permission[] permissions;
    private final boolean askForAllPermissionsAtOnce;
    private final SessionDefaultAudience defaultAudience;

    private SimpleFacebookConfiguration(Builder builder) {
        appId = builder.appId;
        namespace = builder.namespace;
        permissions = builder.permissions;
        askForAllPermissionsAtOnce = builder.askForAllPermissionsAtOnce;
        defaultAudience = builder.defaultAudience;
    }

    /**
     * The namespace is the only value read back here; the real configuration also gives back its
     * app id and permissions.
     */
    public String getNamespace() {
        return namespace;
    }

    public static class Builder {
        private String appId;
        private String namespace;
        private Permission[] permissions;
        private boolean askForAllPermissionsAtOnce;
        private SessionDefaultAudience defaultAudience;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder setPermissions(Permission[] permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setAskForAllPermissionsAtOnce(boolean askForAllPermissionsAtOnce) {
            this.askForAllPermissionsAtOnce = askForAllPermissionsAtOnce;
            return this;
        }

        public Builder setDefaultAudience(SessionDefaultAudience defaultAudience) {
            this.defaultAudience = defaultAudience;
            return this;
        }

        public SimpleFacebookConfiguration build() {
            return new SimpleFacebookConfiguration(this);
        }
    }
}
