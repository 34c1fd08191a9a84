/*
 * Placeholder node with a fixed "insert" label and no icon; SourceNode adds one whenever it has no
 * photo children to show.
 */
package app.ui.tree;

import javax.swing.Icon;

import app.browser2.ViewHost;

public class InsertNode extends BaseNode {

  /**
   * Creates a new instance of InsertNode
   */
    public InsertNode(ViewHost context) {
      super(context);
    }

    public Icon getIcon() {
       return null;
    }
   
    public String getLabel() {
       return "insert";
    }
}
