/*
 * Holds the nodes of one tree in a map keyed by node key, with the root named by the key passed to
 * the constructor. addNode also records this tree on each node, which TreeNode needs to compute
 * paths and depths. The query methods build on TreeNode's links: subtree lists come from
 * getRecursiveChildren, and paths and depths from getNodePath. The toString2s variants turn those
 * lists into [key, depth label] rows. The root's node must be added before any method that starts
 * from getRoot().
 */
package cn.torvidex.support.tree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * <p>
 * Title: the tree
 * </p>
 */
public class Tree implements Serializable {
	private static final long serialVersionUID = -1L;

	private String rootKey = null;

	/**
	 * Keyed by node key, so adding a second node with the same key replaces the first in the map.
	 */
	private Map treeNodes = new HashMap();

	public Tree(String rootKey) {
		this.rootKey = rootKey;
	}

	public TreeNode getRoot() {
		return getNode(rootKey);
	}

	/**
	 * add a node ,also can set the TreeNode to which Tree
	 * 
	 * @param node
	 */
	public void addNode(TreeNode node) {
		// Setting the tree first lets the node's getNodePath and getDepth ask this tree which node
		// is the root.
		node.setTree(this);
		treeNodes.put(node.getKey(), node);
	}

	/**
	 * get node by the node pk
	 * 
	 * @param key
	 * @return
	 */
	public TreeNode getNode(String key) {
		return (TreeNode) treeNodes.get(key);
	}

	/**
	 * get the collection contains all node
	 * 
	 * @return
	 */
	public List getNodes() {
		List result = new ArrayList();
		for (Iterator iterator = treeNodes.values().iterator(); iterator.hasNext();) {
			TreeNode node = (TreeNode) iterator.next();
			result.add(node);
		}
		// Sorting uses TreeNode.compareTo, which compares only the order field. Because HashMap
		// iteration has no defined order, nodes with equal order come out in no fixed relative
		// order.
		Collections.sort(result);
		return result;
	}

	public List getRecursiveNodes() {
		return getRecursiveNodes(getRoot().getKey());
	}

	public List getRecursiveNodes(boolean includeSelf) {
		return getRecursiveNodes(getRoot().getKey(), includeSelf);
	}

	public List getRecursiveNodes(String key) {
		return getRecursiveNodes(key, true);
	}

	public List getRecursiveNodes(String key, boolean includeSelf) {
		// The key must belong to a node that was added, and the subtree is listed depth-first with
		// the node first when includeSelf is true.
		TreeNode node = getNode(key);
		return node.getRecursiveChildren(includeSelf);
	}

	public List getRecursiveNodesExceptKey(String exceptKey) {
		return getRecursiveNodesExceptKey(true, exceptKey, true);
	}

	public List getRecursiveNodesExceptKey(String key, String exceptKey) {
		return getRecursiveNodesExceptKey(key, true, exceptKey, true);
	}

	public List getRecursiveNodesExceptKey(boolean includeSelf, String exceptKey, boolean excludeSelf) {
		return getRecursiveNodesExceptKey(getRoot().getKey(), includeSelf, exceptKey, excludeSelf);
	}

	public List getRecursiveNodesExceptKey(String key, boolean includeSelf, String exceptKey, boolean excludeSelf) {
		List result = getRecursiveNodes(key, includeSelf);
		// removeAll matches by key through TreeNode.equals. Example: root A has children B and D,
		// and B has child C. getRecursiveNodesExceptKey("A", true, "B", true) gives [A, B, C, D]
		// minus [B, C], which is [A, D].
		result.removeAll(getRecursiveNodes(exceptKey, excludeSelf));
		return result;
	}

	public List getRecursiveNodeString2s(Locale locale) {
		return toString2s(getRecursiveNodes(), locale);
	}

	public List getRecursiveNodeString2s(boolean includeSelf, Locale locale) {
		return toString2s(getRecursiveNodes(includeSelf), locale);
	}

	public List getRecursiveNodeString2s(String key, Locale locale) {
		return toString2s(getRecursiveNodes(key), locale);
	}

	public List getRecursiveNodeString2s(String key, boolean includeSelf, Locale locale) {
		return toString2s(getRecursiveNodes(key, includeSelf), locale);
	}

	public List getRecursiveNodeString2sExceptKey(String exceptKey, Locale locale) {
		return toString2s(getRecursiveNodesExceptKey(exceptKey), locale);
	}

	public List getRecursiveNodeString2sExceptKey(boolean includeSelf, String exceptKey, boolean excludeSelf,
			Locale locale) {
		return toString2s(getRecursiveNodesExceptKey(includeSelf, exceptKey, excludeSelf), locale);
	}

	public List getRecursiveNodeString2sExceptKey(String key, boolean includeSelf, String exceptKey, boolean excludeSelf,
			Locale locale) {
		return toString2s(getRecursiveNodesExceptKey(key, includeSelf, exceptKey, excludeSelf), locale);
	}

	public List getNodePath(String key) {
		TreeNode node = getNode(key);
		return node.getNodePath();
	}

	public boolean isRoot(String key) {
		return getRoot().getKey().equals(key);
	}

	public boolean isRoot(TreeNode node) {
		// Compares by key, since TreeNode.equals looks only at keys.
		return getRoot().equals(node);
	}

	/**
	 * get the depth of the tree
	 * 
	 * @return
	 */
	public int getDepth() {
		// Starts at 1, so an empty tree or a tree holding only the root reports depth 1, which
		// matches the root's own depth.
		int depth = 1;
		TreeNode node;
		for (Iterator iter = treeNodes.values().iterator(); iter.hasNext();) {
			node = (TreeNode) iter.next();
			if (node.getDepth() > depth)
				depth = node.getDepth();
		}
		return depth;
	}

	/**
	 * transform TreeNode to String[] of key and depth label
	 * 
	 * @param treeNodes
	 * @param locale
	 * @return
	 */
	public List toString2s(List treeNodes, Locale locale) {
		List result = new ArrayList();
		TreeNode node = null;
		for (Iterator iter = treeNodes.iterator(); iter.hasNext();) {
			node = (TreeNode) iter.next();
			// Each row is a two-element array of the key and the dash-indented label, meant for
			// flat list displays.
			String[] row = new String[] { node.getKey(), node.getDepthLabel(locale) };
			result.add(row);
		}
		return result;
	}
}
