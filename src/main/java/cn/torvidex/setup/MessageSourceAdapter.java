/*
 * Keeps settings in a map that the subclass's initialInternal fills during initial(), then serves
 * lookups from it. Every stored value must be a String, or lookups throw ClassCastException.
 */
package cn.torvidex.setup;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public abstract class MessageSourceAdapter implements IMessageSource
{

	private Map properties = new HashMap();
	
	public IMessageSource initial() throws SetupException
	{
		initialInternal(properties);
		
		return this;
	}
	
	public String getMessage(String code, Object[] args, String defaultMessage)
	{
		String message = getMessage(code, args);
		
		return (message != null)?message:defaultMessage;
	}
	
	public String getMessage(String code, Object[] args)
	{
		String message = (String)properties.get(code);
		
		if( message == null)
			return null;
		
		// For example, "host {0}" with {"db1"} gives "host db1", while the one-argument form
		// returns the raw text unformatted.
		MessageFormat format = new MessageFormat(message);
		
		return format.format(args);
	}
	
	public String getMessage(String code)
	{
		return (String)properties.get(code);
	}
	
	public abstract void initialInternal(Map properties) throws SetupException;

}
