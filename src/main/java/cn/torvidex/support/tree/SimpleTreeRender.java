/*
 * Builds the body of the tree script from the render's Tree in two passes over the nodes, both in
 * the order-sorted sequence from Tree.getNodes(). The first pass declares one script variable per
 * node: the root under TREE_ROOT_NAME, other non-leaf nodes as "folder_<key>", leaves as
 * "leaf_<key>". The second pass emits one insFld or insDoc call per non-root node, naming its
 * parent's variable. The pass order matters, because every insertion call refers to variables that
 * the first pass must already have declared.
 */
package cn.torvidex.support.tree;

import java.util.Iterator;
import java.util.Locale;

/**
 * <p>
 * Title: renders a tree as folder/leaf javascript calls
 * </p>
 */
public class SimpleTreeRender extends ATreeRender {
	/**
	 * The tree must be set before this is called, and the locale only decides which label each
	 * node shows, through TreeNode.getLabel(locale).
	 */
	public String getTreeBodyScript(Locale locale) {
		StringBuffer treeBuf = new StringBuffer();
		TreeNode treeNode = null;
		// create all floder and single node object
		for (Iterator iter = getTree().getNodes().iterator(); iter.hasNext();) {
			treeNode = (TreeNode) iter.next();
			// The root test comes before the leaf test, so the root is always declared with gFld,
			// even when it has no children and isLeaf() is still true.
			if (getTree().isRoot(treeNode)) {
				treeBuf.append("\n var ").append(TREE_ROOT_NAME).append(" = gFld(\"").append(
						replaceInvalidChars(treeNode.getLabel(locale))).append("\",\"").append(
						replaceInvalidChars(treeNode.getLink())).append("\");");
			} else if (treeNode.isLeaf() == false) {
				treeBuf.append(
						"\n var ").append("folder_").append(treeNode.getKey()).append(" = gFld(\"")
						.append(replaceInvalidChars(treeNode.getLabel(locale))).append("\",\"").append(
								replaceInvalidChars(treeNode.getLink())).append("\");");
			} else {
				// Leaves carry their link flags as the first argument, which default to "S" unless
				// setLeafLinkFlags changed them.
				treeBuf.append(
						"\n var ").append("leaf_").append(treeNode.getKey()).append(" = gLnk(\"")
						.append(treeNode.getLeafLinkFlags()).append("\",\"").append(
								replaceInvalidChars(treeNode.getLabel(locale))).append("\",\"")
						.append(replaceInvalidChars(treeNode.getLink())).append("\");");
			}
		}
		// create relationship between parent node and child node.
		for (Iterator iter = getTree().getNodes().iterator(); iter.hasNext();) {
			treeNode = (TreeNode) iter.next();
			if (treeNode.isLeaf() == false) {
				// The root has no parent variable to be inserted into, so it is skipped in this
				// branch and in the leaf branch.
				if (getTree().isRoot(treeNode))
					continue;
				if (getTree().isRoot(treeNode.getParent())) {
					// if parent = root
					treeBuf.append(
							"\n insFld(").append(TREE_ROOT_NAME).append(",").append("folder_").append(
							treeNode.getKey()).append(");");
				} else {
					// The parent is referenced as a folder variable because addChild and setParent
					// mark a parent as non-leaf, which the first pass then declared as
					// "folder_<key>".
					treeBuf.append(
							"\n insFld(").append("folder_").append(treeNode.getParent().getKey()).append(
							",").append("folder_").append(treeNode.getKey()).append(");");
				}
			} else {
				if (getTree().isRoot(treeNode))
					continue;
				if (getTree().isRoot(treeNode.getParent())) {
					// if parent = root
					treeBuf.append(
							"\n insDoc(").append(TREE_ROOT_NAME).append(",").append("leaf_").append(
							treeNode.getKey()).append(");");
				} else {
					treeBuf.append(
							"\n insDoc(").append("folder_").append(treeNode.getParent().getKey()).append(
							",").append("leaf_").append(treeNode.getKey()).append(");");
				}
			}
		}
		// The final call comes after all insertions, so the script builds the whole structure
		// first.
		treeBuf.append("\n initializeDocument();");
		return treeBuf.toString();
	}

	public String getTreeIdentifier() {
		return "SimpleWebTree";
	}

	public SimpleTreeRender() {
	}
}
