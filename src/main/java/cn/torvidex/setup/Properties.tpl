package cn.torvidex.setup;

/**
 * This file is regenerated from Properties.tpl by SetPropertiesTask, so any hand edits here are
 * overwritten on the next run.
 */
public class Properties {
    public static String DEFAULT_ADDRESS = "${DEFAULT_ADDRESS}";
    public static String DEFAULT_USER = "${DEFAULT_USER}";
    public static String DEFAULT_PASSWORD = "${DEFAULT_PASSWORD}";
    public static String DATABASE_TYPE = "${DATABASE_TYPE}";
    public static String JDBC_DRIVER = "${JDBC_DRIVER}";
    public static String JDBC_URL = "${JDBC_URL}";
    public static String INIT_SQLSCRIPT_PATH = "${INIT_SQLSCRIPT_PATH}";
    public static String DATABASE_NAME = "${DATABASE_NAME}";
    public static String DATABASE_USER = "${DATABASE_USER}";
    public static String DATABASE_PASSWORD = "${DATABASE_PASSWORD}";
    public static String SERVER_CONFIG_FILE = "${SERVER_CONFIG_FILE}";
    public static String SUCCESS_SETUP_INFO = "${SUCCESS_SETUP_INFO}";
    public static String START_SERVER_COMMAND = "${START_SERVER_COMMAND}";
}
