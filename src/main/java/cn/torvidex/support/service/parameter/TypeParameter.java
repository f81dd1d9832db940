/*
 * Serializable value object for one entry of a typed parameter list: a master type and type code
 * that identify it, a value and a description each with an English variant, and a "Y"/"N" system
 * flag. isSys and isEmpty turn the flag and the type code into booleans.
 */
package cn.torvidex.support.service.parameter;

import cn.torvidex.support.utils.StringUtils;

import java.io.Serializable;

public class TypeParameter implements Serializable {

    /**
     * A fixed value, so serialized instances keep the same class version identifier even when the
     * class changes.
     */
    private static final long serialVersionUID = -1L;

    // ----------------------  基本字段
    private String masterType;
    private String typeCode;
    private String typeValue;
    private String typeValueEn;
    private String typeDesc;
    private String typeDescEn;
    /**
     * Defaults to "N", so a freshly built entry is non-system until the flag is set.
     */
    private String isSysFlag = "N";

    // ---------------------  对应的get/set方法
    public String getIsSysFlag() {
        return isSysFlag;
    }

    public void setIsSysFlag(String isSysFlag) {
        this.isSysFlag = isSysFlag;
    }

    public String getMasterType() {
        return masterType;
    }

    public void setMasterType(String masterType) {
        this.masterType = masterType;
    }


    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public String getTypeValueEn() {
        return typeValueEn;
    }

    public void setTypeValueEn(String typeValueEn) {
        this.typeValueEn = typeValueEn;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getTypeDescEn() {
        return typeDescEn;
    }

    public void setTypeDescEn(String typeDescEn) {
        this.typeDescEn = typeDescEn;
    }

    public boolean isSys() {
        // Only an exact "Y" counts as a system entry; "y", "N" or null all give false.
        return "Y".equals(getIsSysFlag());
    }

    public boolean isEmpty() {
        // Emptiness depends on typeCode alone, so an entry with a value and description but an
        // empty code still counts as empty.
        return StringUtils.isEmpty(getTypeCode());
    }
}
