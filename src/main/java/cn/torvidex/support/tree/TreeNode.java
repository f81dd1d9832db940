/*
 * Represents one tree node with a key, a label and an optional English label, a link, a sort
 * order, and parent and child links. Adding a child keeps the leaf flag and the last-child flag
 * current. Equality and hash use the key only, and sorting uses the order field only. Depth comes
 * from the path to the root and is cached on first use, so the node must belong to a Tree (via
 * Tree.addNode or setTree) before getNodePath or getDepth is called.
 */
package cn.torvidex.support.tree;

import cn.torvidex.support.context.Context;
import cn.torvidex.support.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * <p>
 * Title: The node of the tree
 *        Description:
 *        1. maybe a simple container,or contained by another node(floder).
 *        2. if is a floder node,maybe contains own children nodes
 * </p>
 */
public class TreeNode implements Serializable, Comparable {
	private static final long serialVersionUID = -1L;

	private String key;

	private String label;

	private String label_en;

	/**
	 * -1 means "not yet computed". Once computed, the value is kept and not recalculated after
	 * later parent changes.
	 */
	private int depth = -1;

	private int order;

	/**
	 * Starts true, and addChild_ sets it to false. removeChild and clearChildren do not set it
	 * back; only setLeaf does.
	 */
	private boolean leaf = true;

	/**
	 * Only the most recently added child carries this flag, because addChild_ clears it on the
	 * previous last child.
	 */
	private boolean last = false;

	private TreeNode parent;

	private Tree tree;

	private List children = new ArrayList();

	private String link;

	public TreeNode(String key, String label) {
		this.key = key;
		this.label = label;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String nodePK) {
		this.key = nodePK;
	}

	public String getLabel() {
		return label;
	}

	public String getLabel_en() {
		return label_en;
	}

	/**
	 * The English label is used only when it is non-empty and the locale is not the base locale.
	 * Otherwise the primary label is returned.
	 */
	public String getLabel(Locale locale) {
		if (StringUtils.isEmpty(getLabel_en())) {
			return getLabel();
		}
		if (Context.getBaseLocaleResolver().isBaseLocale(locale)) {
			return getLabel();
		}
		return getLabel_en();
	}

	public String getDepthLabel(Locale locale) {
		String prefix = "";
		// Example: at depth 3 the loop runs for i = 1 and 2, giving "----", and the result is
		// "|----[Name]". At depth 1 the result is just "[Name]".
		for (int i = 1; i < getDepth(); i++) {
			prefix = new StringBuffer().append(prefix).append("--").toString();
		}
		if (getDepth() != 1)
			prefix = new StringBuffer().append("|").append(prefix).toString();
		return new StringBuffer().append(prefix).append("[").append(getLabel(locale)).append("]").toString();
	}

