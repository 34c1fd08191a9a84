/*
 * Declares a named entry with display name, server id, user key and sort key, ordering through
 * isBefore, deletion and record removal, a mustSync flag and ProjectVisitor listeners.
 */
package app.core;

public interface Project {
	
	public void reload();

	public String getDisplayName();

	public void addListener(ProjectVisitor listener);

	public void removeListener(ProjectVisitor listener);

	public void delete();

	public void setDisplayName(String n);

	public void updateName(String userId, String firstName, String lastName);

	public boolean isDeleted();

	public String getServerId();

	public void setServerId(String id);

	public String getUserKey();

	public String getSortKey();

	public boolean isBefore(Project project);

	public void removeRecord();

	public void setMustSync(boolean flag);

	public boolean isMustSync();
}
