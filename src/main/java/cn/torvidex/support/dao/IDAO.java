/*
 * Lets callers reach the extension-property DAO attached to any implementing DAO.
 */
package cn.torvidex.support.dao;

public interface IDAO {
	
	IExtPropsDAO getExtPropsDAO();
	
}
