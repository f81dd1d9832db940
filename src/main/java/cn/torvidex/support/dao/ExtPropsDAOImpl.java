/*
 * Stores name-value extension properties in the sys_property table through a JdbcTemplate, each
 * row keyed by property name plus refer_pkno and reftype_code. The template exists only after
 * setDataSource runs, and afterPropertiesSet throws when it was never called. Reads return one
 * value, an existence flag, or every name-value pair for one refer_pkno and reftype_code, while
 * writes insert, update or delete by the same three-part key.
 */
package cn.torvidex.support.dao;

import cn.torvidex.support.log.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

public class ExtPropsDAOImpl implements IExtPropsDAO {
    
	/**
	 * Stays null until setDataSource builds it; every query method below depends on it.
	 */
	private JdbcTemplate jdbcTemplate = null;	
	
    private static final String SELECT_PROPERTY = "select property_value from sys_property"
		                            			  +" where property_name = ? and"
		                            			  +" refer_pkno = ? and"
		                            			  +" reftype_code = ?";
    
    private static final String SELECT_PROPERTIES = "select property_name,property_value from sys_property"
		                            			  	+" where refer_pkno = ? and"
		                            			  	+" reftype_code = ?";
    
	private static final String ADD_PROPERTY = "insert into sys_property (property_name,property_value,refer_pkno,reftype_code)"
		      	  							   +" values (?,?,?,?)";
	
	private static final String UPDATE_PROPERTY = "update sys_property set property_value = ?"
		                                          +" where property_name = ? and"
		                            			  +" refer_pkno = ? and"
		                            			  +" reftype_code = ?";	
	
	private static final String REMOVE_PROPERTY = "delete from sys_property"
		      	  								  +" where property_name = ? and"
		                       	  				  +" refer_pkno = ? and"
		                       	  				  +" reftype_code = ?";

    public String getProperty(String name, String refer_pkno,String reftype_code) { 
        String sql = SELECT_PROPERTY;
        
        // queryForObject expects exactly one row, so zero or several matches raise an exception
        // instead of returning null.
        return (String)jdbcTemplate.queryForObject(sql,
        		new Object[] {name, refer_pkno, reftype_code}, String.class);
    }    
    
    public boolean hasProperty(String name, String refer_pkno,String reftype_code) {
        // Runs the same select as getProperty and reports whether at least one row came back.
        return jdbcTemplate.queryForList(SELECT_PROPERTY, new Object[] {name, refer_pkno, reftype_code}).size() > 0;
    }    

    public void addProperty(String name, String value, String refer_pkno,String reftype_code) {
    	// An existing row is logged and deleted before the insert, so adding "color" twice leaves
    	// one row holding the second value.
    	if (hasProperty(name, refer_pkno, reftype_code)){
    		LogUtils.warn(
    				this.getClass(),
    				new StringBuffer().append(" extension property which name : ")
    					.append(name).append(" is already existed !").toString());
    		removeProperty(name, refer_pkno, reftype_code);
    	}
        String sql = ADD_PROPERTY;
        
        jdbcTemplate.update(sql, new Object[] {name, value, refer_pkno, reftype_code});    	
    }

    public void updateProperty(String name, String value, String refer_pkno,String reftype_code) { 
        String sql = UPDATE_PROPERTY;
        
        // Value goes first to match the set placeholder, followed by the three key columns of the
        // where clause; a missing key updates no row and inserts nothing.
        jdbcTemplate.update(sql, new Object[] {value, name, refer_pkno, reftype_code});    	
    } 
    
    public void removeProperty(String name, String refer_pkno,String reftype_code) {
        String sql = REMOVE_PROPERTY;
        
        jdbcTemplate.update(sql, new Object[] {name, refer_pkno, reftype_code});    	
    } 

    public Collection getProperties(String refer_pkno,String reftype_code) {
        String sql = SELECT_PROPERTIES;
        
        // Each row arrives as a map keyed by column name.
        List temp = jdbcTemplate.queryForList(sql, new Object[] {refer_pkno, reftype_code});
        
        Iterator iter =  temp.iterator();
        List rtnList= new ArrayList();
        while(iter.hasNext()){
        	Map map = (Map)iter.next();
        	// Every element of the result is a two-element String array of name then value; no
        	// matching rows gives an empty list.
        	String [] str = {(String)map.get("property_name"),(String)map.get("property_value")};
            rtnList.add(str);		
        }
        return rtnList;
    }    
    
    public void setDataSource(DataSource dataSource) {
        jdbcTemplate = new JdbcTemplate(dataSource);
    }

    public void afterPropertiesSet() throws Exception {
    	if(jdbcTemplate==null)
    		throw new NullPointerException("you must set java.sql.DataSource !");
    }
}
