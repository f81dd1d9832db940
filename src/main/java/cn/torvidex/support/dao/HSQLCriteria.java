/*
 * Collects a query text, an optional count text and their bound parameters for the HSQL paging,
 * list and count methods of DaoSupport. Parameters are added either by name or by position, never
 * both: the first add sets the matching flag, and a later add of the other kind throws
 * IllegalArgumentException. The like helpers wrap the value in percent signs before adding it as a
 * named parameter. Getters copy the lists into new arrays in insertion order, which DaoSupport
 * walks by index.
 */
package cn.torvidex.support.dao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.type.Type;

public class HSQLCriteria {
		
	private String sql; 
	private String countSql;
	
	/**
	 * Shared by both modes; for named parameters, entry i belongs to paramNames entry i. types
	 * grows only on typed adds, so it matches parameters in length only when every add was typed.
	 */
	private List parameters = new ArrayList();
	private List paramNames = new ArrayList();
	private List types = new ArrayList();
	
	private boolean nameBool = false;
	private boolean positionBool = false;
	
	public HSQLCriteria(){
		
	}
	
	public HSQLCriteria(String sql){
		this.sql = sql;
	}	
	
	/**
	 * The boolean is never read; it only sets this constructor apart from the single-string one
	 * and leaves sql null, so the criteria suits count queries.
	 */
	public HSQLCriteria(String countSql,boolean count){
		this.countSql = countSql;
	}
	
	public HSQLCriteria(String sql,String countSql){
		this.sql = sql;
		this.countSql = countSql;
	}
	
	public final void addNameParameter(String paramName,Object parameter){
		if(this.positionBool)
			throw new IllegalArgumentException(
					"you have used position parameter,thus you can't add name parameter!");
		// A repeated name is appended again rather than replacing the earlier entry.
		paramNames.add(paramName);
		parameters.add(parameter);
		
		this.nameBool = true;
	}
	
	public final void addNameParameter(String paramName,Object parameter,Type type){
		if(this.positionBool)
			throw new IllegalArgumentException(
					"you have used position parameter,thus you can't add name parameter!");
		paramNames.add(paramName);
		parameters.add(parameter);
		types.add(type);
		
		this.nameBool = true;
	}
	
	public final void addNameParameterLLike(String paramName,Object parameter){
		// Leading wildcard only: "abc" becomes "%abc", matching values that end with it; a null
		// parameter becomes "%null".
		parameter = new StringBuffer().append("%").append(parameter).toString();
		addNameParameter(paramName, parameter);
	}	
	
	public final void addNameParameterLike(String paramName,Object parameter){
		// Wildcards on both sides: "abc" becomes "%abc%", matching values that contain it.
		parameter = new StringBuffer().append("%").append(parameter).append("%").toString();
		addNameParameter(paramName, parameter);
	}	
	
	public final void addNameParameterRLike(String paramName,Object parameter){
		// Trailing wildcard only: "abc" becomes "abc%", matching values that start with it.
		parameter = new StringBuffer().append(parameter).append("%").toString();
		addNameParameter(paramName, parameter);
	}		
	
	public final void addNameParameterLike(String paramName,Object parameter,Type type){
		parameter = new StringBuffer().append("%").append(parameter).append("%").toString();
		addNameParameter(paramName, parameter, type);
	}	
	
	public final void addNameParameterLLike(String paramName,Object parameter,Type type){
		parameter = new StringBuffer().append("%").append(parameter).toString();
		addNameParameter(paramName, parameter, type);
	}	
	
	public final void addNameParameterRLike(String paramName,Object parameter,Type type){
		parameter = new StringBuffer().append(parameter).append("%").toString();
		addNameParameter(paramName, parameter, type);
	}	
	
	public final void addPositionParameter(Object parameter){
		if(this.nameBool)
			throw new IllegalArgumentException(
					"you have used name parameter,thus you can't add position parameter!");
		// Position parameters take indexes 0, 1, 2 in the order they are added.
		parameters.add(parameter);
		
		this.positionBool = true;
	}	
	
	public final void addPositionParameter(Object parameter,Type type){
		if(this.nameBool)
			throw new IllegalArgumentException(
					"you have used name parameter,thus you can't add position parameter!");
		parameters.add(parameter);
		types.add(type);
		
		this.positionBool = true;
	}	
	
	public final String[] getParamNames(){
		// A fresh copy each call; for positional criteria this array is empty.
		String[] arrays = new String[paramNames.size()];
		Iterator iter = paramNames.iterator();
		int i=0;
		while(iter.hasNext())
			arrays[i++] = (String)iter.next();
		return arrays;
	}
	
	public final Object[] getParameters(){
		Object[] arrays = new Object[parameters.size()];
		Iterator iter = parameters.iterator();
		int i=0;
		while(iter.hasNext())
			arrays[i++] = iter.next();
		return arrays;
	}
	
	public final Type[] getTypes(){
		Type[] arrays = new Type[types.size()];
		Iterator iter = types.iterator();
		int i=0;
		while(iter.hasNext())
			arrays[i++] = (Type)iter.next();
		return arrays;
	}

	public final String getCountSql() {
		return countSql;
	}

	public final void setCountSql(String countSql) {
		this.countSql = countSql;
	}

	public final String getSql() {
		return sql;
	}

	public final void setSql(String sql) {
		this.sql = sql;
	}
	
	/**
	 * Protected, so DaoSupport, in the same package, can read which binding mode is in use.
	 */
	protected boolean isNameBool() {
		return nameBool;
	}

	protected boolean isPositionBool() {
		return positionBool;
	}
}
