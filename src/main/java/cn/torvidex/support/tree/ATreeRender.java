package cn.torvidex.support.tree;

import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * <p>
 * Title:abstract render,focus on render tree script
 * </p>
 */
public abstract class ATreeRender implements ITreeRender {
	private Tree tree = null;

	private TreeViewConfigurations configurations = null;

	protected final static String TREE_ROOT_NAME = "foldersTree";

	protected final static String SCRIPT_HEAD = "<SCRIPT LANGUAGE=\"JavaScript\">";

	protected final static String SCRIPT_ENCODE_HEAD = "<SCRIPT LANGUAGE=\"JScript.Encode\">";

	protected final static String SCRIPT_TAIL = "</SCRIPT>";

	public Tree getTree() {
		return tree;
	}

	public void setTree(Tree tree) {
		this.tree = tree;
	}

	public TreeViewConfigurations getConfigurations() {
		return configurations;
	}

	public void setConfigurations(TreeViewConfigurations configurations) {
		this.configurations = configurations;
	}

	/**
	 * generate the triad script : copyright info + props script + body script
	 * 
	 * @param encode :
	 *            encode or not
	 * @param locale
	 * @return String
	 */
	public String getTreeScript(boolean encode, Locale locale) {
		return (new StringBuffer()).append(getTreeCopyright()).append(" \n \n").append(
				encode ? SCRIPT_ENCODE_HEAD : SCRIPT_HEAD).append(" \n ").append(getTreePropsScript())
				.append(" \n ").append(getTreeBodyScript(locale)).append(" \n \n ").append(SCRIPT_TAIL).toString();
	}

	/**
	 * get tree props script
	 * 
	 * @return
	 */
	public String getTreePropsScript() {
		// Each entry becomes a line "KEY = value;", with the value already quoted or left bare by
		// TreeViewConfigurations.setProperty. The lines follow the key set's order, which is
		// unordered. An empty configuration yields "", and configurations must be set before this
		// is called.
		String feature = "";
		Set keySet = configurations.getProperties().keySet();
		for (Iterator iterator = keySet.iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			feature = new StringBuffer().append(feature).append(
					"\n ").append(key).append(" = ").append((String) configurations.getProperties().get(key)).append(";")
					.toString();
		}
		return feature;
	}

	/**
	 * get tree copyright info
	 * 
	 * @return String
	 */
	public String getTreeCopyright() {
		return "<div style=\"position:absolute; top:0; left:0; \"><table border=0><tr><td><font size=-2><a style=\"font-size:7pt;text-decoration:none;color:silver\" href=\"http://www.treemenu.net/\" target=_blank></a></font></td></tr></table></div>";
	}

	/**
	 * get tree body script
	 * 
	 * @param locale
	 * @return String
	 */
	public abstract String getTreeBodyScript(Locale locale);

	/**
	 * get tree type id
	 * 
	 * @return String
	 */
	public abstract String getTreeIdentifier();

	/**
	 * replace invalid chars to avoid problems while render javascript.
	 * @param text
	 * @return String
	 */
	protected String replaceInvalidChars(String text) {
		// A null label or link comes back as null, and the caller's StringBuffer then appends the
		// four characters "null".
		if (text == null) {
			return null;
		}
		// The 16 spare chars leave room for a few escapes before the buffer grows.
		StringBuffer buf = new StringBuffer(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			// A backslash becomes '/' rather than being escaped, so every backslash in the output
			// is one added by the escapes below.
			case '\\':
				buf.append('/');
				break;
			case '"':
				buf.append("\\\"");
				break;
			case '\'':
				buf.append("\\'");
				break;
			case '\n':
				buf.append("\\n");
				break;
			case '\r':
				buf.append("\\r");
				break;
			case '<':
				buf.append("\\u003C");
				break;
			case '>':
				buf.append("\\u003E");
				break;
			case '&':
				buf.append("\\u0026");
				break;
			// U+2028 and U+2029 count as line terminators in JavaScript string literals, and raw
			// they would break the literal.
			case '\u2028':
				buf.append("\\u2028");
				break;
			case '\u2029':
				buf.append("\\u2029");
				break;
			default:
				buf.append(c);
			}
		}
		return buf.toString();
	}
}
