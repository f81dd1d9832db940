/*
 * SQL Server version of the adapter: creates the database, adds a server login only when
 * sysxlogins has none with that name, then maps that login into the new database as db_owner. The
 * existence test looks the name up in sysdatabases.
 */
package cn.torvidex.setup;

import java.sql.SQLException;

public class MSSqlJdbc extends JdbcAdapter
{	
	public MSSqlJdbc(String driver, String url, String user, String password)throws SetupException
	{
		super(driver,url,user,password);
	}

	/* (non-Javadoc)
	 * @see cn.torvidex.setup.JdbcAdapter#createDBAndUserInternal(java.lang.String, java.lang.String, java.lang.String)
	 */
	public boolean createDBAndUserInternal(String dbname, String managername,String password) throws SetupException
	{	
		try
		{
			statement.execute("CREATE DATABASE "+dbname);
			
			// Both batches start with USE, so the login is handled in master and the user mapping
			// runs inside the new database.
			String sql = "USE master;IF NOT EXISTS (SELECT * FROM sysxlogins WHERE name='"+managername+"') ";
			sql += "EXEC sp_addlogin '"+managername+"','"+password+"'";
			statement.execute(sql);
			
			sql ="USE "+dbname+"; EXEC sp_adduser '"+managername+"','"+dbname+"','db_owner'";
			statement.execute(sql);
			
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
		// The result set is kept in the inherited field so close() releases it, and any matching
		// row means the database exists.
		String sql = "USE master;SELECT * FROM sysdatabases WHERE name='"+dbname+"'";
		try
		{
			resultSet = statement.executeQuery(sql);
			return resultSet.next();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new SetupException("isExistDatabase failed!", e);
		}
	}
}
