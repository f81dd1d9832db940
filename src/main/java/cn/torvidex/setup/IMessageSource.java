/*
 * Keys and lookups for the installer's settings. Each key's value equals its own name, so
 * BeanMessageSource, which stores settings under field names, answers a key only when the loaded
 * class declares a field with exactly that name. initial() must run before any lookup finds a
 * value.
 */
package cn.torvidex.setup;

public interface IMessageSource
{
	public static final String DEFAULT_ADDRESS = "DEFAULT_ADDRESS";
	public static final String DEFAULT_USER = "DEFAULT_USER";
	public static final String DEFAULT_PASSWORD = "DEFAULT_PASSWORD";
	public static final String DATABASE_TYPE = "DATABASE_TYPE";
	public static final String JDBC_DRIVER = "JDBC_DRIVER";
	public static final String JDBC_URL = "JDBC_URL";
	public static final String INIT_SQLSCRIPT_PATH = "INIT_SQLSCRIPT_PATH";
	public static final String DATABASE_NAME = "DATABASE_NAME";
	public static final String DATABASE_USER = "DATABASE_USER";
	public static final String DATABASE_PASSWORD = "DATABASE_PASSWORD";
	public static final String SERVER_CONFIG_FILE = "SERVER_CONFIG_FILE";
	public static final String SUCCESS_SETUP_INFO = "SUCCESS_SETUP_INFO";
	public static final String START_SERVER_COMMAND = "START_SERVER_COMMAND";

	
	/**
	 * Returns the source itself, so it can be created and loaded in one expression.
	 */
	public IMessageSource initial() throws SetupException;
	
	public String getMessage(String code, Object[] args, String defaultMessage);
	public String getMessage(String code, Object[] args);
	public String getMessage(String code);
}
