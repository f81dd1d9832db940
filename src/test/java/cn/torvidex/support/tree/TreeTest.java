/*
 * Builds a three-level tree (root, folder, leaf) and checks its depth, its indented row strings
 * and the exclusion of a key. It also checks the JavaScript that SimpleTreeRender emits for it.
 * The leaf text contains a quote and '<', and its link contains '&', so both tests exercise
 * escaping.
 */
package cn.torvidex.support.tree;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

/**
 * A tree, its node lists and its JavaScript rendering.
 */
public class TreeTest {

    /**
     * Parents are linked only after all three nodes are added to the tree. The tree's key "r"
     * names the root node.
     */
    private Tree tree() {
        Tree tree = new Tree("r");
        TreeNode root = new TreeNode("r", "Root");
        TreeNode folder = new TreeNode("f", "Folder");
        TreeNode leaf = new TreeNode("l", "a\"b<c");
        leaf.setLink("x.do?a=1&b=2");
        leaf.setOrder(2);
        folder.setOrder(1);
        tree.addNode(root);
        tree.addNode(folder);
        tree.addNode(leaf);
        folder.setParent(root);
        leaf.setParent(folder);
        return tree;
    }

    @Test
    public void nodesAndDepth() {
        Tree tree = tree();
        assertEquals(3, tree.getDepth());
        List rows = tree.getRecursiveNodeString2s(null);
        // Row 2 is the leaf, one level below the folder. Its text appears unescaped, inside
        // brackets and behind the "|----" marker.
        assertEquals("|----[a\"b<c]", ((String[]) rows.get(2))[1]);
        // Three nodes minus "f" and its leaf leaves 1, the root.
        assertEquals(1, tree.getRecursiveNodesExceptKey("f").size());
    }

    @Test
    public void rendersScript() {
        SimpleTreeRender render = new SimpleTreeRender();
        render.setTree(tree());
        TreeViewConfigurations configurations = new TreeViewConfigurations();
        configurations.setProperty(TreeViewConfigurations.USEFRAMES_KEY, null, "0");
        render.setConfigurations(configurations);
        String script = render.getTreeScript(false, null);
        assertTrue(script.indexOf("USEFRAMES = 0;") > 0);
        assertTrue(script.indexOf("var foldersTree = gFld(\"Root\",\"null\");") > 0);
        assertTrue(script.indexOf("var leaf_l = gLnk(\"S\",\"a\\\"b\\u003Cc\",\"x.do?a=1\\u0026b=2\");") > 0);
        assertTrue(script.indexOf("insFld(foldersTree,folder_f);") > 0);
        // The leaf's insDoc call must come after its var declaration, or the script would use the
        // variable before it is set.
        assertTrue(script.indexOf("insDoc(folder_f,leaf_l);") > script.indexOf("var leaf_l"));
        assertTrue(script.endsWith("initializeDocument(); \n \n </SCRIPT>"));
    }
}
