// Stand-in for the Facebook SDK's LoginBehavior (how sign-in is offered).
package com.facebook.login;

public enum LoginBehavior {
    /**
     * Only this value here; the SDK has more, such as WEB_ONLY.
     */
    NATIVE_WITH_FALLBACK
}
