package cn.torvidex.security.domain.pojo;

/**
 * <br>
 * [功能描述] 角色权限 POJO Bean。
 */
public class RolePermission extends ARolePermission
{
    /**
     * Fixed serial version, so Java does not derive one from the class shape.
     */
    private static final long serialVersionUID = -1L;

  

}
