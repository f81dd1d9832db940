/*
 * Declares access to global settings. Plain key-value parameters can be read as strings, booleans,
 * numbers or dates, each with an overload that takes a default. Type parameters are grouped by
 * masterType and keyed by typeCode. They can be listed, looked up by code or by value, created,
 * updated with a possible code change, and deleted.
 */
package cn.torvidex.support.service.parameter;

import cn.torvidex.support.exception.FrameworkException;
import cn.torvidex.support.exception.HasAlreadyExistException;

import java.util.Date;
import java.util.List;

/**
 * 全局参数设置服务
 */
public interface IParameterService {

    String getStringParameter(String key);

    String getStringParameter(String key, String defaultValue);

    boolean getBooleanParameter(String key);

    boolean getBooleanParameter(String key, boolean defaultValue);

    int getIntegerParameter(String key);

    int getIntegerParameter(String key, int defaultValue);

    long getLongParameter(String key);

    long getLongParameter(String key, long defaultValue);

    float getFloatParameter(String key);

    float getFloatParameter(String key, float defaultValue);

    double getDoubleParameter(String key);

    double getDoubleParameter(String key, double defaultValue);

    Date getDateParameter(String key);

    Date getDateParameter(String key, Date defaultValue);

    void createParameter(String key, String value);

    void updateParameter(String key, String value);

    List getTypeParameterArrays(String masterType);

    List getTypeParameters(String masterType);

    /**
     * getTypeParameterArray looks up by typeCode, while getTypeParameterValueArray below looks up
     * by typeValue.
     */
    String[] getTypeParameterArray(String masterType, String typeCode);

    String[] getTypeParameterValueArray(String masterType, String typeValue);

    TypeParameter getTypeParameterValue(String masterType, String typeCode);

    boolean isSysTypeParameter(String masterType, String typeCode);

    TypeParameter createTypeParameter(TypeParameter parameter) throws HasAlreadyExistException, FrameworkException;

    TypeParameter createTypeParameter(TypeParameter parameter, boolean autoGenKey, boolean allowDescDupli) throws HasAlreadyExistException, FrameworkException;

    /**
     * oldTypeCode picks the stored entry, while newParameter may carry a different typeCode.
     */
    void updateTypeParameter(String oldTypeCode, TypeParameter newParameter, boolean allowDescDupli) throws HasAlreadyExistException, FrameworkException;

    void updateTypeParameter(TypeParameter parameter, boolean allowDescDupli) throws HasAlreadyExistException, FrameworkException;

    void deleteTypeParameter(String masterType, String typeCode) throws FrameworkException;
}
