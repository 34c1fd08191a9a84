package app.core;

import java.util.Enumeration;

public interface ProjectStore {

	public Enumeration getProjects();

	public void renameProject(String name, String newName);
	public void addProject(String name, String title, String owner);
	public void removeProject(String name, String title, String owner);

	public void moveProject(String fromName, String toName);

	public Project getProject(String name);

	public Project findProject(String name);

	public void addListener(ProjectListener projectListener);

	public void removeListener(ProjectListener projectListener);

	public void saveProject(Project project);
}
