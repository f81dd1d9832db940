/*
 * Role extends ARole with a name lookup that depends on locale, a lazily loaded cache of the
 * role's RolePermission rows, and operations that link or unlink a Permission. Every DAO-backed
 * method takes the ISecurityDAO as a parameter. After each write through the DAO, the cached lists
 * on both this role and the Permission are cleared, so the next read reloads them from storage.
 */
package cn.torvidex.security.domain.pojo;

import cn.torvidex.security.dao.ISecurityDAO;
import cn.torvidex.support.context.Context;
import cn.torvidex.support.utils.StringUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * <br>
 * [功能描述] 角色 POJO Bean。
 */
public class Role extends ARole
{

    private static final long serialVersionUID = -1L;

    /**
     * Defaults to "N"; the value is only stored and returned here.
     */
    private String ischecked_flag="N";//用于用户角色授权时看是否已授权
   
    //缓存角色的RolePermissions，只访问数据库一次
    private List rolePermissions= null;



    public Role()
    {
        super();
    }
    /**
     * Falls back to the base name when no English name is set. Otherwise it returns the base name
     * only for the base locale reported by the Context resolver, and the English name for any
     * other locale.
     */
    public String getRole_name(Locale locale){
    	if(StringUtils.isEmpty(getRole_name_en()))
    		return getRole_name();
    	if(Context.getBaseLocaleResolver().isBaseLocale(locale))
    		return getRole_name();
    	else
    		return getRole_name_en();
    }

    /**
     * Null means not yet loaded: the first call queries by role code and caches the list. Later
     * calls return that list whatever DAO they pass, until the cache is set to null.
     */
    public List getRolePermissions(ISecurityDAO securityDAO)
      {
          if(rolePermissions == null)
              rolePermissions = securityDAO.findRolePermissionsOfRole(getRole_code());
          return rolePermissions;
      }
	
	public void setRolePermissions(List rolePermissions) {
		this.rolePermissions = rolePermissions;
	}
    
    public String getIschecked_flag()
    {
        return ischecked_flag;
    }

    public void setIschecked_flag(String ischecked_flag)
    {
        this.ischecked_flag = ischecked_flag;
    }

    /**
     * Persists a link made of this role's code and the permission's code. It then clears both
     * caches so neither side keeps serving the list from before the insert.
     */
    public void addPermission(Permission permission,ISecurityDAO securityDAO)
    {
        RolePermission rolePermission = new RolePermission();
        rolePermission.setPermission_code(permission.getPermission_code());
        rolePermission.setRole_code(getRole_code());
       
        securityDAO.createRolePermission(rolePermission);
        setRolePermissions(null);
        permission.setRolePermissions(null);
    }

    public void removePermission(Permission permission,ISecurityDAO securityDAO)
    {
        securityDAO.deleteRolePermissionByPK(getRole_code(),permission.getPermission_code());
        setRolePermissions(null);
        permission.setRolePermissions(null);
    }

    /**
     * Scans the cached rows and compares permission codes only; an empty list yields false.
     */
    public boolean hasPermission(Permission permission,ISecurityDAO securityDAO)
    {
        for(Iterator iter = getRolePermissions(securityDAO).iterator();iter.hasNext();)
        {
            RolePermission rolePermission = (RolePermission)iter.next();
            if(rolePermission.getPermission_code().equals(permission.getPermission_code()))
                return true;
        }
        return false;
    }
    
    /**
     * True only for exactly "Y"; null or any other flag gives false.
     */
    public boolean isSys(){
    	return "Y".equals(getIssys_flag());
    }
   

}
