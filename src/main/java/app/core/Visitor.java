package app.core;

public interface Visitor
{
	/**
	 * @param options The options.
	 */
	public void visit(Options options);
}
