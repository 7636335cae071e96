/*
 * Holds one double value in a public, mutable field.
 */
package pricing;

public class Price {
    public double value;

    public Price(double value) {
        this.value = value;
    }
}
