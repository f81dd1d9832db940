/*
 * Implements the parameter service with JdbcTemplate over two tables: sys_parameter for key-value
 * pairs and sys_type_parameter for type parameters keyed by master_type and type_code. Every typed
 * getter reads its string through the one-argument getStringParameter and hands that string and
 * the default to StringUtils, NumberUtils or DateUtils. Type-parameter lookups run
 * SQL_SELECT_TYPES with extra conditions through query, which turns rows into TypeParameter
 * objects. Creates and updates check for a taken typeCode, and on request for a duplicate
 * typeValue, before writing. setDataSource must run first, and afterPropertiesSet enforces this.
 */
package cn.torvidex.support.service.parameter;

import cn.torvidex.support.exception.FrameworkException;
import cn.torvidex.support.exception.HasAlreadyExistException;
import cn.torvidex.support.utils.DateUtils;
import cn.torvidex.support.utils.NumberUtils;
import cn.torvidex.support.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 全局参数设置服务实现，基于sql支持
 * 普通参数存于sys_parameter，类型参数存于sys_type_parameter
 */
public class ParameterServiceSqlImpl implements IParameterService, InitializingBean {

    // jdbcTemplate
    private JdbcTemplate jdbcTemplate = null;
    // 查询参数
    private static final String SQL_SELECT_PARAM =
        "select param_value from sys_parameter where param_key = ?";
    // 插入参数
    private static final String SQL_INSERT_PARAM =
        "insert into sys_parameter (param_key,param_value) values (?,?)";
    // 更新参数
    private static final String SQL_UPDATE_PARAM =
        "update sys_parameter set param_value = ? where param_key = ?";
    // 查询类型参数
    private static final String SQL_SELECT_TYPES =
        "select master_type,type_code,type_value,type_value_en,type_desc,type_desc_en,is_sys_flag"
        + " from sys_type_parameter where master_type = ?";
    // 插入类型参数
    private static final String SQL_INSERT_TYPE =
        "insert into sys_type_parameter (master_type,type_code,type_value,type_value_en,type_desc,type_desc_en,is_sys_flag)"
        + " values (?,?,?,?,?,?,?)";
    // 更新类型参数
    private static final String SQL_UPDATE_TYPE =
        "update sys_type_parameter set type_code = ?,type_value = ?,type_value_en = ?,type_desc = ?,type_desc_en = ?,is_sys_flag = ?"
        + " where master_type = ? and type_code = ?";
    // 删除类型参数
    private static final String SQL_DELETE_TYPE =
        "delete from sys_type_parameter where master_type = ? and type_code = ?";

    public String getStringParameter(String key) {
        List list = jdbcTemplate.queryForList(SQL_SELECT_PARAM, new Object[]{key});
        // No row yields null.
        if (list.size() == 0) return null;
        // Only the first row is read, taking param_value from the column map that queryForList
        // returns for each row.
        return (String)((Map)list.get(0)).get("param_value");
    }

    /**
     * 取得参数，参数不存在时以默认值登记该参数并返回默认值
     */
    public String getStringParameter(String key, String defaultValue) {
        List list = jdbcTemplate.queryForList(SQL_SELECT_PARAM, new Object[]{key});
        // A missing key is inserted with defaultValue, so later reads find it in the table. An
        // existing row wins even when its stored value is null.
        if (list.size() == 0) {
            createParameter(key, defaultValue);
            return defaultValue;
        }
        return (String)((Map)list.get(0)).get("param_value");
    }

    public boolean getBooleanParameter(String key) {
        return getBooleanParameter(key, false);
    }

    /**
     * Uses the one-argument getStringParameter, so a missing key is not registered here. It
     * reaches StringUtils.toBoolean as null together with the default.
     */
    public boolean getBooleanParameter(String key, boolean defaultValue) {
        return StringUtils.toBoolean(getStringParameter(key), defaultValue);
    }

    public int getIntegerParameter(String key) {
        return getIntegerParameter(key, 0);
    }

    /**
     * Every numeric getter works this way: no key is registered, and the stored string or null
     * goes to NumberUtils with defaultValue.
     */
    public int getIntegerParameter(String key, int defaultValue) {
        return NumberUtils.parseInt(getStringParameter(key), defaultValue);
    }

    public long getLongParameter(String key) {
        return getLongParameter(key, 0);
    }

    public long getLongParameter(String key, long defaultValue) {
        return NumberUtils.parseLong(getStringParameter(key), defaultValue);
    }

    public float getFloatParameter(String key) {
        return getFloatParameter(key, 0);
    }

    public float getFloatParameter(String key, float defaultValue) {
        // The value is parsed as a double and then narrowed to float. A stored "1e300" therefore
        // comes back as Float.POSITIVE_INFINITY, and extra digits are rounded.
        return (float)NumberUtils.parseDouble(getStringParameter(key), defaultValue);
    }

    public double getDoubleParameter(String key) {
        return getDoubleParameter(key, 0);
    }

    public double getDoubleParameter(String key, double defaultValue) {
        return NumberUtils.parseDouble(getStringParameter(key), defaultValue);
    }

