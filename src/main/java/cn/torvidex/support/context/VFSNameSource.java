/*
 * Holds a key paired with a vfsName, set through the constructor or the setters; the empty
 * afterPropertiesSet lets Spring build it as a bean without any startup check.
 */
package cn.torvidex.support.context;

import org.springframework.beans.factory.InitializingBean;

public class VFSNameSource implements InitializingBean {
	private String key;
	private String vfsName;
	public VFSNameSource(String key, String vfsName) {
		this.key = key;
		this.vfsName = vfsName;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getVfsName() {
		return vfsName;
	}
	public void setVfsName(String vfsName) {
		this.vfsName = vfsName;
	}
    public void afterPropertiesSet() throws Exception {
    }

}
