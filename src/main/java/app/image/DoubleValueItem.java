/*
 * Holds a mutable double value under a name fixed at construction, and identifies itself to
 * TypedItem users with type code 1.
 */
package app.image;

public class DoubleValueItem implements TypedItem {
    private String name;
    private double value;

    public DoubleValueItem(String name, double value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public int getType() {
        return 1;
    }
}