    public Date getDateParameter(String key) {
        return getDateParameter(key, null);
    }

    /**
     * 参数值格式为yyyy-MM-dd或yyyy-MM-dd HH:mm:ss
     */
    public Date getDateParameter(String key, Date defaultValue) {
        String value = getStringParameter(key);
        // An empty or missing value returns defaultValue without calling DateUtils. DateUtils also
        // receives the default for the text it is given.
        return StringUtils.isEmpty(value) ? defaultValue : DateUtils.parseDate(value, defaultValue);
    }

    public void createParameter(String key, String value) {
        // Inserts without looking for an existing row with the same key.
        jdbcTemplate.update(SQL_INSERT_PARAM, new Object[]{key, value});
    }

    public void updateParameter(String key, String value) {
        // Only updates. A key with no row stays absent, because the affected-row count is not
        // checked.
        jdbcTemplate.update(SQL_UPDATE_PARAM, new Object[]{value, key});
    }

    /**
     * @return 元素为String[]{typeCode, typeValue, typeValueEn}
     */
    public List getTypeParameterArrays(String masterType) {
        List rtnList = new ArrayList();
        Iterator iter = getTypeParameters(masterType).iterator();
        while (iter.hasNext()) {
            // Each TypeParameter becomes {typeCode, typeValue, typeValueEn}, kept in the type_code
            // order of getTypeParameters.
            rtnList.add(toArray((TypeParameter)iter.next()));
        }
        return rtnList;
    }

    /**
     * @return TypeParameter列表，按typeCode排序
     */
    public List getTypeParameters(String masterType) {
        // type_code is ordered as a string, so under character ordering "10" comes before "9".
        return query(SQL_SELECT_TYPES + " order by type_code", new Object[]{masterType});
    }

    /**
     * @return String[]{typeCode, typeValue, typeValueEn}，不存在时为null
     */
    public String[] getTypeParameterArray(String masterType, String typeCode) {
        TypeParameter parameter = getTypeParameterValue(masterType, typeCode);
        return parameter == null ? null : toArray(parameter);
    }

    /**
     * 按类型值查找
     * @return String[]{typeCode, typeValue, typeValueEn}，不存在时为null
     */
    public String[] getTypeParameterValueArray(String masterType, String typeValue) {
        // When several rows share the typeValue, the first returned row is used. No order by is
        // applied, so which row that is isn't fixed.
        List list = query(SQL_SELECT_TYPES + " and type_value = ?", new Object[]{masterType, typeValue});
        return list.size() == 0 ? null : toArray((TypeParameter)list.get(0));
    }

    /**
     * @return 类型参数，不存在时为null
     */
    public TypeParameter getTypeParameterValue(String masterType, String typeCode) {
        // createTypeParameter and updateTypeParameter refuse a taken typeCode, so at most one row
        // is expected here when all writes go through them.
        List list = query(SQL_SELECT_TYPES + " and type_code = ?", new Object[]{masterType, typeCode});
        return list.size() == 0 ? null : (TypeParameter)list.get(0);
    }

    public boolean isSysTypeParameter(String masterType, String typeCode) {
        TypeParameter parameter = getTypeParameterValue(masterType, typeCode);
        // A missing parameter counts as non-system. Otherwise the TypeParameter's own isSys answer
        // is returned.
        return parameter != null && parameter.isSys();
    }

    public TypeParameter createTypeParameter(TypeParameter parameter)
            throws HasAlreadyExistException, FrameworkException {
        // Defaults to a generated typeCode and to allowing duplicate typeValues, so any typeCode
        // the caller set is replaced.
        return createTypeParameter(parameter, true, true);
    }

    /**
     * 新建类型参数
     * @param autoGenKey 自动生成typeCode：同一masterType下最大数字代码加1
     * @param allowDescDupli 是否允许同一masterType下typeValue重复
     */
    public TypeParameter createTypeParameter(TypeParameter parameter, boolean autoGenKey, boolean allowDescDupli)
            throws HasAlreadyExistException, FrameworkException {
        if (autoGenKey) {
            // Overwrites the caller's typeCode. With codes "1", "7" and "B" stored, the new code
            // is "8".
            parameter.setTypeCode(nextTypeCode(parameter.getMasterType()));
        }
        // The code check runs before the value check. A request with both a taken code and a
        // duplicate value therefore reports the code.
        if (getTypeParameterValue(parameter.getMasterType(), parameter.getTypeCode()) != null) {
            throw new HasAlreadyExistException("parameter-field-typeCode", parameter.getTypeCode());
        }
        // selfTypeCode is null on create, so any stored row with the same typeValue counts as a
        // duplicate.
        checkValue(null, parameter, allowDescDupli);
        jdbcTemplate.update(SQL_INSERT_TYPE, new Object[]{parameter.getMasterType(), parameter.getTypeCode(),
            parameter.getTypeValue(), parameter.getTypeValueEn(), parameter.getTypeDesc(),
            parameter.getTypeDescEn(), parameter.getIsSysFlag()});
        // Returns the same object it was given, now carrying any generated typeCode.
        return parameter;
    }

