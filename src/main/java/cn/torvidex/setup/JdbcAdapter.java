/*
 * Shared JDBC base for the installer: the constructor loads the driver class and opens one
 * connection and one statement that every operation reuses. Subclasses supply the server-specific
 * SQL for creating a database with its login and for the existence check, while dropping a
 * database and running a script live here. close() releases the result set, statement and
 * connection, and finalize() calls it.
 */
package cn.torvidex.setup;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public abstract class JdbcAdapter implements IJdbc
{
	protected Connection connection = null;
	
	protected Statement statement = null;
	
	protected ResultSet resultSet = null;
	
	public JdbcAdapter(String driver, String url, String user, String password)throws SetupException
	{
		try
		{
			Class.forName(driver);
			if (connection == null || connection.isClosed())
			{
				connection = DriverManager.getConnection(url, user, password);
				statement = connection.createStatement();
			}
			
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			throw new SetupException("driver："+driver+" not found!");
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			throw new SetupException(e.getMessage(),e);
		}
	}
	
	public boolean createDBAndUser(String dbname, String managername, String password) throws SetupException
	{
		return createDBAndUserInternal(dbname,managername,password);
	}
	
	public boolean isExistDatabase(String dbname) throws SetupException
	{
		return isExistDatabaseInternal(dbname);
	}
	
	public boolean deleteDatabase(String dbname) throws SetupException
	{
		boolean success =true;
		try
		{
			// The drop fails while sessions still use the database, and the SQLException is
			// wrapped with a message saying so.
			statement.execute("DROP DATABASE "+dbname);

		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw new SetupException("删除数据库出错，可能是数据库正在使用！",ex);
		}
		return success;
	}
	
	public boolean initialDBData(String dbname, String file) throws SetupException
	{
		// The script is read as UTF-8, and closed whether the batches succeed or one fails.
		try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8")))
		{
			String line = "";
			String sql = "";
			int pos;
			
			// The catalog is switched first so that unqualified names in the script refer to the
			// target database.
			connection.setCatalog(dbname);
			while((line=bufReader.readLine()) != null )
			{
				// Everything from the first -- onward is cut, even when the two dashes sit inside
				// a quoted string.
				pos =line.indexOf("--");
				if(pos!= -1)
				{
				   line= line.substring(0,pos);
				}
				
				// Lines are collected, joined by spaces, until a line that is only GO in any case.
				// For example, "CREATE TABLE t", "(id int)", "GO" runs " CREATE TABLE t (id int)".
				// Text after the last GO is never run.
				if(line.trim().equalsIgnoreCase("GO"))
				{
					statement.execute(sql);
					sql = "";
				}
				else
					sql = sql + " "+ line;
			}

		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			throw new SetupException(e.getMessage(),e);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new SetupException(e.getMessage(),e);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw new SetupException(e.getMessage(),e);
		}
		
		return true;
	}
	
	
	/**
	 * Resources are released in reverse order of creation, and the null check covers a result set
	 * that no query has set.
	 */
	protected void close() throws SQLException
	{
		System.out.println("Closing db connection");

		if (resultSet != null)
		{
			resultSet.close();
		}
		if (statement != null)
		{
			statement.close();
		}
		if (connection != null && !connection.isClosed())
		{
			connection.close();
		}
	}
	
	protected void finalize() throws Throwable
	{
		close();
		super.finalize();
	}
	
	public abstract boolean createDBAndUserInternal(String dbname, String managername, String password) throws SetupException;
	
	public abstract boolean isExistDatabaseInternal(String dbname) throws SetupException;
}
