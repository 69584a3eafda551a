/* Stand-in for Simple Facebook's Permission (the sign-in service can't be had here). */
package com.sromku.simple.fb;

public enum Permission {
    PUBLIC_PROFILE, READ_STREAM, EMAIL, PUBLISH_ACTION
}
