package ui.selection;

import java.util.Vector;

import app.core.PhotoItem;
import app.core.Product;
import app.listen.Listener;
import app.listen.ListenerRegistry;

/**
 * This keeps track of objects selected by the user
 * and notifies listeners whenever the selection changes.
 * 
 * @see SelectionListener
 */
public class SelectionManager implements Listener {
	
	//attributes

	// static
	private static SelectionManager instance=null;
	
	//
	private Vector items=new Vector();
	private Vector priorities=new Vector();
	private Vector listeners=new Vector();
	private int flaggedPhotos;
	private int unflaggedPhotos;
	private int flaggedLibraries;
	private int unflaggedLibraries;

	//constructors
	
	public static synchronized SelectionManager getInstance() {
		if(instance==null) {
			instance=new SelectionManager();
		}
		return instance;
	}
	
	public SelectionManager() {
		ListenerRegistry.getInstance().register(this);
	}
	
	//getters & setters
	
	/*
	 * add a listener who will be notified whenever a selection
	 * occurs or is cleared
	 */
	public void addListener(SelectionListener listener) {
		if(!listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}
	
	public void removeListener(SelectionListener listener) {
		listeners.removeElement(listener);
	}
	
	/**
	 * Return an integer code for the current state of the selection:
	 * 0 empty, 1 a single photo, 2 a single library,
	 * 3 several photos, 4 several libraries,
	 * 5 photos and libraries mixed.
	 */
	public int getSelectionState() {
		int nP=flaggedPhotos+unflaggedPhotos;
		int nL=flaggedLibraries+unflaggedLibraries;
		if(nP>0) {
			if(nL>0) {
				return 5;
			}
			else if(nP==1) {
				return 1;
			}
			else {
				return 3;
			}
		}
		else {
			if(nL>0) {
				if(nL==1) {
					return 2;
				}
				else {
					return 4;
				}
			}
		}
		return 0;
	}
	
	/**
	 * If a single photo is selected, this gets it
	 * @return null if no photo is selected
	 */
	public PhotoItem getSinglePhoto() {
		synchronized(this) {
			if(items.size()==1) {
				Object obj=items.elementAt(0);
				if(obj instanceof PhotoItem) {
					return (PhotoItem)obj;
				}
				else {
					return null;
				}
			}
			else {
				return null;
			}
		}
	}
	
	/**
	 * If a single library is selected, this gets it
	 * @return null if no library is selected
	 */
	public Product getSingleLibrary() {
		synchronized(this) {
			if(items.size()==1) {
				Object obj=items.elementAt(0);
				if(obj instanceof Product) {
					return (Product)obj;
				}
				else {
					return null;
				}
			}
			else {
				return null;
			}
		}
	}
	
	/**
	 * Return all currently selected photos
	 */
	public Vector getPhotos() {
		Vector photos=new Vector();
		synchronized(this) {
			for(int i=0;i<items.size();i++) {
				Object obj=items.elementAt(i);
				if(obj instanceof PhotoItem) {
					photos.addElement(obj);
				}
			}
		}
		return photos;
	}
	
	/**
	 * Return all currently selected libraries
	 */
	public Vector getLibraries() {
		Vector libraries=new Vector();
		synchronized(this) {
			for(int i=0;i<items.size();i++) {
				Object obj=items.elementAt(i);
				if(obj instanceof Product) {
					libraries.addElement(obj);
				}
			}
		}
		return libraries;
	}
	
	//methods

	/**
	 * Discard selected items
	 */
	public void clear() {
		synchronized(this) {
			items.removeAllElements();
			priorities.removeAllElements();
			flaggedPhotos=0;
			unflaggedPhotos=0;
			flaggedLibraries=0;
			unflaggedLibraries=0;
		}
		notifyListeners();
	}
	
	/**
	 * Add an object to the selection.
	 * If it is already selected, it is not added again.
	 * A photo brings its own priority, any other object gets 0
	 * @param obj		may be null
	 */
	public void addItem(Object obj) {
		if(obj instanceof PhotoItem) {
			PhotoItem item=(PhotoItem)obj;
			int priority=item.getIndex();
			addItemWithPriority(obj,priority);
		}
		else {			
			addItemWithPriority(obj,0);
		}
	}
	
	/**
	 * Add an object to the selection.
	 * If it is already selected, it is not added again.
	 * @param obj		may be null
	 * @param priority	position key, lower values come first
	 */
	public void addItemWithPriority(Object obj,int priority) {
		synchronized(this) {
			if(!items.contains(obj)) {
				insertSorted(obj,priority);
				if(obj instanceof PhotoItem) {
					PhotoItem photo=(PhotoItem)obj;
					if(photo.isFlagged()) {
						flaggedPhotos++;
					}
					else {
						unflaggedPhotos++;
					}
				}
				else if(obj instanceof Product) {
					Product library=(Product)obj;
					if(library.isFlagged()) {
						flaggedLibraries++;
					}
					else {
						unflaggedLibraries++;
					}
				}
			}
		}
		notifyListeners();
	}
	
	/**
	 * Given the priority of an object to insert,
	 * this figures out where in the chain of items it belongs
	 * and inserts it right where it should be
	 */
	private synchronized void insertSorted(Object obj,int priority) {
		for(int i=0;i<priorities.size();i++) {
			int p2=((Integer)priorities.elementAt(i)).intValue();
			if(p2>priority) {
				items.insertElementAt(obj,i);
				priorities.insertElementAt(new Integer(priority),i);
				return;
			}
		}
		items.addElement(obj);
		priorities.addElement(new Integer(priority));
	}
	
	/*
	 * Remove a given item from the selection.
	 * This is a no-op if it is not actually selected
	 */
	public void removeItem(Object obj) {
		synchronized(this) {
			if(!items.contains(obj)) {
				return;
			}
			int index=items.indexOf(obj);
			if(index>=0) {
				items.removeElementAt(index);
				priorities.removeElementAt(index);
			}
			if(obj instanceof PhotoItem) {
				PhotoItem photo=(PhotoItem)obj;
				if(photo.isFlagged()) {
					flaggedPhotos--;
				}
				else {
					unflaggedPhotos--;
				}
			}
			else if(obj instanceof Product) {
				Product library=(Product)obj;
				if(library.isFlagged()) {
					flaggedLibraries--;
				}
				else {
					unflaggedLibraries--;
				}
			}
		}
		notifyListeners();
	}
	
	/*
	 * Determine the item is currently selected
	 */
	public boolean containsItem(Object obj) {
		return items.contains(obj);
	}
	
	private void notifyListeners() {
		for(int i=0;i<listeners.size();i++) {
			SelectionListener list=null;
			synchronized(listeners) {
				if(i<listeners.size()) {
					list=(SelectionListener)listeners.elementAt(i);
				}
			}
			if(list!=null) {
				try {
					list.onSelectionChanged();
				}
				catch(Throwable t) { }
			}
		}
	}
	
}
