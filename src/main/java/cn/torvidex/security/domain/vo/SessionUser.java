/*
 * A login record kept in the HTTP session, holding the user key, the account name and a
 * per-session attribute map. The class also keeps one static table of online users, keyed by user
 * key and mapped to the account. Binding the object to a session adds its entry through
 * valueBound, and unbinding removes it through valueUnbound. The table is changed and queried only
 * through synchronized static methods. getUser reloads the full User from the security service on
 * every call.
 */
package cn.torvidex.security.domain.vo;

import cn.torvidex.security.domain.pojo.User;
import cn.torvidex.security.utils.SecurityUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <br>
 * [功能描述] 保存在Session中的登录用户信息。
 * <br>
 * [使用说明] 通过HttpSessionBindingListener维护在线用户表
 * <br>
 * [特别声明] 超级管理员的id为0
 */
public class SessionUser implements HttpSessionBindingListener {

    private static final Log logger = LogFactory.getLog(SessionUser.class);

    private String user_pkno;
    private String account;

    /**
     * Plain HashMap owned by this instance, with no locking of its own.
     */
    private final Map attributes = new HashMap();
    /**
     * Shared by all instances; getOnlineUsers returns a read-only view that shows later changes
     * rather than a copy.
     */
    private static final Map onlineUsers = new HashMap();

    //在Session 中键值
    public static final String SESSION_USER = "SessionUser_XXX";

    public SessionUser(String user_pkno,String account){
        this.user_pkno = user_pkno;
        this.account = account;
    }
    
    public static Map getOnlineUsers(){
        return Collections.unmodifiableMap(onlineUsers);
    }

    public String getAccount(){
        return account;
    }

    public String getUserPK(){
        return user_pkno;
    }
    public boolean isSuper(){
        return getUserPK().equals("0");
    }

  	public User getUser(){
  		return SecurityUtils.getSecurityService().getUserByPK(getUserPK());
  	}

    /**
     * 此用户是否活动
     * @param user_pkno
     */
    public synchronized static boolean isOnline(String user_pkno) {
        return onlineUsers.containsKey(user_pkno);
    }
   
    public boolean isSelf(String user_pkno){
        return getUserPK().equals(user_pkno);
    }

    /**
     * 获取此session对应的属性表(注：键值用String 不可用Object)
     */
    public Map getAttributes() {
        return attributes;
    }
   
    /**
     * 获取属性表中键值对象
     * @param key
     */
    public Object getAttribute(String key) {
        return attributes.get(key);
    }
   
    /**
     * 写入属性表对象
     * @param key String
     * @param object Object
     */
    public Object putAttribute(String key,Object object) {
       // Returns the value previously stored under the key, or null.
       return attributes.put(key,object);
    }

    /**
     * 绑定到session时加入在线用户表
     */
    public void valueBound(HttpSessionBindingEvent event)
    {
      // event.getSession 为绑定的session对象
      // The bound value is this object (Jetty's event carries no value), registered under its user key.
      put(getUserPK(),getAccount());
      logger.info("sessionId : " + event.getSession().getId());
      logger.info("SessionCache sessionBounded !");
      logger.info("account : " + getAccount()); 
    }

    public void valueUnbound(HttpSessionBindingEvent event)
    {
      // Removal goes by user key alone, so unbinding any session of that user clears the entry.
      remove(getUserPK());
      logger.info("sessionId : " + event.getSession().getId());
      logger.info("SessionCache sessionUnBounded !");
      logger.info("account : " + getAccount());
    }

    /**
     * The first binding wins. If the key is already present, the old account is kept and only a
     * warning is logged, so a second login by the same user leaves the table unchanged.
     */
    private synchronized static void put(String key, Object value) {
        Object old = onlineUsers.get(key);

        if (old != null) {
            logger.warn("user_name : "+key + " has signoned !");
        }
        else {
            onlineUsers.put(key, value);
        }
    }

    private synchronized static void remove(String key) {
        onlineUsers.remove(key);
    }
}
