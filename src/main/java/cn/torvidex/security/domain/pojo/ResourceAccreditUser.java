package cn.torvidex.security.domain.pojo;

/**
 * <br>
 * [功能描述] POJO Bean。 <br>
 * [使用说明]用于资源权限授权给用户
 */
public class ResourceAccreditUser extends AResourceAccreditUser
{
    /**
     * Fixed serial version, so Java does not derive one from the class shape.
     */
    private static final long serialVersionUID = -1L;

  
   
}
