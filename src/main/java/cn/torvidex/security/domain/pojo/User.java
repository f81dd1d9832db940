/*
 * User extends AUser with a lazily loaded cache of the user's UserPermission rows, where each row
 * holds the user key, role code, permission code and a validity flag. It also has methods that
 * grant or revoke roles and permissions through a supplied ISecurityDAO. Most mutating methods
 * write through the DAO and then null the cache, so the next read reloads it. Permission checks
 * either scan the cached rows or, for a resource, ask about direct user grants first and then the
 * user's department; a user whose key is "0" passes every check.
 */
package cn.torvidex.security.domain.pojo;

import cn.torvidex.security.dao.ISecurityDAO;
import cn.torvidex.security.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <br>
 * [功能描述] 用户 POJO Bean。
 */
public class User extends AUser
{
    private static final long serialVersionUID = -1L;

    //缓存用户的UserPermissions，只访问数据库一次
    private List userPermissions = null;

    public User()
    {
        super();
    }

    /**
     * Loaded once per instance by user key and reused until a mutating method or a setter resets
     * it to null.
     */
    public List getUserPermissions(ISecurityDAO securityDAO)
    
    {
        if(userPermissions == null)
            userPermissions = securityDAO.findUserPermissionsOfUser(getUser_pkno());
        return userPermissions;
       
    }
	

	public void setUserPermissions(List userPermissions) {
		this.userPermissions = userPermissions;
	}
    
    /**
     * Matches on role code alone and ignores the validity flag, so a row marked "N" still counts
     * as holding the role.
     */
    public boolean hasRole(String roleCode,ISecurityDAO securityDAO)
    {
        for(Iterator iter = getUserPermissions(securityDAO).iterator();iter.hasNext();)
        {
            UserPermission userPermission = (UserPermission)iter.next();
            if(userPermission.getRole_code().equals(roleCode))
                return true;
        }
        return false;
    }

    /**
     * Creates one user row per role-permission row, tagged with that row's role code. The rows go
     * through the private replace-style addPermission, so rows that already exist are rewritten
     * rather than duplicated.
     */
    public void addRole(Role role,ISecurityDAO securityDAO)
    {
        for(Iterator permIter = role.getRolePermissions(securityDAO).iterator();permIter.hasNext();)
        {
        	RolePermission rolePermission = (RolePermission)permIter.next();
            addPermission(rolePermission.getPermission_code(),rolePermission.getRole_code(),securityDAO);
        }
        setUserPermissions(null);
    }

    public void removeRole(Role role,ISecurityDAO securityDAO)
    {
        // Matching rows are collected first and deleted in one DAO call after the scan. A role
        // with no rows passes an empty list.
        List removeUserPermissions = new ArrayList();
        for(Iterator permIter = getUserPermissions(securityDAO).iterator();permIter.hasNext();)
        {
            UserPermission userPermission = (UserPermission)permIter.next();
            if(role.getRole_code().equals(userPermission.getRole_code()))
            {
                removeUserPermissions.add(userPermission);
            }
        }
        securityDAO.deleteUserPermissions(removeUserPermissions);
        setUserPermissions(null);
    }

    /**
     * Reconciles this user's rows for the role with the role's current permissions, using the
     * equals of these row classes. Example: the user holds A and B under role R, and R now has B
     * and C. A is queued for deletion, B is kept and C is added. Deletion runs last; the queued
     * codes are ones the role no longer has, so it never removes a row just added.
     */
    public void resetRole(Role role,ISecurityDAO securityDAO)
    {
       List removeUserPermissions = new ArrayList();
        for(Iterator iter = getUserPermissions(securityDAO).iterator();iter.hasNext();)
        {
            UserPermission userPermission = (UserPermission)iter.next();
            if(userPermission.getRole_code().equals(role.getRole_code()))
            {
                RolePermission rolePermission = new RolePermission();
                rolePermission.setPermission_code(userPermission.getPermission_code());
                rolePermission.setRole_code(role.getRole_code());
             
                //如果存在则保留
                if(!role.getRolePermissions(securityDAO).contains(rolePermission))
                {
                    removeUserPermissions.add(userPermission);
                }
            }
        }


        for(Iterator permIter = role.getRolePermissions(securityDAO).iterator();permIter.hasNext();)
        {
            RolePermission rolePermission = (RolePermission)permIter.next();
            UserPermission userPermission = new UserPermission();
            userPermission.setPermission_code(rolePermission.getPermission_code());
            userPermission.setRole_code(rolePermission.getRole_code());
            userPermission.setUser_pkno(getUser_pkno());
            if(!getUserPermissions(securityDAO).contains(userPermission))
               //如果这时不存在则添加
            addPermission(rolePermission.getPermission_code(),role.getRole_code(),securityDAO);
        }
       
        securityDAO.deleteUserPermissions(removeUserPermissions);
        setUserPermissions(null);
    }
    
