package app.core;

/**
 * Receives changes from underlying product.
 */
public interface ProductListener
{
	/**
	 * @param product The product that changed.
	 * @param change The kind of change.
	 */
	public void productChanged(Product product, int change);
}
