/*
 * Gives Hibernate DAO subclasses protected helpers for saving, loading, deleting and querying
 * entities, all going through the HibernateTemplate that HibernateDaoSupport supplies. initDao
 * copies the cacheQueries flag and the optional region onto that template, so both setters must
 * run before bean initialization to have any effect. Paged queries come in two forms: a
 * DetachedCriteria bound to the callback's session, or an HSQLCriteria whose query text and count
 * text share one parameter set, applied either by name or by position. Each page is wrapped in a
 * Pagination holding the rows, total count, start index and page size, and the shorter overloads
 * default to start 0 and page size 15.
 */
package cn.torvidex.support.dao;

import cn.torvidex.support.log.LogUtils;
import cn.torvidex.support.service.Pagination;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.type.Type;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public abstract class DaoSupport extends HibernateDaoSupport implements IDAO {
	
	/**
	 * Injected extension-property helper, handed out through getExtPropsDAO to meet the IDAO
	 * contract.
	 */
	private IExtPropsDAO extPropsDAO;
	
	public final void setExtPropsDAO(IExtPropsDAO extPropsDAO) {
		this.extPropsDAO = extPropsDAO;
	}

	/**
	 * Defaults to false, so queries run through the template are not cached unless configured.
	 */
	private boolean cacheQueries = false;

	/**
	 * While null, initDao leaves the template's own cache region untouched.
	 */
	private String queryCacheRegion;
	
	public void setCacheQueries(boolean cacheQueries) {
		this.cacheQueries = cacheQueries;
	}

	public void setQueryCacheRegion(String queryCacheRegion) {
		this.queryCacheRegion = queryCacheRegion;
	}
	
	/**
	 * Runs during bean initialization, after injection, and pushes the caching settings onto the
	 * shared template so every find and criteria query below picks them up.
	 */
	protected void initDao() throws Exception {
		super.initDao();
		this.getHibernateTemplate().setCacheQueries(this.cacheQueries);
		if (this.queryCacheRegion != null) {
			this.getHibernateTemplate().setQueryCacheRegion(this.queryCacheRegion);
		}
	}
    
    public IExtPropsDAO getExtPropsDAO() {
        return extPropsDAO;
    }    
    /*==================================表操作方法封装=============================*/ 
    protected Object saveObject(Object o) {
        getHibernateTemplate().save(o);
        return o;
    }      

    protected void saveOrUpdateObject(Object o) {
        getHibernateTemplate().saveOrUpdate(o);
    }      

    protected void updateObject(Object o) {
        getHibernateTemplate().update(o);
    }      

    /**
     * Deletes by first fetching the entity through getObject, so each call costs a select before
     * the delete.
     */
    protected void removeObject(Class clazz,Serializable id) {
        getHibernateTemplate().delete(getObject(clazz, id));
    }      

    /**
     * A null argument is only logged as a warning, not thrown.
     */
    protected void removeObject(Object object) {
        if ( object != null )
            getHibernateTemplate().delete(object);
        else
            LogUtils.warn(getClass(), "object is null ");
    }      

    protected void removeObjects(Collection objects) {
        if ( objects != null )
            getHibernateTemplate().deleteAll(objects);
        else
            LogUtils.warn(getClass(), "objects is null ");
    }      

    /**
     * get reads the row and returns null when no row has that id, whereas loadObject below may
     * hand back an uninitialized proxy that fails only when touched.
     */
    protected Object getObject(Class clazz,Serializable id) {
        return  getHibernateTemplate().get(clazz, id);
    }

    protected Object loadObject(Class clazz,Serializable id) {
        return getHibernateTemplate().load(clazz, id);
    }   

    /**
     * Loads every row of the mapped class with no paging.
     */
    protected List findObjects(Class clazz) {
        return getHibernateTemplate().loadAll(clazz);
    }      

    protected Pagination getPage(Class clazz, int startIndex,
    int pageSize) {
        // A criteria with no restrictions, so the pages cover every row of the class.
        DetachedCriteria criteria = DetachedCriteria.forClass(clazz);
        return getPageByCriteria(criteria, startIndex, pageSize);
    }     

    /**
     * 针对hsql的查询
     */    
    protected List findObjects(String sql) {
        return getHibernateTemplate().find(sql);
    }      

    protected List findObjects(String sql, Object argument) {
        return getHibernateTemplate().find(sql, argument);
    }      

    /**
     * Arguments bind in array order to the query's positional placeholders.
     */
    protected List findObjects(String sql, Object[] arguments) {
        return getHibernateTemplate().find(sql, arguments);
    }   

    protected List findObjectsByNamesParam(String sql, String paramName,
    Object argument) {
        // Binds the one argument to the placeholder called paramName.
        return getHibernateTemplate().findByNamedParam(sql, paramName, argument);
    }      

    protected List findObjectsByNamesParam(String sql, String paramNames[],
    Object arguments[]) {
        return getHibernateTemplate().findByNamedParam(sql, paramNames, arguments);
    }

    /**
     * 根据条件创建Criteria对象来获取List数据
     */    
    protected final Pagination getPageByCriteria(
    		final DetachedCriteria detachedCriteria){    	
    	return getPageByCriteria(detachedCriteria, 0, 15);
    }      

    protected final Pagination getPageByCriteria(
    		final DetachedCriteria detachedCriteria, final int startIndex){
    	return getPageByCriteria(detachedCriteria, startIndex, 15);
    }      
    /**
     * 据条件创建Criteria对象来获取List数据
     */
    protected final Pagination getPageByCriteria(
    		final DetachedCriteria detachedCriteria, final int startIndex, final int pageSize) {
		// The true flag has the template pass the native Hibernate session into the callback.
		return (Pagination) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException {
				Criteria criteria = detachedCriteria.getExecutableCriteria(session);
		        // First fetches only the requested slice of rows.
		        List items = criteria.setFirstResult(startIndex)
		        				.setMaxResults(pageSize).list();
		        // The total is found by reopening the same criteria to the full range and counting
		        // the listed rows in memory; for 1000 matches with startIndex 30 and pageSize 15
		        // this yields 15 items and totalCount 1000, after loading all 1000 rows.
		        int totalCount = criteria.setFirstResult(0)
		        					.setMaxResults(Integer.MAX_VALUE).list().size();
		        Pagination pagination = new Pagination(
		        		items, totalCount, startIndex, pageSize);
				return pagination;
			}
		}, true);
    }
    /**
     * 根据条件创建Criteria对象来获取List数据
     */    
    protected final List findObjectsByCriteria(
    		final DetachedCriteria detachedCriteria) {
		return (List) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException {
				Criteria criteria = detachedCriteria.getExecutableCriteria(session);
				return criteria.list();
			}
		}, true);
    }      
    /**
     * 根据条件创建Criteria对象来获取记录总数
     */    
    protected final int getCountByCriteria(
    		final DetachedCriteria detachedCriteria){
		Integer count = (Integer) getHibernateTemplate().execute(new HibernateCallback() {
					public Object doInHibernate(Session session) throws HibernateException {
						Criteria criteria = detachedCriteria.getExecutableCriteria(session);
						// The row-count projection makes the single result the number of matching
						// rows, which is then cast to Integer.
						return criteria.setProjection(Projections.rowCount()).uniqueResult();
					}
				}, true);
		return count.intValue();
    }      

    protected final Pagination getPageByHSQL(
    		final HSQLCriteria criteria){    
    	return getPageByHSQL(criteria, 0, 15);
    }      
    
    protected final Pagination getPageByHSQL(
    		final HSQLCriteria criteria, final int startIndex){
    	return getPageByHSQL(criteria, startIndex, 15);
    }  

    protected final Pagination getPageByHSQL(
    		final HSQLCriteria criteria, final int startIndex, final int pageSize) {
		return (Pagination) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {	
		        // Needs both getCountSql and getSql set; the count query gets the same parameters
		        // as the row query, so both texts must use the same placeholders.
		        Query countQuery = session.createQuery(criteria.getCountSql());
		        // Both apply calls run, but HSQLCriteria lets only one of its name and position
		        // flags be set, so at most one of them binds anything.
		        applyNamedParameterToQuery(countQuery, criteria);
		    	applyPositionParameterToQuery(countQuery,criteria);
		    	// The count text must select one value that comes back as an Integer.
		    	int totalCount = ((Integer)countQuery.uniqueResult()).intValue();
		        
				Query query = session.createQuery(criteria.getSql());
				// Paging applies only to the row query, never to the count.
				query.setFirstResult(startIndex);
				query.setMaxResults(pageSize);
				applyNamedParameterToQuery(query, criteria);
				applyPositionParameterToQuery(query,criteria);
				
		        List items = query.list();
		        Pagination pagination = new Pagination(
		        		items, totalCount, startIndex, pageSize);
				return pagination;
			}
		});
    }
    /**
     * 查询数据
     */    
    protected final List findObjectsByHSQL(final HSQLCriteria criteria) {
		return (List)getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// Uses only getSql and returns every match with no paging.
				Query query = session.createQuery(criteria.getSql());
		        applyNamedParameterToQuery(query, criteria);
		    	applyPositionParameterToQuery(query,criteria);
				return query.list();
			}
		});
    }      
    /**
     * 根据HSQL条件获取记录总数
     */    
    protected final int getCountByHSQL(final HSQLCriteria criteria){
		Integer count = (Integer) getHibernateTemplate().execute(
				new HibernateCallback() {
					public Object doInHibernate(Session session) throws HibernateException {
				        // Uses only getCountSql, so a criteria built with just a count text works
				        // here.
				        Query countQuery = session.createQuery(criteria.getCountSql());
				        applyNamedParameterToQuery(countQuery, criteria);
				    	applyPositionParameterToQuery(countQuery,criteria);
				    	return ((Integer)countQuery.uniqueResult());
					}
				}, true);
		return count.intValue();
    }    
    /**
     * 设置参数
     */
    private void applyNamedParameterToQuery(Query queryObject, HSQLCriteria criteria) {
    	// When any type was added, parameter i is bound with types[i], so this path expects one
    	// type per parameter, added through the typed overloads.
    	if(criteria.isNameBool()){
	    	/*全部使用名称传递参数*/
	    	if(criteria.getTypes().length>0){
	    		for(int i=0;i<criteria.getParameters().length;i++)
	    			applyNamedParameterToQuery(queryObject,criteria.getParamNames()[i],criteria.getParameters()[i],criteria.getTypes()[i]);	
	    	}else{
				for(int i=0;i<criteria.getParameters().length;i++)
					applyNamedParameterToQuery(queryObject,criteria.getParamNames()[i],criteria.getParameters()[i]);	
	    	}
    	}
    }
    /**
     * 设置参数
     */
    private void applyPositionParameterToQuery(Query queryObject, HSQLCriteria criteria) {
    	if(criteria.isPositionBool()){
    		/*使用位置传递参数*/
            if(criteria.getTypes().length>0){
	    		// setParameters binds each value to its index with the type at the same index,
	    		// again needing one type per value.
	    		queryObject.setParameters(criteria.getParameters(),criteria.getTypes());
	    	}else{
	    		// Hibernate counts positional parameters from 0, matching the order of
	    		// addPositionParameter calls.
	    		for(int i=0;i<criteria.getParameters().length;i++)
	    			queryObject.setParameter(i,criteria.getParameters()[i]);
	    	}
    	}
    } 
    /**
     * 设置参数
     */
    private void applyNamedParameterToQuery(Query queryObject, String paramName,
            Object value) throws HibernateException {
        // Collections and arrays become parameter lists that expand an in (:name) clause; a list
        // of 3 ids binds three values.
        if (value instanceof Collection) {
            queryObject.setParameterList(paramName, (Collection) value);
        } else if (value instanceof Object[]) {
            queryObject.setParameterList(paramName, (Object[]) value);
        } else {
            queryObject.setParameter(paramName, value);
        }
    }

    /**
     * 设置参数
     */
    private void applyNamedParameterToQuery(Query queryObject, String paramName,
            Object value,Type type) throws HibernateException {
        // Same dispatch as above, with the given type used for the single value or for every
        // element of a list.
        if (value instanceof Collection) {
            queryObject.setParameterList(paramName, (Collection) value,type);
        } else if (value instanceof Object[]) {
            queryObject.setParameterList(paramName, (Object[]) value,type);
        } else {
            queryObject.setParameter(paramName, value,type);
        }
    }
}
