package app.core;

public interface Observer
{
	/**
	 * @param change The kind of change.
	 */
	public void update(Session session, int change);
}
