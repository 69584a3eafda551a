/* Stand-in for the Facebook SDK's SessionDefaultAudience (the sign-in service can't be had here). */
package com.facebook;

public enum SessionDefaultAudience {
    EVERYONE
}
