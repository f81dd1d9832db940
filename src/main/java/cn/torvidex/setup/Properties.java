/*
 * Holds the install settings as public static fields: database connection defaults, JDBC driver
 * and URL, script and server configuration paths, and the start command. SetPropertiesTask writes
 * this source over from a template, so edits made here are lost the next time that task runs.
 */
package cn.torvidex.setup;

public class Properties {
    public static String DEFAULT_ADDRESS = "127.0.0.1";
    public static String DEFAULT_USER = "sa";
    public static String DEFAULT_PASSWORD = "";
    public static String DATABASE_TYPE = "mssql";
    public static String JDBC_DRIVER = "net.sourceforge.jtds.jdbc.Driver";
    public static String JDBC_URL = "jdbc:jtds:sqlserver://{0}:1433;lastupdatecount=true";
    public static String INIT_SQLSCRIPT_PATH = "/../db_script/db_mssql_for_install.sql";
    public static String DATABASE_NAME = "canyin_";
    public static String DATABASE_USER = "healthcare";
    public static String DATABASE_PASSWORD = "<DATABASE_PASSWORD>";
    public static String SERVER_CONFIG_FILE = "/../conf/Catalina/localhost/canyin.xml";
    public static String SUCCESS_SETUP_INFO = "顺利完成数据库的安装\n现在可以运行无忧蒲系列管理软件了！";
    public static String START_SERVER_COMMAND = "startServer.cmd";
}
