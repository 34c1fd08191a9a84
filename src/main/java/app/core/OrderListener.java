package app.core;

public interface OrderListener
{
	/**
	 * @param order The changed order.
	 */
	public void orderChanged(Order order);
}
