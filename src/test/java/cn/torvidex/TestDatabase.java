/*
 * Builds a freshly loaded test database and a Spring context over it. create drops and recreates
 * the named database on the local server, loads the install script into it and returns a
 * DataSource for it. context then wires that DataSource into the application's XML bean
 * definitions.
 */
package cn.torvidex;

import cn.torvidex.setup.MySqlJdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.sql.DataSource;

import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * A scratch database on the local MariaDB, loaded from the init script by the installer's runner.
 */
public class TestDatabase {

    public static final String DRIVER = "org.mariadb.jdbc.Driver";
    public static final String URL = "jdbc:mariadb://127.0.0.1:3306/";
    public static final String SCRIPT = "db_script/db_mysql_for_install.sql";

    public static DataSource create(String name) throws Exception {
        Class.forName(DRIVER);
        Connection connection = DriverManager.getConnection(URL, "root", "");
        Statement statement = connection.createStatement();
        // Dropping first makes every run start from the script's data alone, whatever earlier runs
        // left behind.
        statement.execute("DROP DATABASE IF EXISTS " + name);
        statement.execute("CREATE DATABASE " + name + " CHARACTER SET utf8mb4");
        connection.close();
        new MySqlJdbc(DRIVER, URL, "root", "").initialDBData(name, SCRIPT);
        DriverManagerDataSource dataSource = new DriverManagerDataSource();
        dataSource.setDriverClassName(DRIVER);
        dataSource.setUrl(URL + name);
        dataSource.setUsername("root");
        dataSource.setPassword("");
        return dataSource;
    }

    /**
     * The application's own context files (classpath locations), joined with the given DataSource
     * as the bean "dataSource".
     */
    public static GenericApplicationContext context(DataSource dataSource, String[] locations) {
        GenericApplicationContext context = new GenericApplicationContext();
        // Registered before the definitions are read and refreshed, so any bean that refers to
        // dataSource gets this one; the caller closes the returned context.
        context.getBeanFactory().registerSingleton("dataSource", dataSource);
        new XmlBeanDefinitionReader(context).loadBeanDefinitions(locations);
        context.refresh();
        return context;
    }
}
