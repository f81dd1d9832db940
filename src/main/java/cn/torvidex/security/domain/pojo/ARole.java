/*
 * Base of a role, keyed by role_code, with names in two languages and a system flag that defaults
 * to "N" for new roles. It has no equals of its own.
 */
package cn.torvidex.security.domain.pojo;

import cn.torvidex.support.domain.pojo.PojoSupport;

/**
 * <br>
 * [功能描述] 角色 POJO Bean 的基类，对应表 sec_role。
 */
public abstract class ARole extends PojoSupport
{
    private static final long serialVersionUID = -1L;

    private String role_code;//角色编码，由序列"roleCode"生成
    private String role_name;//基础语言的名称
    private String role_name_en;//英文名称
    /**
     * Only a role created with "Y" is marked as a system role; every new instance starts as "N".
     */
    private String issys_flag = "N";//系统角色不能删除

    public String getRole_code()
    {
        return role_code;
    }

    public void setRole_code(String role_code)
    {
        this.role_code = role_code;
    }

    public String getRole_name()
    {
        return role_name;
    }

    public void setRole_name(String role_name)
    {
        this.role_name = role_name;
    }

    public String getRole_name_en()
    {
        return role_name_en;
    }

    public void setRole_name_en(String role_name_en)
    {
        this.role_name_en = role_name_en;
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
