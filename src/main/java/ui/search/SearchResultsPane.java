package ui.search;

import java.util.Vector;

import javax.swing.JScrollPane;

import app.browser2.ItemSelectionPanel;
import app.browser2.ViewHost;
import app.core.PhotoItem;
import app.core.Product;
import app.shell.search.SearchResult;

public class SearchResultsPane extends JScrollPane
  {  private ItemSelectionPanel grid;
     private ViewHost window;
     private Vector		   shownItems;
	
     public SearchResultsPane(ViewHost window)
       {  super(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	     this.window=window;
	 	  buildGrid();
		  shownItems=new Vector();
      }
	
     private void buildGrid()
       {  getVerticalScrollBar().setUnitIncrement(16);
          getVerticalScrollBar().setBlockIncrement(128);
        
          grid=new ItemSelectionPanel(window,this);
          setViewportView(grid);
      }  
       
     public void addResults(Vector results)
	    {  int width=window.getSettings().getInt("ui.photothumb.width",128);
		   int height=width;

        for (int t=0;t<results.size();t++)
          {  SearchResult result=(SearchResult)results.elementAt(t);
		
			  if (result.hasPage())
			    {  // Avoid duplicates!
				   PhotoItem item=result.getPage();
                   if (!shownItems.contains(item))
                     {  shownItems.addElement(item);
                        if (t<getComponentCount())
                          {  grid.add(new app.browser2.PhotoPanel(window,item,width,height),t);
                           }
                          else
                          {  grid.add(new app.browser2.PhotoPanel(window,item,width,height));
                           }
                      }
		        }
			    else
			  if (result.hasArticle())
			    {  Product album=result.getArticle();
                   if (!shownItems.contains(album))
                     {  shownItems.addElement(album);
                        if (t<getComponentCount())
                          {  grid.add(new app.browser2.PhotoInfoPanel2(window,album),t);
                           }
                          else
                          {  grid.add(new app.browser2.PhotoInfoPanel2(window,album));
                           }
                      }
		        }
		  }

		  grid.refresh();
	 }

	 protected void clearResults()
	 {
		  grid.clearSelection();
          getVerticalScrollBar().setValue(0);
		  grid.refresh();
		  shownItems.clear();
	  }
  }
