/*
 * Runs a search on a separate thread and shows its progress in a Swing panel, with the query panel
 * above, results in the center and a status bar below. Each search replaces searchTask, and
 * callbacks from any other thread return early, so results from earlier searches are dropped.
 */
package ui.search;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;

import app.browser2.ViewHost;
import app.shell.search.SearchListener;
import app.shell.search.SearchResult;
import app.shell.search.SearchThread;
import app.support.StringTokens;

public class SearchView extends JPanel implements SearchListener
  {  private ViewHost        window;
	 private SearchPanel	  searchPanel;
	 private SearchResultsPane    resultsPane;
	 private SearchStatusBar     statusBar;
	
	 /**
	  * Marks the current search, so callbacks can tell it apart from older ones.
	  */
	 private volatile SearchThread		  searchTask;

     public SearchView(ViewHost window)
       {  this.window=window;

	   buildUi();
      }

     private void buildUi()
       {  setLayout(new BorderLayout());

	   searchPanel=new SearchPanel(this);
	   add(searchPanel,BorderLayout.NORTH);

	   resultsPane=new SearchResultsPane(window);
	   add(resultsPane,BorderLayout.CENTER);
	  
	   statusBar=new SearchStatusBar();
	   add(statusBar,BorderLayout.SOUTH);
	

      }
	
     /**
      * Photos sets page searching and albums sets article searching. Terms split on single spaces.
      */
     protected void startSearch(String terms, boolean allWords, boolean photos, boolean albums)
	  {  statusBar.setSearchState(1);
	     statusBar.setAlbumCount(0);
		  statusBar.setPhotoCount(0);

		  resultsPane.clearResults();

		  searchTask=new SearchThread(window.getPreferences(),this);
		  
        Vector terms_vec = StringTokens.split(terms,' ');
        for (int t=0;t<terms_vec.size();t++)
		    searchTask.addTerm(terms_vec.elementAt(t).toString());

		  // 1 = all words must match, 2 = any word matches
		  searchTask.setMatchMode(allWords?1:2);
		  searchTask.setSearchPages(photos);
		  searchTask.setSearchArticles(albums);
		 
		  searchTask.start();
	 }
	
    /**
     * Counts are recomputed over the whole result list. A result with both a page and an article
     * counts only as a photo, so [page, article, both] gives 2 photos and 1 album.
     */
    public void onSearchUpdated(SearchThread thread)
	  {  if (thread!=searchTask) return;
	     Vector results=thread.getResults();
	
        int photos=0;
	    int albums=0;
	
		  for (int t=0;t<results.size();t++)
		    {  SearchResult result=(SearchResult)results.elementAt(t);
			
			   if (result.hasPage()) photos++;
			else
			if (result.hasArticle()) albums++;
			 }

		  statusBar.setAlbumCount(albums);
		  statusBar.setPhotoCount(photos);
		
		  resultsPane.addResults(results);
	 }
	
    public void onSearchFinished(SearchThread thread)
	  {  if (thread!=searchTask) return;
	     // State 2 marks the search done. startSearch set state 1.
	     statusBar.setSearchState(2);
	  }
  }
