/*
 * Runs the installer's steps as its form calls them: check whether the database exists, create the
 * database and its owner login, load the script, then write the connection settings into a server
 * config file. settings fills the static Properties fields and then builds and configures the
 * shared Main as the local root user with an empty password. Before each test and after the class,
 * the test database and owner login are dropped, so every test starts without them. The main
 * method repeats the config and script steps inside a child JVM, so one test can run them under a
 * non-UTF-8 default charset. root and query each open their own root connection per statement.
 */
package cn.torvidex.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.torvidex.TestDatabase;

import java.io.File;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The installer's steps as its form runs them, with the settings of the local MariaDB.
 */
public class SetupTest {

    /**
     * Database, owner login and owner password that the installer is told to create.
     */
    private static final String DB = "t_setup_main";
    private static final String OWNER = "t_setup_owner";
    private static final String PASSWORD = "t_setup_pw";
    /**
     * A copy under target, so updateConfigXML never rewrites the source template.
     */
    private static final String CONFIG = "target/t_setup_jetty-env.xml";

    private static Main main;

    @BeforeClass
    public static void settings() throws Exception {
        // Main reads these fields once, when its instance is made.
        Properties.DATABASE_TYPE = "mysql";
        Properties.JDBC_DRIVER = TestDatabase.DRIVER;
        Properties.JDBC_URL = "jdbc:mariadb://{0}:3306/";
        Properties.INIT_SQLSCRIPT_PATH = TestDatabase.SCRIPT;
        Properties.DATABASE_NAME = DB;
        Properties.DATABASE_USER = OWNER;
        Properties.DATABASE_PASSWORD = PASSWORD;
        Properties.SERVER_CONFIG_FILE = CONFIG;
        // configure connects as root. wrongPasswordFailsConfigure shows that bad credentials throw
        // SetupException here.
        main = Main.getInstance().configure("127.0.0.1", "root", "");
    }

    @Before
    public void clean() throws Exception {
        drop();
    }

    @AfterClass
    public static void drop() throws Exception {
        // IF EXISTS lets this run before a test has created anything.
        root("DROP DATABASE IF EXISTS " + DB);
        root("DROP USER IF EXISTS " + OWNER + "@localhost, " + OWNER + "@'127.0.0.1'");
    }

    @Test
    public void installCreatesDatabaseLoginTablesAndFillsConfig() throws Exception {
        // The template is copied first because updateConfigXML rewrites the file in place.
        FileUtils.copyFile(new File("src/main/jetty/jetty-env.xml"), new File(CONFIG));
        assertFalse(main.isExistDatabase());
        main.createDBAndUser();
        main.initialDBData();
        main.updateConfigXML();

        // Connecting as the new owner shows the login and password work. The join returns a row
        // only if both the init-password parameter and admin with pk "0" were loaded by the
        // script.
        Connection owner = DriverManager.getConnection(TestDatabase.URL + DB, OWNER, PASSWORD);
        ResultSet rows = owner.createStatement().executeQuery("SELECT p.param_value, u.account FROM sys_parameter p,"
                + " sec_user u WHERE p.param_key='init-password' AND u.user_pkno='0'");
        assertTrue(rows.next());
        assertEquals("123456", rows.getString(1));
        assertEquals("admin", rows.getString(2));
        owner.close();
        assertEquals("127.0.0.1,localhost", query("SELECT GROUP_CONCAT(Host ORDER BY Host) FROM mysql.db"
                + " WHERE User='" + OWNER + "' AND Db='" + DB + "' AND Create_priv='Y'"));

        String config = FileUtils.readFileToString(new File(CONFIG), "UTF-8");
        // The rewritten file starts with a declaration that has a space before ?>, followed
        // directly by the DOCTYPE. No ${ placeholder may remain.
        assertTrue(config.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<!DOCTYPE"));
        assertTrue(config.indexOf("jdbc:mariadb://127.0.0.1:3306/" + DB + "<") > 0);
        assertTrue(config.indexOf(">" + OWNER + "<") > 0);
        assertTrue(config.indexOf(">" + PASSWORD + "<") > 0);
        assertEquals(-1, config.indexOf("${"));
    }

    @Test
    public void configAndScriptKeepTheirTextUnderANonUtf8DefaultCharset() throws Exception {
        // Created beforehand because the child JVM runs initialDBData alone, without
        // createDBAndUser.
        root("CREATE DATABASE " + DB);
        File config = new File("target/t_setup_ascii.xml");
        // A UTF-8 file with non-ASCII text and one placeholder, the case a platform-charset read
        // or write would damage.
        FileUtils.writeStringToFile(config, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!-- 数据源 -->\n"
                + "<user>${user_name}</user>\n", "UTF-8");
        // The child gets the same classpath, an ASCII default charset and the config path as its
        // one argument. inheritIO sends its output to this build's console.
        Process java = new ProcessBuilder(new String[] {System.getProperty("java.home") + "/bin/java",
                "-Dfile.encoding=US-ASCII", "-cp", System.getProperty("java.class.path"), SetupTest.class.getName(),
                config.getPath()}).inheritIO().start();
        // Exit code 0 means neither step threw in the child.
        assertEquals(0, java.waitFor());
        // The non-ASCII comment must come through intact and the placeholder must be replaced by
        // the owner name. The declaration gains the same space before ?> as in the install test.
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<!-- 数据源 -->\n<user>" + OWNER + "</user>\n",
                FileUtils.readFileToString(config, "UTF-8"));
        // Non-ASCII data from the init script must be stored as written.
        assertEquals("总部", query("SELECT department_name FROM " + DB + ".sec_department WHERE department_pkno='0'"));
    }

