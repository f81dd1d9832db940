package cn.torvidex.security.web.interceptor;

import cn.torvidex.security.domain.pojo.User;
import cn.torvidex.support.exception.FrameworkException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <h4>Summary Description</h4><br>
 * 登录、登出业务扩展点接口
 */

public interface ISignInterceptor
{
    /**
     * <br>
     * 前置用户名、密码的验证（简单的字符验证）<br>
     * 备注：可用于自定义验证码输入情况。<br>
     * 调用时机：所有的ISignInterceptor#preSignIn方法调用之前，仅仅调用一次<br>
     * @param request 
     * @param response
     * @param captcha 验证码
     * @param pwd 密码
     * @return true/false
     *         true:继续后续操作 
     *         false:中断后续操作
     * @throws FrameworkException
     */
    public boolean preVerifyUser(HttpServletRequest request,HttpServletResponse response,String captcha,String pwd) throws FrameworkException;
    
    /**
     * <br>
     * 前置登录 <br>
     * 调用时机：所有的前置方法返回true后，才调用所有postSignIn方法<br>
     * @param request 
     * @param response
     * @param captcha 验证码
     * @param user 系统用户
     * @return true/false
     *         true:继续后续操作 
     *         false:中断后续操作
     * @throws FrameworkException
     */
    public boolean preSignIn(HttpServletRequest request,HttpServletResponse response,String captcha,User user) throws FrameworkException;

    /**
     * <br>
     * 后置登录 
     * @param request
     * @param response
     * @param captcha 验证码
     * @param user 系统用户
     * @throws FrameworkException
     */
    public void postSignIn(HttpServletRequest request,HttpServletResponse response,String captcha,User user) throws FrameworkException;

    /**
     * <br>
     * 前置退出
     * @param request
     * @param response 
     * @return true/false
     *         true:继续后续操作 
     *         false:中断后续操作
     * @throws FrameworkException
     */
    public boolean preSignOut(HttpServletRequest request,HttpServletResponse response) throws FrameworkException;

    /**
     * <br>
     * 后置退出
     * @param request
     * @param response
     * @throws FrameworkException
     */
    public void postSignOut(HttpServletRequest request,HttpServletResponse response) throws FrameworkException;
}