    /**
     * If any row already has this permission code, under any role, each such row is set to "Y" and
     * updated. Otherwise the permission is attached through the first role-permission row the
     * Permission returns. If no role holds the permission, nothing is created.
     */
    public void addPermission(Permission permission,ISecurityDAO securityDAO)
    {
    	boolean has=false;
    	for(Iterator iter = getUserPermissions(securityDAO).iterator(); iter.hasNext();)
        {
            UserPermission userPermission = (UserPermission)iter.next();
            //已有此功能，则将状态代码改为'Y'
            if(userPermission.getPermission_code().equals(permission.getPermission_code()))
            {
            	has=true;
                userPermission.setIsvalid_flag("Y");
                securityDAO.updateUserPermission(userPermission);
            }
        }
    	//如果没有此功能
    	if(!has){
    		//permission有对应的角色权限
			if(permission.getRolePermissions(securityDAO).size()>0){
				RolePermission rolePermission=(RolePermission) permission.getRolePermissions(securityDAO).get(0);
				//加入对应角色的权限
				addPermission(permission.getPermission_code(),rolePermission.getRole_code(),securityDAO);
			}
    	}
        setUserPermissions(null);
    	
    	
    }

    /**
     * Replaces rather than inserts: it deletes any row with the same user, role and permission,
     * then creates a new one. The flag is decided before the delete. If the user already has an
     * "N" row for this permission, the new row is also "N", so an earlier revoke survives a later
     * grant of the permission through a role.
     */
    private void addPermission(String permission_code,String role_code,ISecurityDAO securityDAO)
    {
        UserPermission userPermission = new UserPermission();
        userPermission.setUser_pkno(getUser_pkno());
        userPermission.setRole_code(role_code);
        userPermission.setPermission_code(permission_code);
        if(securityDAO.isExistUserPermission(getUser_pkno(),permission_code,"N"))
        {
            userPermission.setIsvalid_flag("N");
        }
        else
        {
            userPermission.setIsvalid_flag("Y");
        }
        
        securityDAO.deleteUserPermissionByPK(getUser_pkno(),role_code,permission_code);
        securityDAO.createUserPermission(userPermission);
    }

    /**
     * Soft revoke: matching rows are kept but flagged "N", which the replace-style add above then
     * preserves. The user's direct resource grants for the permission are removed as well.
     */
    public void removePermission(Permission permission,ISecurityDAO securityDAO)
    {
        for(Iterator iter = getUserPermissions(securityDAO).iterator();iter.hasNext();)
        {
            UserPermission userPermission = (UserPermission)iter.next();
            if(userPermission.getPermission_code().equals(permission.getPermission_code()))
            {
                userPermission.setIsvalid_flag("N");
                securityDAO.updateUserPermission(userPermission);
            }
        }
       
        securityDAO.deleteResourceAccreditUserOfUser(getUser_pkno(),permission.getPermission_code());
        setUserPermissions(null);
    }

    /**
     * Hard delete of every row for this user, including "N" markers, so later grants start valid.
     */
    public void removePermissions(ISecurityDAO securityDAO)
    {
        securityDAO.deleteUserPermissionsOfUser(getUser_pkno());
        setUserPermissions(null);
    }

    //在权限里表示是否有某功能
    public boolean hasPermission(String permissionCode,ISecurityDAO securityDAO)
    {
        //super 具备所有权限
        if(isSuper())
            return true;

        // Only rows that report isValid grant access, so a row flagged "N" denies access even
        // though it exists.
        for(Iterator iter = getUserPermissions(securityDAO).iterator();iter.hasNext();)
        {
            UserPermission userPermission = (UserPermission)iter.next();
            if(userPermission.getPermission_code().equals(permissionCode)&&userPermission.isValid())
                return true;
        }
        return false;
    }
    //在资源里表示是否有某功能
    public boolean hasPermission(String permissionCode,String resourcePK,ISecurityDAO securityDAO)
    {
        // Checks in order: key "0", a direct grant on this resource, then the department. The
        // department is fetched through the security service, and it decides whether it holds the
        // grant.
        if(isSuper())
            return true;
        //用户直接授权
        if(securityDAO.getResourceAccreditUserByPK(getUser_pkno(),permissionCode,resourcePK) != null)
            return true;
        //由部门赋权
        Department department = SecurityUtils.getSecurityService().getDepartmentByPK(getDepartment_pkno());
        if(department.isAccreditDepartment(permissionCode,resourcePK,securityDAO))
            return true;
        return false;
    }

    /**
     * 获取用户本人及其所在部门被授予该权限的资源编码
     */
    public List findAccreditResourcePKs(String permissionCode,ISecurityDAO securityDAO)
    {
        // Builds a union of resource keys from direct grants first, then from the department's
        // grants. It skips duplicates with List.contains, keeping the order in which keys are
        // first seen. The department here comes from the DAO, not from the security service.
        List rtnList = new ArrayList();
    //本人赋权
    List l = securityDAO.findResourceAccreditUsersOfUser(getUser_pkno(),permissionCode);
        for(Iterator iter = l.iterator();iter.hasNext();)
        {
            ResourceAccreditUser accreditUser = (ResourceAccreditUser)iter.next();
            if(!rtnList.contains(accreditUser.getResource_pkno()))
                rtnList.add(accreditUser.getResource_pkno());
        }
        //由权限部门所赋，
        Department department = securityDAO.getDepartmentByPK(getDepartment_pkno());
        for(Iterator iter = department.findAccreditResourcePKs(permissionCode,securityDAO).iterator();iter.hasNext();)
        {
            String resourcePK = (String)iter.next();
            if(!rtnList.contains(resourcePK))
                rtnList.add(resourcePK);
        }
     
        return rtnList;
    }
    /**
     * Exact string comparison of the key with "0".
     */
    public boolean isSuper(){
        return getUser_pkno().equals("0");
    }
    
    /**
     * True only for exactly "Y".
     */
    public boolean isSys(){
    	return "Y".equals(getIssys_flag());
    }
    
    

}
