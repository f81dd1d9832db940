package cn.torvidex.security.service;

import cn.torvidex.security.domain.pojo.User;
import cn.torvidex.support.exception.FrameworkException;

/**
 * Hooks around user writes. Every bean of this type in the context is called by
 * SecurityServiceProxyBean; a pre hook returning false skips the write.
 */
public interface IUserInterceptor {

    boolean preCreateUser(User user) throws FrameworkException;

    void postCreateUser(User user) throws FrameworkException;

    boolean preUpdateUser(User user) throws FrameworkException;

    void postUpdateUser(User user) throws FrameworkException;

    boolean preDeleteUser(String userPK) throws FrameworkException;

    void postDeleteUser(String userPK) throws FrameworkException;
}
