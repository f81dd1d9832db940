/*
 * Wraps another IParameterService and passes every read and plain key/value write straight to it,
 * but surrounds create, update and delete of TypeParameter entries with interceptor hooks. Spring
 * injects the application context and the delegate, then calls afterPropertiesSet, which gathers
 * every IParameterInterceptor bean into a list. For each typed-parameter write, the pre-hooks run
 * in list order and the first one to return false stops the operation: the delegate is never
 * called and no post-hook runs. If no hook vetoes, the delegate performs the change and then every
 * post-hook runs. The typed-parameter write methods need afterPropertiesSet to have run first,
 * because the interceptor list is null until then.
 */
package cn.torvidex.support.service.parameter;

import cn.torvidex.support.exception.FrameworkException;
import cn.torvidex.support.exception.HasAlreadyExistException;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 全局参数设置服务类
 * 实现了参数拦截机制
 */
public class ParameterServiceProxy implements IParameterService, ApplicationContextAware, InitializingBean {

    /**
     * Delegate that does the real work, set through setParameterService; every public method ends
     * up calling it.
     */
    private IParameterService parameterService;

    /**
     * Used only in afterPropertiesSet to look up the interceptor beans.
     */
    private ApplicationContext applicationContext;

    /**
     * Raw list of IParameterInterceptor instances; its order decides which hook runs first.
     */
    private List parameterInterceptors;

    public String getStringParameter(String key) {
        return parameterService.getStringParameter(key);
    }

    public String getStringParameter(String key, String defaultValue) {
        return parameterService.getStringParameter(key, defaultValue);
    }

    public boolean getBooleanParameter(String key) {
        return parameterService.getBooleanParameter(key);
    }

    public boolean getBooleanParameter(String key, boolean defaultValue) {
        return parameterService.getBooleanParameter(key, defaultValue);
    }

    public int getIntegerParameter(String key) {
        return parameterService.getIntegerParameter(key);
    }

    public int getIntegerParameter(String key, int defaultValue) {
        return parameterService.getIntegerParameter(key, defaultValue);
    }

    public long getLongParameter(String key) {
        return parameterService.getLongParameter(key);
    }

    public long getLongParameter(String key, long defaultValue) {
        return parameterService.getLongParameter(key, defaultValue);
    }

    public float getFloatParameter(String key) {
        return parameterService.getFloatParameter(key);
    }

    public float getFloatParameter(String key, float defaultValue) {
        return parameterService.getFloatParameter(key, defaultValue);
    }

    public double getDoubleParameter(String key) {
        return parameterService.getDoubleParameter(key);
    }

    public double getDoubleParameter(String key, double defaultValue) {
        return parameterService.getDoubleParameter(key, defaultValue);
    }

    public Date getDateParameter(String key) {
        return parameterService.getDateParameter(key);
    }

    public Date getDateParameter(String key, Date defaultValue) {
        return parameterService.getDateParameter(key, defaultValue);
    }

    public void createParameter(String key, String value) {
        parameterService.createParameter(key, value);
    }

    public void updateParameter(String key, String value) {
        parameterService.updateParameter(key, value);
    }

    public List getTypeParameterArrays(String masterType) {
        return parameterService.getTypeParameterArrays(masterType);
    }

    public List getTypeParameters(String masterType) {
        return parameterService.getTypeParameters(masterType);
    }

    public String[] getTypeParameterArray(String masterType, String typeCode) {
        return parameterService.getTypeParameterArray(masterType, typeCode);
    }

    public String[] getTypeParameterValueArray(String masterType, String typeValue) {
        return parameterService.getTypeParameterValueArray(masterType, typeValue);
    }

    public TypeParameter getTypeParameterValue(String masterType, String typeCode) {
        return parameterService.getTypeParameterValue(masterType, typeCode);
    }

    public boolean isSysTypeParameter(String masterType, String typeCode) {
        return parameterService.isSysTypeParameter(masterType, typeCode);
    }

    public TypeParameter createTypeParameter(TypeParameter parameter)
            throws HasAlreadyExistException, FrameworkException{
        // This overload always tells the interceptors that autoGenKey and allowDescDupli are true,
        // even though the delegate's one-argument create is called. On a veto, the caller gets its
        // own argument back, uncreated, with no exception.
        if (preCreateTypeParameter(parameter, true, true)) {
            // The delegate's return value replaces the argument, so the post-hooks and the caller
            // see the object the delegate returned.
            parameter = parameterService.createTypeParameter(parameter);
            postCreateTypeParameter(parameter);
        }
        return parameter;
    }

    public TypeParameter createTypeParameter(TypeParameter parameter, boolean autoGenKey, boolean allowDescDupli)
            throws HasAlreadyExistException, FrameworkException{
        if (preCreateTypeParameter(parameter, autoGenKey, allowDescDupli)) {
            parameter = parameterService.createTypeParameter(parameter, autoGenKey, allowDescDupli);
            postCreateTypeParameter(parameter);
        }
        return parameter;
    }

