/*
 * Base of a user: key, account, name, stored password, department key, contact fields and a system
 * flag that defaults to "N". Department.addUser sets department_pkno before saving, and
 * SecurityDAOImpl's ExceptSuper queries leave out the user whose key is "0". It defines no equals,
 * so instances compare by identity.
 */
package cn.torvidex.security.domain.pojo;

import cn.torvidex.support.domain.pojo.PojoSupport;

import java.util.Date;

/**
 * <br>
 * [功能描述] 用户 POJO Bean 的基类，对应表 sec_user。
 */
public abstract class AUser extends PojoSupport
{
    private static final long serialVersionUID = -1L;

    /**
     * SecurityDAOImpl.SUPER_USER_PK holds this same value.
     */
    private String user_pkno;//用户主键，超级用户为"0"
    private String account;//登录帐号
    private String user_name;//用户姓名
    /**
     * Kept as given; nothing in this class transforms it.
     */
    private String user_password;//加密后的密码
    /**
     * Key of a Department row; SecurityDAOImpl.findUsersOfDepartment and getDepartmentPKByUserPK
     * query by it.
     */
    private String department_pkno;//所在部门
    private String email;
    private Date birthday;
    /**
     * New users start as "N"; only a user saved with "Y" is marked as built in.
     */
    private String issys_flag = "N";//封装用户不能删除

    public String getUser_pkno()
    {
        return user_pkno;
    }

    public void setUser_pkno(String user_pkno)
    {
        this.user_pkno = user_pkno;
    }

    public String getAccount()
    {
        return account;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    public String getUser_name()
    {
        return user_name;
    }

    public void setUser_name(String user_name)
    {
        this.user_name = user_name;
    }

    public String getUser_password()
    {
        return user_password;
    }

    public void setUser_password(String user_password)
    {
        this.user_password = user_password;
    }

    public String getDepartment_pkno()
    {
        return department_pkno;
    }

    public void setDepartment_pkno(String department_pkno)
    {
        this.department_pkno = department_pkno;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public Date getBirthday()
    {
        return birthday;
    }

    public void setBirthday(Date birthday)
    {
        this.birthday = birthday;
    }

    public String getIssys_flag()
    {
        return issys_flag;
    }

    public void setIssys_flag(String issys_flag)
    {
        this.issys_flag = issys_flag;
    }
}
