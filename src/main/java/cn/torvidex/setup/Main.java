/*
 * Drives the installation behind the Swing window: main() shows MainJPanel, which takes the single
 * Main instance. Settings are loaded from BeanMessageSource when the instance is built.
 * configure() then opens a JDBC connection with the typed address and credentials and builds the
 * ConfigFileUpdator. Only after that may the create, load, exists, drop and config-update calls
 * run, each reading its database name or path from the settings.
 */
package cn.torvidex.setup;

import javax.swing.JFrame;

public class Main
{
	private static final String MSSQL = "mssql";
	private static final String MYSQL = "mysql";
	
	/**
	 * Created on the first getInstance() call and shared afterwards.
	 */
	private static Main main = null;
	
	private IJdbc jdbc= null;
	
	private IMessageSource messagesource=null;
	
	private ConfigFileUpdator updator = null;
	
	private String password = null;
	
	private Main() throws SetupException
	{
		messagesource = getMessageSource();
	}
	
	/**
	 * Opens the installer window, centred on the screen.
	 */
	public static void main(String[] args)
	{
		JFrame frame = new JFrame("数据库安装");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(new MainJPanel());
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
	
	public static Main getInstance() throws SetupException
	{
		if(main == null)
			main = new Main();
		
		return main;
	}
	
	public String getDefaultAddress()
	{
		return messagesource.getMessage(IMessageSource.DEFAULT_ADDRESS);
	}
	
	public String getDefaultUser()
	{
		return messagesource.getMessage(IMessageSource.DEFAULT_USER);
	}
	
	public String getDefaultPassword()
	{
		return messagesource.getMessage(IMessageSource.DEFAULT_PASSWORD);
	}
	
	public String getDatabaseName()
	{
		return messagesource.getMessage(IMessageSource.DATABASE_NAME);
	}
	
	public String getSuccessSetupInfo()
	{
		return messagesource.getMessage(IMessageSource.SUCCESS_SETUP_INFO);
	}
	
	public String getStartServerCommand()
	{
		return messagesource.getMessage(IMessageSource.START_SERVER_COMMAND);
	}
	
	/**
	 * Each call opens a new connection and replaces both jdbc and updator, and the password
	 * argument is used only for that connection.
	 */
	public Main configure(String database_address, String user, String password) throws SetupException
	{
		System.out.println("configure.......");
		jdbc = getJdbc(database_address,user, password);
		
		updator = getCofigFileUpdator(database_address);
		
		return this;
	}
	
	public boolean createDBAndUser() throws SetupException
	{
		String dbname = messagesource.getMessage(IMessageSource.DATABASE_NAME);
		String manager = messagesource.getMessage(IMessageSource.DATABASE_USER);
		
		return jdbc.createDBAndUser(dbname,manager,getPassword());
	}
	
	public boolean initialDBData() throws SetupException
	{
		String dbname = messagesource.getMessage(IMessageSource.DATABASE_NAME);
		String file = messagesource.getMessage(IMessageSource.INIT_SQLSCRIPT_PATH);
		
		// Paths in the settings are relative to the working directory, so sql/init.sql run from
		// /opt/setup becomes /opt/setup/sql/init.sql.
		file =System.getProperty("user.dir")+ "/"+file;
		
		return jdbc.initialDBData(dbname, file);
	}
		
	public boolean isExistDatabase() throws SetupException
	{
		String dbname = messagesource.getMessage(IMessageSource.DATABASE_NAME);	
		
		return jdbc.isExistDatabase(dbname);
	}
	
	public boolean deleteDatabase() throws SetupException
	{
		String dbname = messagesource.getMessage(IMessageSource.DATABASE_NAME);	
		
		return jdbc.deleteDatabase(dbname);
	}

	public boolean updateConfigXML() throws SetupException
	{
		String file = messagesource.getMessage(IMessageSource.SERVER_CONFIG_FILE);
		file =System.getProperty("user.dir")+ "/"+file;
		
		return updator.updateConfigXML(file);
	}
	
	private IJdbc getJdbc(String database_address, String user, String password) throws SetupException
	{
		String dbType = messagesource.getMessage(IMessageSource.DATABASE_TYPE);
		String driver = messagesource.getMessage(IMessageSource.JDBC_DRIVER);
		String url = messagesource.getMessage(IMessageSource.JDBC_URL, new Object[]{database_address});
		
		// The type must equal mssql or mysql exactly, case included, and a missing DATABASE_TYPE
		// makes equals throw NullPointerException.
		if(dbType.equals(MSSQL))
			return new MSSqlJdbc(driver,url,user, password);
		else if(dbType.equals(MYSQL))
			return new MySqlJdbc(driver,url,user, password);
		else
			throw new SetupException(" database type : "+dbType+ "is not supported!");
	}
	
	private IMessageSource getMessageSource() throws SetupException
	{
		return new BeanMessageSource().initial();
	}
	
	private ConfigFileUpdator getCofigFileUpdator(String database_address)
	{
		String db_name = messagesource.getMessage(IMessageSource.DATABASE_NAME);
		String user_name = messagesource.getMessage(IMessageSource.DATABASE_USER);
		
		return new ConfigFileUpdator(database_address, db_name, user_name, getPassword());
	}
	
	/**
	 * The login password for the new database always comes from DATABASE_PASSWORD, read once and
	 * cached, and never from the admin password typed into the form.
	 */
	private String getPassword()
	{
		if(password == null)
			password = messagesource.getMessage(IMessageSource.DATABASE_PASSWORD);
		
		return password;
	}
}