    public void updateTypeParameter(String oldTypeCode, TypeParameter newParameter, boolean allowDescDupli)
            throws HasAlreadyExistException, FrameworkException{
        // Pre-hooks receive both the old code and the new entry, so they can tell a rename from an
        // in-place edit; post-hooks only get the new entry.
        if (preUpdateTypeParameter(oldTypeCode, newParameter, allowDescDupli)) {
            parameterService.updateTypeParameter(oldTypeCode, newParameter, allowDescDupli);
            postUpdateTypeParameter(newParameter);
        }
    }

    public void updateTypeParameter(TypeParameter parameter, boolean allowDescDupli)
            throws HasAlreadyExistException, FrameworkException{
        // Uses the entry's own type code as the old code, so interceptors see this as an update
        // that keeps the key.
        if (preUpdateTypeParameter(parameter.getTypeCode(), parameter, allowDescDupli)) {
            parameterService.updateTypeParameter(parameter, allowDescDupli);
            postUpdateTypeParameter(parameter);
        }
    }

    public void deleteTypeParameter(String masterType, String typeCode) throws FrameworkException {
        // Loads the current entry through this proxy's getter, which goes straight to the
        // delegate, so the delete hooks see the whole record rather than just the two keys.
        TypeParameter parameter = getTypeParameterValue(masterType, typeCode);
        if (preDeleteTypeParameter(parameter)) {
            // The delegate deletes by the original keys, not by the looked-up object.
            parameterService.deleteTypeParameter(masterType, typeCode);
            postDeleteTypeParameter(parameter);
        }
    }

    // ------------------ 依赖注入
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        // Spring calls this before afterPropertiesSet, which depends on the stored context.
        this.applicationContext = applicationContext;
    }

    public void setParameterService(IParameterService parameterService) {
        this.parameterService = parameterService;
    }

    // ----------------- 以下内部方法 --------------------

    private boolean preCreateTypeParameter(TypeParameter typeParameter, boolean autoGenKey, boolean allowDescDupli)
            throws FrameworkException{
        // Short-circuits: with interceptors A, B and C, if B returns false then C is never asked
        // and false is returned. An empty list returns true.
        Iterator iter = parameterInterceptors.iterator();
        while(iter.hasNext()) {
            IParameterInterceptor interceptor = (IParameterInterceptor)iter.next();
            if (!interceptor.preCreateTypeParameter(typeParameter, autoGenKey, allowDescDupli)) {
                return false;
            }
        }
        return true;
    }

    private void postCreateTypeParameter(TypeParameter typeParameter) throws FrameworkException{
        // Runs only after the delegate has already changed the data. An exception from one hook
        // skips the remaining hooks and reaches the caller, but the change has already been made.
        Iterator iter = parameterInterceptors.iterator();
        while(iter.hasNext()) {
            IParameterInterceptor interceptor = (IParameterInterceptor)iter.next();
            interceptor.postCreateTypeParameter(typeParameter);
        }
    }

    private boolean preUpdateTypeParameter(String oldTypeCode, TypeParameter typeParameter, boolean allowDescDupli)
            throws FrameworkException{
        Iterator iter = parameterInterceptors.iterator();
        while(iter.hasNext()) {
            IParameterInterceptor interceptor = (IParameterInterceptor)iter.next();
            if (!interceptor.preUpdateTypeParameter(oldTypeCode, typeParameter, allowDescDupli)) {
                return false;
            }
        }
        return true;
    }

    private void postUpdateTypeParameter(TypeParameter typeParameter) throws FrameworkException{
        Iterator iter = parameterInterceptors.iterator();
        while(iter.hasNext()) {
            IParameterInterceptor interceptor = (IParameterInterceptor)iter.next();
            interceptor.postUpdateTypeParameter(typeParameter);
        }
    }

    private boolean preDeleteTypeParameter(TypeParameter typeParameter) throws FrameworkException{
        Iterator iter = parameterInterceptors.iterator();
        while(iter.hasNext()) {
            IParameterInterceptor interceptor = (IParameterInterceptor)iter.next();
            if (!interceptor.preDeleteTypeParameter(typeParameter)) {
                return false;
            }
        }
        return true;
    }

    private void postDeleteTypeParameter(TypeParameter typeParameter) throws FrameworkException{
        Iterator iter = parameterInterceptors.iterator();
        while(iter.hasNext()) {
            IParameterInterceptor interceptor = (IParameterInterceptor)iter.next();
            interceptor.postDeleteTypeParameter(typeParameter);
        }
    }

    /**
     * Rebuilds the list from scratch on each call; if the context holds no interceptor beans, the
     * list is empty and all writes go straight through.
     */
    public void afterPropertiesSet() throws Exception {
        parameterInterceptors = new ArrayList();
        // The hook order follows the iteration order of the map that the context returns.
        Iterator iter = applicationContext.getBeansOfType(IParameterInterceptor.class).values().iterator();
        while(iter.hasNext()) {
            parameterInterceptors.add(iter.next());
        }
    }

}
