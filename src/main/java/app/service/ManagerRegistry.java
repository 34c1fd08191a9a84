/*
 * Keeps one ScheduleManager for each Session of a ProductFactory, behind a lazily created
 * singleton that registers itself as a listener when it is built. setLibrary must run first: it
 * stores the factory, subscribes to it, starts an empty table and fills it. refresh then adds
 * managers only for sessions not yet in the table and leaves existing ones in place.
 */
package app.service;

import java.util.Enumeration;
import java.util.Hashtable;

import app.listen.ListenerRegistry;
import app.listen.Listener;
import app.core.Refreshable;
import app.core.Session;
import app.core.ProductFactory;
import app.browser2.BrowserApplication;

/**
 * Schedule Manager registry for a LibraryList.
 */
public class ManagerRegistry implements Refreshable, Listener
{
    private static ManagerRegistry instance;
	
	private ProductFactory libraryList;	

    /**
     * Maps each Session to its ScheduleManager; it is built in setLibrary.
     */
    private Hashtable managers;
	
    public static synchronized ManagerRegistry getInstance()
    {
    	if (instance == null)
    	{  	   	
	    instance = new ManagerRegistry();
    	}
    	return instance;
    }

    private ManagerRegistry()
    {

      ListenerRegistry.getInstance().register(this);
    }
    
    public void setLibrary(ProductFactory library)
    {
      this.libraryList = library;
      
      library.addListener(this);

      // A new table drops the managers of any library set earlier.
      managers = new Hashtable();
      rebuildManagers();
    }
    
    private void rebuildManagers()
    {
		for (Enumeration e = libraryList.getUsers(); e.hasMoreElements(); )
		{
			Session library = (Session) e.nextElement();
			createManagerFor(library);
		}
    }
    
    private void createManagerFor(Session library)
    {
		synchronized (managers)
		{
		    if ( ! managers.containsKey(library))
		    {
		    	managers.put(library, new ScheduleManager(BrowserApplication.getInstance(), library));
		    }
		}
    }
    
    public ScheduleManager getManager(Session library)
    {
    	// Gives null for a session that has no manager yet.
    	return (ScheduleManager) managers.get(library);
    }
    
    public void refresh()
    {
    	rebuildManagers();
    }
    
    
}
