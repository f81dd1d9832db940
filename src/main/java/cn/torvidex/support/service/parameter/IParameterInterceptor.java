/*
 * Declares hooks around the creation, update and deletion of type parameters. A pre method
 * returning false cancels the operation. The pre hooks get the same flags as the matching
 * IParameterService calls. The update hook also gets oldTypeCode, because an update may rename the
 * code.
 */
package cn.torvidex.support.service.parameter;

import cn.torvidex.support.exception.FrameworkException;

/**
 * 类型参数拦截器，pre方法返回false时取消操作
 */
public interface IParameterInterceptor {

    boolean preCreateTypeParameter(TypeParameter typeParameter, boolean autoGenKey, boolean allowDescDupli) throws FrameworkException;

    void postCreateTypeParameter(TypeParameter typeParameter) throws FrameworkException;

    boolean preUpdateTypeParameter(String oldTypeCode, TypeParameter typeParameter, boolean allowDescDupli) throws FrameworkException;

    void postUpdateTypeParameter(TypeParameter typeParameter) throws FrameworkException;

    boolean preDeleteTypeParameter(TypeParameter typeParameter) throws FrameworkException;

    void postDeleteTypeParameter(TypeParameter typeParameter) throws FrameworkException;
}
