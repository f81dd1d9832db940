/*
 * Operations the installer runs on a database server: create a database and its owning login, load
 * a script, test whether a database exists, and drop one.
 */
package cn.torvidex.setup;

public interface IJdbc
{
	public boolean createDBAndUser(String dbname, String managername, String password) throws SetupException;
	
	public boolean initialDBData(String dbname, String file) throws SetupException;
	
	public boolean isExistDatabase(String dbname) throws SetupException;
	
	public boolean deleteDatabase(String dbname) throws SetupException;
	
}
