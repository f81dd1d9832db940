package cn.torvidex.support.tree;

import java.util.Locale;

/**
 * <p>
 * Title: interface of render,should be implemented by different render
 * </p>
 */
public interface ITreeRender {
	/**
	 * Returns one full script block; encode picks the JScript.Encode tag instead of the plain
	 * JavaScript one.
	 */
	public String getTreeScript(boolean encode, Locale locale);

	public Tree getTree();

	public void setTree(Tree tree);

	public void setConfigurations(TreeViewConfigurations configurations);
}
