package app.core;

public interface ProjectVisitor {

	/**
	 * @param node The node to visit.
	 */
	public abstract void visit(Project node);

}
