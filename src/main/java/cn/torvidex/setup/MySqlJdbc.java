package cn.torvidex.setup;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class MySqlJdbc extends JdbcAdapter
{

	public MySqlJdbc(String driver, String url, String user, String password)
			throws SetupException
	{
		super(driver, url, user, password);
	}

	/* (non-Javadoc)
	 * @see cn.torvidex.setup.JdbcAdapter#createDBAndUserInternal(java.lang.String, java.lang.String, java.lang.String)
	 */
	public boolean createDBAndUserInternal(String dbname, String managername,
			String password) throws SetupException
	{
		try
		{
			// The three statements run in order; if a later one fails, the earlier ones are not
			// undone.
			statement.execute("CREATE DATABASE "+dbname);
			
			// The login is added for both local host names only when it does not exist, so a
			// rerun reuses the existing login and its password.
			String local = "'"+managername+"'@'localhost'";
			String loopback = "'"+managername+"'@'127.0.0.1'";
			PreparedStatement ps = connection.prepareStatement("CREATE USER IF NOT EXISTS "+local
					+" IDENTIFIED BY ?, "+loopback+" IDENTIFIED BY ?");
			ps.setString(1, password);
			ps.setString(2, password);
			ps.execute();
			ps.close();
			
			statement.execute("GRANT ALL PRIVILEGES ON "+dbname+".* TO "+local+", "+loopback);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new SetupException("创建数据库失败，可能是数据库正在使用",e);
		}
		
		return true;
	}

	/* (non-Javadoc)
	 * @see cn.torvidex.setup.JdbcAdapter#isExistDatabaseInternal(java.lang.String)
	 */
	public boolean isExistDatabaseInternal(String dbname) throws SetupException
	{
		// True when the server lists a schema with that name; the result set stays open until
		// close().
		try
		{
			PreparedStatement ps = connection.prepareStatement("SELECT SCHEMA_NAME FROM information_schema.SCHEMATA WHERE SCHEMA_NAME=?");
			ps.setString(1, dbname);
			resultSet = ps.executeQuery();
			return resultSet.next();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new SetupException("isExistDatabase failed!", e);
		}
	}

}
