/*
 * Pairs a fixed text label with a mutable selected flag and identifies itself to TypedItem users
 * with type code 2.
 */
package app.image;

public class StringFlagItem implements TypedItem {
    private String label;
    private boolean selected;

    public StringFlagItem(String label, boolean selected) {
        this.label = label;
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getType() {
        return 2;
    }
}
