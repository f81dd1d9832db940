/*
 * Turns a class name into a Class through the loader that loaded this class, without running
 * static initializers; the loader and the User and Date types are kept in static fields after
 * their first lookup.
 */
package cn.torvidex.security.web.controller;

/* Resolves classes by name and caches them. */
class UserFormClassLookup {

    static Class userClass;
    static ClassLoader classLoader;
    static Class dateClass;

    static Class loadClass(String className) {

        try {
            return Class
                    .forName(
                            className,
                            false,
                            (classLoader == null)
                                    ? (classLoader = new UserFormClassLookup[0]
                                            .getClass().getComponentType()
                                            .getClassLoader())
                                    : classLoader);
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as an unchecked NoClassDefFoundError whose cause is the
            // original exception.
            throw (NoClassDefFoundError) new NoClassDefFoundError()
                    .initCause(e);
        }
    }
}
