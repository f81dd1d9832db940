package cn.torvidex.setup;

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
		// Returns false without touching the server.
		return false;
	}

	/* (non-Javadoc)
	 * @see cn.torvidex.setup.JdbcAdapter#isExistDatabaseInternal(java.lang.String)
	 */
	public boolean isExistDatabaseInternal(String dbname) throws SetupException
	{
		// Always reports no database, so the form always takes the create path.
		return false;
	}

}
