/*
 * Loads the class named by config and puts each declared field's value into the settings map under
 * that field's name, and any failure becomes a SetupException.
 */
package cn.torvidex.setup;

import java.lang.reflect.Field;
import java.util.Map;

public class BeanMessageSource extends MessageSourceAdapter
{
	private String config = "cn.torvidex.setup.Properties";
	
	/* (non-Javadoc)
	 * @see cn.torvidex.setup.MessageSourceAdapter#initialInternal(java.util.Map)
	 */
	public void initialInternal(Map properties) throws SetupException
	{
		Class clazz;
		try
		{
			clazz = getClass().getClassLoader().loadClass(config);
			
			Field[] fields = clazz.getDeclaredFields();
			for(int i =0; i< fields.length ; i++)
			{
				Field field = fields[i];
				
				// Field.get ignores its argument for static fields, so every declared field must
				// be static and readable here.
				Object value = field.get("");
				properties.put(field.getName(), value);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new SetupException("", e);
		}
		
	}

}
