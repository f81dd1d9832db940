/*
 * Defines storage of named string properties attached to a refer_pkno and reftype_code pair: read
 * one, test for one, add, update, remove, or list all for that pair.
 */
package cn.torvidex.support.dao;

import java.util.Collection;

public interface IExtPropsDAO {
 
	String getProperty(String name, String refer_pkno, String reftype_code);
	
    boolean hasProperty(String name, String refer_pkno, String reftype_code);
    
    void addProperty(String name, String value, String refer_pkno,String reftype_code);
    
    void updateProperty(String name, String value, String refer_pkno,String reftype_code);
        
    void removeProperty(String name, String refer_pkno,String reftype_code);
    
    Collection getProperties(String refer_pkno,String reftype_code);

	
}
