/*
 * Leaf node wrapping one photo item, labelled with the photo's name and drawn without an icon.
 * SourceNode reads the wrapped item back through getPhoto to match nodes against the current item
 * list.
 */
package app.ui.tree;

import javax.swing.Icon;

import app.core.PhotoItem;
import app.browser2.ViewHost;

public class PhotoNode extends BaseNode {

      private PhotoItem photo;

      // setup ----------------------------------------------------------------

      public PhotoNode(ViewHost context, PhotoItem photo) {

        super(context);

        this.photo = photo;
      }

      // BaseNode -------------------------------------------------------------

      public Icon getIcon() {
        return null;
      }

      public String getLabel() {
        return photo.getName();
      }

      public PhotoItem getPhoto() {
        return photo;
      }
}
