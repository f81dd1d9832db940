/*
 * Turns a class name into a Class through the loader that loaded this class, without running
 * static initializers, and keeps both the loader and the sign interceptor type in static fields
 * once they are first resolved.
 */
package cn.torvidex.security.web.controller;

/* Resolves classes by name and caches them. */
class SignActionClassLookup {

    static Class iSignInterceptorClass;
    static ClassLoader classLoader;

    static Class loadClass(String className) {

        try {
            return Class
                    .forName(
                            className,
                            false,
                            (classLoader == null)
                                    ? (classLoader = new SignActionClassLookup[0]
                                            .getClass().getComponentType()
                                            .getClassLoader())
                                    : classLoader);
        } catch (ClassNotFoundException e) {
            // A missing class becomes an unchecked error with the original exception as its cause,
            // so callers need no catch clause.
            throw (NoClassDefFoundError) new NoClassDefFoundError()
                    .initCause(e);
        }
    }
}
