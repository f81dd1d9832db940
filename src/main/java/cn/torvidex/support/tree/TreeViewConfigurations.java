/*
 * Collects the tree menu's global settings as text ready to be written into script.
 * ATreeRender.getTreePropsScript writes each entry as "key = value;".
 */
package cn.torvidex.support.tree;

import cn.torvidex.support.utils.StringUtils;

import java.util.Properties;

/**
 * <p>
 * Title: some configurations of a tree
 * </p>
 */
public class TreeViewConfigurations {
	private static final long serialVersionUID = -1l;

	/*
	 * this section is the dynamic global vars of tree menu
	 */
	public static final String USETEXTLINKS_KEY = "USETEXTLINKS";

	public static final String STARTALLOPEN_KEY = "STARTALLOPEN";

	public static final String USEFRAMES_KEY = "USEFRAMES";

	public static final String USEICONS_KEY = "USEICONS";

	public static final String ICONPATH_KEY = "ICONPATH";

	public static final String WRAPTEXT_KEY = "WRAPTEXT";

	public static final String PRESERVESTATE_KEY = "PRESERVESTATE";

	public static final String BUILDALL_KEY = "BUILDALL";

	public static final String HIGHLIGHT_KEY = "HIGHLIGHT";

	public static final String HIGHLIGHT_COLOR_KEY = "HIGHLIGHT_COLOR";

	public static final String HIGHLIGHT_BG_KEY = "HIGHLIGHT_BG";

	/**
	 * Values are stored already formatted, either bare or wrapped in double quotes, so the
	 * renderer can write them unchanged.
	 */
	private Properties properties = new Properties();

	public void setProperty(String key, String value, String defaultValue) {
		// A null value falls back to defaultValue, and an empty string is kept as given.
		String effective = (value == null) ? defaultValue : value;
		// A value is written bare only when StringUtils.isNumeric accepts it and it is exactly one
		// character long. Anything longer is quoted whatever isNumeric says; for example, "10" is
		// stored as "\"10\"".
		if (StringUtils.isNumeric(effective) && effective.length() == 1) {
			properties.setProperty(key, new StringBuffer().append("").append(effective).append("").toString());
		} else
			properties.setProperty(key, new StringBuffer().append("\"").append(effective).append("\"").toString());
	}

	public Properties getProperties() {
		return properties;
	}
}