    /**
     * 更新类型参数，typeCode可由oldTypeCode改为newParameter的typeCode
     */
    public void updateTypeParameter(String oldTypeCode, TypeParameter newParameter, boolean allowDescDupli)
            throws HasAlreadyExistException, FrameworkException {
        // The taken-code check runs only when the code changes, so an unchanged code never
        // collides with its own row.
        if (!newParameter.getTypeCode().equals(oldTypeCode)
                && getTypeParameterValue(newParameter.getMasterType(), newParameter.getTypeCode()) != null) {
            throw new HasAlreadyExistException("parameter-field-typeCode", newParameter.getTypeCode());
        }
        // Passing oldTypeCode lets the row's own typeValue pass the duplicate check, even while
        // its code is being renamed.
        checkValue(oldTypeCode, newParameter, allowDescDupli);
        // The where clause matches oldTypeCode, so the row is found under its current code and
        // gets its new type_code in the same statement. A missing row updates nothing and raises
        // no error.
        jdbcTemplate.update(SQL_UPDATE_TYPE, new Object[]{newParameter.getTypeCode(),
            newParameter.getTypeValue(), newParameter.getTypeValueEn(), newParameter.getTypeDesc(),
            newParameter.getTypeDescEn(), newParameter.getIsSysFlag(), newParameter.getMasterType(), oldTypeCode});
    }

    public void updateTypeParameter(TypeParameter parameter, boolean allowDescDupli)
            throws HasAlreadyExistException, FrameworkException {
        // Keeps the code unchanged by passing the parameter's own typeCode as oldTypeCode.
        updateTypeParameter(parameter.getTypeCode(), parameter, allowDescDupli);
    }

    public void deleteTypeParameter(String masterType, String typeCode) throws FrameworkException {
        // Deletes without calling isSysTypeParameter, and does nothing when no row matches.
        jdbcTemplate.update(SQL_DELETE_TYPE, new Object[]{masterType, typeCode});
    }

    // ----------------- 以下内部方法 --------------------

    /**
     * 不允许重复时，同一masterType下除selfTypeCode外不能有相同的typeValue
     */
    private void checkValue(String selfTypeCode, TypeParameter parameter, boolean allowDescDupli)
            throws HasAlreadyExistException {
        // When duplicates are allowed, no query is made.
        if (allowDescDupli) return;
        String[] array = getTypeParameterValueArray(parameter.getMasterType(), parameter.getTypeValue());
        // array[0] is the typeCode of the matching row. A match on the parameter's own row,
        // identified by selfTypeCode, is not a conflict.
        if (array != null && !array[0].equals(selfTypeCode)) {
            throw new HasAlreadyExistException("parameter-field-typeValue", parameter.getTypeValue());
        }
    }

    /**
     * 同一masterType下最大数字代码加1，没有数字代码时为"1"
     */
    private String nextTypeCode(String masterType) {
        // Starting at 0 makes the first generated code "1" when no numeric code exists.
        long max = 0;
        Iterator iter = getTypeParameters(masterType).iterator();
        while (iter.hasNext()) {
            String typeCode = ((TypeParameter)iter.next()).getTypeCode();
            // Only codes that StringUtils.isPlusInteger accepts take part. Others, such as
            // letters, are skipped.
            if (StringUtils.isPlusInteger(typeCode, false)) {
                // Codes are compared as numbers, so "10" beats "9" even though the type_code
                // ordering lists "10" first.
                max = Math.max(max, Long.parseLong(typeCode));
            }
        }
        return String.valueOf(max + 1);
    }

    private String[] toArray(TypeParameter parameter) {
        return new String[]{parameter.getTypeCode(), parameter.getTypeValue(), parameter.getTypeValueEn()};
    }

    /**
     * Maps each row by column name into a new TypeParameter. The SQL must select the seven columns
     * of SQL_SELECT_TYPES. No rows gives an empty list, not null.
     */
    private List query(String sql, Object[] args) {
        List rtnList = new ArrayList();
        Iterator iter = jdbcTemplate.queryForList(sql, args).iterator();
        while (iter.hasNext()) {
            Map map = (Map)iter.next();
            TypeParameter parameter = new TypeParameter();
            parameter.setMasterType((String)map.get("master_type"));
            parameter.setTypeCode((String)map.get("type_code"));
            parameter.setTypeValue((String)map.get("type_value"));
            parameter.setTypeValueEn((String)map.get("type_value_en"));
            parameter.setTypeDesc((String)map.get("type_desc"));
            parameter.setTypeDescEn((String)map.get("type_desc_en"));
            parameter.setIsSysFlag((String)map.get("is_sys_flag"));
            rtnList.add(parameter);
        }
        return rtnList;
    }

    /**
     * @param dataSource the dataSource to set
     */
    public void setDataSource(DataSource dataSource) {
        // Builds a new JdbcTemplate over the given DataSource. Among the shown methods, this is
        // the only place jdbcTemplate is assigned.
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    public void afterPropertiesSet() throws Exception {
        // Stops bean initialization when setDataSource was never called, so the gap shows at
        // startup rather than at the first query.
        if (jdbcTemplate == null)
            throw new NullPointerException("you must set java.sql.DataSource !");
    }
}
