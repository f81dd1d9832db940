/*
 * Shows or hides its JSP body depending on the security service's permission check for the session
 * user, with an optional leading '!' that inverts the outcome. doStartTag uses the resource-level
 * check when resourcePK is set and the plain check otherwise. getPermissions supplies the code
 * list with the '!' removed, while doStartTag reads the raw attribute to decide whether to invert.
 */
package cn.torvidex.security.web.taglib;

import cn.torvidex.security.domain.vo.SessionUser;
import cn.torvidex.security.utils.SecurityUtils;
import cn.torvidex.security.web.utils.SecurityWebUtils;
import cn.torvidex.support.utils.StringUtils;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <h4>Summary Description</h4><br>
 * 根据权限限度定制显示页面
 * <pre>
 *  用法：同jstl中的c:if一样
 * 一、请求路径为/person.do?action=add时
 * <security:authentication permission="accountCreate">新增按钮</security:authentication>
 * <security:authentication permission="accountCreate,accountRemove">新增或者删除按钮</security:authentication>
 * <security:authentication permission="accountCreate,accountRemove" operator="or">新增或者删除按钮</security:authentication>
 * <security:authentication permission="accountCreate,accountRemove" operator="and">新增并且删除按钮</security:authentication>
 * <security:authentication permission="!accountCreate">没有新增权限的按钮</security:authentication>
 * 二、如果是资源权限（请求路径为/person.do?action=update&id=2类似的）时也可以这样
 * <security:authentication permission="accountUpdate" resourcePK="id">修改按钮</security:authentication>
 * <security:authentication permission="accountUpdate" operator="and" resourcePK="id">修改按钮</security:authentication>
 * 
 * 允许多个权限进行逻辑的AND、OR运算
 * </pre>
 */
public class AuthenticationTag extends TagSupport
{
    private static final long serialVersionUID = -1L;
    private String permission = null;//权限资源标识,如果传入感叹号则做权限取反处理
    /**
     * Passed to the service as given; an operator attribute replaces it.
     */
    private String operator = "OR";//连接符
    private String resourcePK;//操作唯一标志

    public int doStartTag() throws JspException
    {
        //从session中获取系统授权用户
        final SessionUser su = SecurityWebUtils.getSessionUser((HttpServletRequest)pageContext.getRequest());
        
        boolean granted = false;
        
        //判断权限
        if(!StringUtils.isEmpty(resourcePK))//资源权限认证
        {
            // The resourcePK attribute value itself is the resource id. Unlike the interceptor, no
            // request parameter is read.
            granted = SecurityUtils.getSecurityService().hasPermission(su.getUserPK(),getPermissions(),operator,resourcePK);
        }
        else// 一般权限认证 
        {
            granted = SecurityUtils.getSecurityService().hasPermission(su.getUserPK(),getPermissions(),operator);
        }
        
        //根据权限决定显示内容
        if(permission.indexOf("!") == 0)//如果有反义
        {
            return !granted ? EVAL_BODY_INCLUDE : SKIP_BODY;//排他权限认证
        }
        else
        {
            return granted ? EVAL_BODY_INCLUDE : SKIP_BODY;//正常权限认证
        }
    }
    
    /**
     * <br>
     * 设置连接符AND/OR
     * @param operator
     */
    public void setOperator(String operator)
    {
        this.operator = operator;
    }
    
    /**
     * <br>
     * 设置权限码，多个以逗号分隔，以!开头表示取反
     * @param permission 权限资源标识
     */
    public void setPermission(String permission)
    {
        this.permission = permission;
    }
    
    /**
     * <br>
     * 资源权限认证的标识
     * @param resourcePK 资源标识
     */
    public void setResourcePK(String resourcePK)
    {
        this.resourcePK = resourcePK;
    }
    
    /*
     * 获取权限数组
     * 支持!权限取反符号
     */
    public List getPermissions()
    {
        // Only a '!' at position 0 is stripped, so "!a,b" becomes the list [a, b]; a '!' anywhere
        // else stays part of a code.
        String perm = permission.indexOf("!") == 0 ? permission.substring(1) : permission;
        final List permissions = Arrays.asList(StringUtils.split(perm,","));//分隔符
        return permissions;
    }
    
}