	public void setLabel(String nodeName) {
		this.label = nodeName;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public boolean isLast() {
		return last;
	}

	public void setLast(boolean last) {
		this.last = last;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public int getDepth() {
		if (depth == -1) {
			// The path holds the node itself and the root, so the root has depth 1 and its direct
			// children have depth 2.
			depth = getNodePath().size();
		}
		return depth;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public TreeNode getParent() {
		return parent;
	}

	/**
	 * Also registers this node in the parent's children, so both sides agree. The node leaves the
	 * old parent's children first; a null parent clears the link.
	 */
	public void setParent(TreeNode parent) {
		// The node detaches from the old parent before it links to the new one, so it is never
		// listed under both parents.
		if (this.parent != null)
			this.parent.removeChild(this);
		this.setParent_(parent);
		if (this.parent != null)
			this.parent.addChild_(this);
	}

	/**
	 * get all children
	 * 
	 * @return List (element:TreeNode)
	 */
	public List getChildren() {
		return children;
	}

	public List getRecursiveChildren() {
		return getRecursiveChildren(true);
	}

	public List getRecursiveChildren(boolean includeSelf) {
		// The private helper lists descendants depth-first, each child followed by its own
		// subtree. When includeSelf is true, the node is inserted at index 0.
		List result = getRecursiveChildren(this);
		if (includeSelf)
			result.add(0, this);
		return result;
	}

	private List getRecursiveChildren(TreeNode node) {
		List result = new ArrayList();
		TreeNode child;
		for (Iterator iter = node.getChildren().iterator(); iter.hasNext();) {
			child = (TreeNode) iter.next();
			result.add(child);
			if (child.hasChild()) {
				result.addAll(getRecursiveChildren(child));
			}
		}
		return result;
	}

	public Tree getTree() {
		return tree;
	}

	public void setTree(Tree tree) {
		this.tree = tree;
	}

	/**
	 * get path of the node
	 * 
	 * @return
	 */
	public List getNodePath() {
		List nodes = new ArrayList();
		nodes.add(this);
		// Parent links are followed until one equals the root by key, so the chain must reach the
		// root. The root itself is added last, taken from the tree.
		if (tree.isRoot(this) == false) {
			TreeNode parentNode = getParent();
			while (tree.isRoot(parentNode) == false) {
				nodes.add(parentNode);
				parentNode = parentNode.getParent();
			}
			nodes.add(tree.getRoot());
		}
		return nodes;
	}

	public boolean hasChild() {
		return children.size() > 0;
	}

	public boolean containsChild(TreeNode node) {
		return children.contains(node);
	}

	/**
	 * Unlike setParent, this does not remove the node from a previous parent's children list.
	 */
	public void addChild(TreeNode node) {
		this.addChild_(node);
		node.setParent_(this);
	}

	/**
	 * remove a child node
	 * 
	 * @param node
	 */
	public void removeChild(TreeNode node) {
		children.remove(node);
	}

	/**
	 * clear all children
	 */
	public void clearChildren() {
		children.clear();
	}

	public boolean equals(Object obj) {
		TreeNode node = (TreeNode) obj;
		// Two nodes are equal when their keys match, whatever their labels; this agrees with
		// hashCode.
		return new EqualsBuilder().append(node.getKey(), this.getKey()).isEquals();
	}

	public String toString() {
		return new ToStringBuilder(this).append(this.getKey()).append(this.getLabel()).toString();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(this.getKey()).toHashCode();
	}

	public int compareTo(Object o) {
		if (!(o instanceof TreeNode))
			return 0;
		TreeNode node = (TreeNode) o;
		// Only the order field is compared, and a non-TreeNode argument compares as equal.
		return new CompareToBuilder().append(this.getOrder(), node.getOrder()).toComparison();
	}

	private void setParent_(TreeNode parent) {
		this.parent = parent;
	}

	private void addChild_(TreeNode node) {
		// Adding a child that is already present moves it to the end of the list instead of
		// listing it twice.
		if (containsChild(node)) {
			// drop the existing entry so the node is not listed twice
			removeChild(node);
		}
		if (children.size() > 0) {
			TreeNode lastChild = (TreeNode) children.get(children.size() - 1);
			lastChild.setLast(false);
		}
		leaf = false;
		node.setLast(true);
		children.add(node);
	}

	/**
	 * 标识该节点的叶子节点的打开方式。 S：在本窗口打开，匹配frame属性 N：new window B：open with
	 * JavaScript命令
	 */
	private String leafLinkFlags = "S";

	public String getLeafLinkFlags() {
		return leafLinkFlags;
	}

	public void setLeafLinkFlags(String leafLinkFlags) {
		this.leafLinkFlags = leafLinkFlags;
	}

	/**
	 * 该节点的Link
	 * 
	 * @return Returns the link.
	 */
	public String getLink() {
		return link;
	}

	/**
	 * @param link
	 *            The link to set.
	 */
	public void setLink(String link) {
		this.link = link;
	}
}
