/*
 * Resolves classes by name without initializing them, using ClassLookup's own class loader cached
 * on first use, and holds interceptor Class objects cached by the proxy bean.
 */
package cn.torvidex.security.service;

class ClassLookup {
	static Class departmentInterceptorClass;
	static ClassLoader classLoader;
	static Class userInterceptorClass;

	static Class classForName(String className) {
		try {
			return Class
					.forName(
							className,
							false,
							classLoader == null ? (classLoader = new ClassLookup[0]
									.getClass().getComponentType()
									.getClassLoader()) : classLoader);

		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError()
					.initCause(e);
		}
	}
}
