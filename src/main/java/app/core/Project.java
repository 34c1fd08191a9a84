package app.core;

public interface Project {
	
	public String getName();

	public boolean isVisible();

	public void setVisible(boolean b);

	public boolean isDeleted();

	public String getPath();

	public String getTitle();
	
	public String getOwner();

	public void setTitle(String title);

	public void setOwner(String owner);

	public void save();

	public void reload();

	public void accept(ProjectVisitor visitor);

	public void visitChildren(ProjectVisitor visitor);

	public void addFile(String path, String name, String internalPath);

	public boolean isParentOf(Project project);
}
