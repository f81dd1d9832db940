/*
 * Copies a file line by line into a sibling file with "temp" appended to its name, swapping the
 * four placeholder tokens for the values given to the constructor, and then puts the copy in place
 * of the source file. The tokens are checked in a fixed order on the line as already changed, so a
 * value that contains a later token gets that token replaced too. Main builds one of these in each
 * configure() call and runs it after the database is loaded.
 */
package cn.torvidex.setup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class ConfigFileUpdator
{
	public static final String DATABASE_ADDRESS = "${database_address}";
	public static final String DATABASE_NAME = "${database_name}";
	public static final String USER_NAME = "${user_name}";
	public static final String USER_PASSWORD = "${user_password}";
	public static final String XML_HEADER = "encoding=\"UTF-8\"";
	
	private String database_address;
	private String database_name;
	private String user_name;
	private String user_password;
	
	public ConfigFileUpdator(String database_address, String database_name,
			String user_name, String user_password)
	{
		super();
		this.database_address = database_address;
		this.database_name = database_name;
		this.user_name = user_name;
		this.user_password = user_password;
	}

	public boolean updateConfigXML(String file) throws SetupException
	{
		String temp = "";
		// The temp file sits in the same directory under the same name plus "temp", so server.xml
		// becomes server.xmltemp, and an existing file of that name is overwritten.
		String fileTemp = file+"temp";
		
		try
		{
			// Read and written as UTF-8, the encoding that the header below declares.
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileTemp), "UTF-8"));
			
			while ((temp=in.readLine())!=null)
			{
				// The whole line is replaced by the fixed declaration, so any other text on that
				// line is dropped.
				if(temp.indexOf(XML_HEADER)>= 0)
					temp = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
				
				if(temp.indexOf(DATABASE_ADDRESS)>= 0)
					temp = Tools.replace(temp,DATABASE_ADDRESS,database_address);
				
				if(temp.indexOf(DATABASE_NAME)>= 0)
					temp = Tools.replace(temp,DATABASE_NAME,database_name);
				
				if(temp.indexOf(USER_NAME)>= 0)
					temp = Tools.replace(temp,USER_NAME,user_name);
				
				if(temp.indexOf(USER_PASSWORD)>= 0)
					temp = Tools.replace(temp,USER_PASSWORD,user_password);
				
				out.println(temp);
			}
			in.close();
			out.close();
			
			File f = new File(file);
			File fTemp = new File(fileTemp);
			
			// The original is deleted before the rename; a failed rename leaves the filled text in
			// the temp file and throws.
			f.delete();
			if (!fTemp.renameTo(f))
				throw new SetupException("rename "+fileTemp+" to "+file+" failed!");
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			throw new SetupException("", e);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw new SetupException("", e);
		}
				
		// Success is signalled only by true, because I/O errors and a failed rename throw
		// SetupException instead of returning false.
		return true;
	}
}
