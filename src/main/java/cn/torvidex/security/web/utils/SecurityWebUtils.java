/*
 * Reads the signed-in user from the session attribute named by SessionUser.SESSION_USER. A request
 * whose session lacks that attribute, or that has no session, counts as having no valid user.
 */
package cn.torvidex.security.web.utils;

import cn.torvidex.security.domain.vo.SessionUser;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.util.WebUtils;

/**
 * 从Session中取得登录用户
 */
public class SecurityWebUtils {

    /**
     * @return the signed-in user, or null when there is none
     */
    public static SessionUser getSessionUser(HttpServletRequest request) {
        return (SessionUser) WebUtils.getSessionAttribute(request, SessionUser.SESSION_USER);
    }

    public static boolean isInvalidUser(HttpServletRequest request) {
        return getSessionUser(request) == null;
    }
}
