/*
 * Holds one department of a tree linked by parent key, with a level and a system flag. It also
 * runs department work through an ISecurityDAO that each caller passes in. Users are read once and
 * cached in a field, and addUser and removeUser clear that cache after changing the data. The
 * grant checks walk from this department up through its parents by calling getDepartmentByPK on
 * each parent key. At the first step the department's own grants count whatever their flag; above
 * it, only rows flagged "Y" count.
 */
package cn.torvidex.security.domain.pojo;

import cn.torvidex.security.dao.ISecurityDAO;
import cn.torvidex.support.domain.pojo.PojoSupport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <br>
 * [功能描述] 部门 POJO Bean，对应表 sec_department。
 * <br>
 * [特别声明] 根部门的id为0，其上级为"-1"
 */
public class Department extends PojoSupport
{
    private static final long serialVersionUID = -1L;

    private String department_pkno;
    private String department_name;
    private String parent_pkno;//上级部门
    /**
     * Nothing in this class keeps the level in step with parent_pkno; findDepartmentsOfAll sorts
     * by it.
     */
    private int department_level;//根部门为1，下级部门逐级加1
    private String issys_flag = "N";//封装部门不能删除

    //缓存部门的用户，只访问数据库一次
    private List users = null;

    public String getDepartment_pkno()
    {
        return department_pkno;
    }

    public void setDepartment_pkno(String department_pkno)
    {
        this.department_pkno = department_pkno;
    }

    public String getDepartment_name()
    {
        return department_name;
    }

    public void setDepartment_name(String department_name)
    {
        this.department_name = department_name;
    }

    public String getParent_pkno()
    {
        return parent_pkno;
    }

    public void setParent_pkno(String parent_pkno)
    {
        this.parent_pkno = parent_pkno;
    }

    public int getDepartment_level()
    {
        return department_level;
    }

    public void setDepartment_level(int department_level)
    {
        this.department_level = department_level;
    }

    public String getIssys_flag()
    {
        return issys_flag;
    }

    public void setIssys_flag(String issys_flag)
    {
        this.issys_flag = issys_flag;
    }

    /**
     * Loaded once, then served from the field. Setting it to null forces the next call to query
     * again.
     */
    public List getUsers(ISecurityDAO securityDAO)
    {
        // A null field means not loaded. An empty result is a non-null list, so it stays cached
        // too.
        if(users == null)
            users = securityDAO.findUsersOfDepartment(getDepartment_pkno());
        return users;
    }

    public void setUsers(List users)
    {
        this.users = users;
    }

    /**
     * 直接下属部门
     */
    public List getDepartments(ISecurityDAO securityDAO)
    {
        // Not cached: each call queries again.
        return securityDAO.findDepartmentsOfParent(getDepartment_pkno());
    }

    /**
     * The user is stored as a member of this department.
     */
    public void addUser(User user,ISecurityDAO securityDAO)
    {
        // The department key is set before saving, so the new user belongs here whatever value it
        // held before.
        user.setDepartment_pkno(getDepartment_pkno());
        securityDAO.createUser(user);
        // Clears the cache so the next getUsers includes the new user.
        setUsers(null);
    }

    /**
     * The user's permission rows go first, then the user with its resource grants.
     */
    public void removeUser(User user,ISecurityDAO securityDAO)
    {
        // Permission rows go first because deleteUserByPK removes only the user and its resource
        // grants.
        user.removePermissions(securityDAO);
        securityDAO.deleteUserByPK(user.getUser_pkno());
        setUsers(null);
    }

    public boolean isRoot()
    {
        // Root is decided by key "0" alone, not by level or parent.
        return "0".equals(getDepartment_pkno());
    }

    public boolean isSys()
    {
        // Only exactly "Y" counts; null or "N" does not.
        return "Y".equals(getIssys_flag());
    }

    /**
     * 部门是否被授予该资源的权限：本部门的授权，或上级部门中递归（isrecursive_flag 为"Y"）的授权
     */
    public boolean isAccreditDepartment(String permissionCode,String resourcePK,ISecurityDAO securityDAO)
    {
        // Starts with recursiveOnly false so the department's own grant counts whatever its flag.
        return isAccreditDepartment(permissionCode,resourcePK,false,securityDAO);
    }

    private boolean isAccreditDepartment(String permissionCode,String resourcePK,boolean recursiveOnly,ISecurityDAO securityDAO)
    {
        ResourceAccreditDepartment accreditDepartment = securityDAO.getResourceAccreditDepartmentByPK(getDepartment_pkno(),permissionCode,resourcePK);
        // Example: department A has no row; its parent B has a row flagged "N"; the root has one
        // flagged "Y". A falls through, B is rejected because only recursive rows count above A,
        // and the root returns true.
        if(accreditDepartment != null && (!recursiveOnly || "Y".equals(accreditDepartment.getIsrecursive_flag())))
            return true;
        // The root's parent "-1" finds no department, which ends the walk up.
        Department parent = securityDAO.getDepartmentByPK(getParent_pkno());
        // Each level costs two DAO reads, and the walk stops at the first department that has no
        // parent.
        return parent != null && parent.isAccreditDepartment(permissionCode,resourcePK,true,securityDAO);
    }

    /**
     * 获取部门被授予该权限的资源编码，含上级部门递归的授权；可能有重复
     */
    public List findAccreditResourcePKs(String permissionCode,ISecurityDAO securityDAO)
    {
        // Own grants at any flag, then recursive grants of every ancestor, in that order.
        return findAccreditResourcePKs(permissionCode,false,securityDAO);
    }

    private List findAccreditResourcePKs(String permissionCode,boolean recursiveOnly,ISecurityDAO securityDAO)
    {
        List rtnList = new ArrayList();
        // At the first level every row of this permission is taken; on parent levels only rows
        // flagged "Y" are kept.
        for(Iterator iter = securityDAO.findResourceAccreditDepartmentsOfDepartment(getDepartment_pkno(),permissionCode).iterator();iter.hasNext();)
        {
            ResourceAccreditDepartment accreditDepartment = (ResourceAccreditDepartment)iter.next();
            if(!recursiveOnly || "Y".equals(accreditDepartment.getIsrecursive_flag()))
                rtnList.add(accreditDepartment.getResource_pkno());
        }
        // Same upward walk as isAccreditDepartment, ending where the parent key finds no
        // department.
        Department parent = securityDAO.getDepartmentByPK(getParent_pkno());
        if(parent != null)
            rtnList.addAll(parent.findAccreditResourcePKs(permissionCode,true,securityDAO));
        // Example: A has R1 flagged "N", and parent B has R1 flagged "Y" and R2 flagged "N". The
        // result is [R1, R1]: R1 appears twice and R2 not at all.
        return rtnList;
    }
}