    /** The config and script steps in a JVM of their own, whose default charset the caller sets. */
    public static void main(String[] args) throws Exception {
        // Uses the same host, database and owner values as the shared Main, so the expected config
        // text matches.
        new ConfigFileUpdator("127.0.0.1", DB, OWNER, PASSWORD).updateConfigXML(args[0]);
        new MySqlJdbc(TestDatabase.DRIVER, TestDatabase.URL, "root", "").initialDBData(DB, TestDatabase.SCRIPT);
    }

    @Test
    public void rebuildDropsAndRecreatesAndASecondCreateFails() throws Exception {
        // A stray table is added after creation. It must be gone after delete, create and init.
        main.createDBAndUser();
        root("CREATE TABLE " + DB + ".t_old (id INT)");
        assertTrue(main.isExistDatabase());
        main.deleteDatabase();
        assertFalse(main.isExistDatabase());
        main.createDBAndUser();
        main.initialDBData();
        // Counts t_old in every schema, so 0 also requires that no other database holds such a
        // table.
        assertEquals("0", query("SELECT COUNT(*) FROM information_schema.TABLES WHERE TABLE_NAME='t_old'"));
        assertEquals("admin", query("SELECT account FROM " + DB + ".sec_user WHERE user_pkno='0'"));
        // A second create while the database already exists must fail with this exact message.
        try {
            main.createDBAndUser();
            fail();
        } catch (SetupException e) {
            assertEquals("创建数据库失败，可能是数据库正在使用", e.getMessage());
        }
    }

    @Test(expected = SetupException.class)
    public void wrongPasswordFailsConfigure() throws Exception {
        // Reconfigures the shared Main with a bad root password, which must throw.
        main.configure("127.0.0.1", "root", "wrong");
    }

    @Test
    public void scriptCutsCommentsRunsGoBatchesAndDropsTheTail() throws Exception {
        root("CREATE DATABASE " + DB);
        File script = new File("target/t_setup_script.sql");
        // Traced through the loader: "--" cuts to the end of the line, so ", (9)" is dropped, and
        // a line holding only "go" or "GO", with spaces or not, ends a batch. Batch one creates t,
        // and batch two inserts 1 and 2. The insert of 3 after the last GO is never run, which
        // gives "1,2".
        FileUtils.writeStringToFile(script, "CREATE TABLE t (id INT) -- first batch\n go \n"
                + "INSERT INTO t VALUES (1) -- , (9)\n, (2)\nGO\nINSERT INTO t VALUES (3)\n", "UTF-8");
        new MySqlJdbc(TestDatabase.DRIVER, TestDatabase.URL, "root", "").initialDBData(DB, script.getPath());
        assertEquals("1,2", query("SELECT GROUP_CONCAT(id ORDER BY id) FROM " + DB + ".t"));
    }

    @Test
    public void setPropertiesTaskWritesEachValueInItsPlaceholder() throws Exception {
        // The template is copied into the same relative path under a working directory, so the
        // real source file is never regenerated.
        File dir = new File("target/t_setup_wd").getAbsoluteFile();
        File setup = new File(dir, "src/main/java/cn/torvidex/setup");
        FileUtils.copyFileToDirectory(new File("src/main/java/cn/torvidex/setup/Properties.tpl"), setup);
        SetPropertiesTask task = new SetPropertiesTask();
        Method[] methods = SetPropertiesTask.class.getDeclaredMethods();
        // Every declared method whose name starts with "set" receives "v_" plus its own name, such
        // as "v_setJDBC_URL" for setJDBC_URL.
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().startsWith("set"))
                methods[i].invoke(task, new Object[] {"v_" + methods[i].getName()});
        }
        String userDir = System.getProperty("user.dir");
        // user.dir points at the copy only while execute runs and is restored in finally, so later
        // tests see the real directory.
        System.setProperty("user.dir", dir.getPath());
        try {
            task.execute();
        } finally {
            System.setProperty("user.dir", userDir);
        }
        String java = FileUtils.readFileToString(new File(setup, "Properties.java"), "UTF-8");
        int setters = 0;
        for (int i = 0; i < methods.length; i++) {
            String name = methods[i].getName();
            if (name.startsWith("set")) {
                // Each setter's suffix must appear as an assignment of its own value, such as "
                // JDBC_URL = \"v_setJDBC_URL\";".
                assertTrue(name, java.indexOf(" " + name.substring(3) + " = \"v_" + name + "\";") > 0);
                setters++;
            }
        }
        // This count changes whenever the task gains or loses a set-prefixed method.
        assertEquals(13, setters);
        assertEquals(-1, java.indexOf("${"));
    }

    /**
     * The URL names no database, so statements must qualify tables with the schema name, as
     * callers do with DB + ".".
     */
    private static void root(String sql) throws Exception {
        Connection connection = DriverManager.getConnection(TestDatabase.URL, "root", "");
        connection.createStatement().execute(sql);
        connection.close();
    }

    /**
     * Returns the first column of the first row as a string. Every caller selects a single value
     * or aggregate.
     */
    private static String query(String sql) throws Exception {
        Connection connection = DriverManager.getConnection(TestDatabase.URL, "root", "");
        ResultSet resultSet = connection.createStatement().executeQuery(sql);
        resultSet.next();
        String value = resultSet.getString(1);
        connection.close();
        return value;
    }
}
