/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.solutionplatform.aa;

/** The user on whose behalf the current thread works. */
public final class SecurityUtils {

    private static final ThreadLocal<String> USER = new ThreadLocal<String>();

    private SecurityUtils() {
    }

    public static String getUserId() {
        return USER.get();
    }

    public static void setUserId(String userId) {
        USER.set(userId);
    }
}
