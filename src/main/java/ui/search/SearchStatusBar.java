/*
 * A horizontal strip with three icon labels, one each for search state, photo count and album
 * count. The labels show only icons until the protected setters give them text. Each count is
 * inserted into a localized template in place of "%1".
 */
package ui.search;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.i18n.Localizer;
import app.ui.Fonts;
import app.ui.IconCache;

public class SearchStatusBar extends JPanel
  {  private JLabel photoLabel;
     private JLabel albumLabel;
     private JLabel searchLabel;

     // ================================================================================
     public SearchStatusBar()
       {  buildLabels();
        }
	
     // ================================================================================
     private void buildLabels()
       {  setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
          setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
        
          // Each label holds a 16-pixel icon, and its text is set later by the setters.
          searchLabel=new JLabel(IconCache.getInstance().getIcon("find",16));
          searchLabel.setFont(Fonts.dialogPlain10);
          add(searchLabel);
	   
          add(Box.createHorizontalStrut(20));
	  	   
          photoLabel=new JLabel(IconCache.getInstance().getIcon("photo",16));
          photoLabel.setFont(Fonts.dialogPlain10);
	   add(photoLabel);
	    
	   add(Box.createHorizontalStrut(20));

          albumLabel=new JLabel(IconCache.getInstance().getIcon("album",16));
          albumLabel.setFont(Fonts.dialogPlain10);
	   add(albumLabel);
    }
    
     // ================================================================================
     protected void setSearchState(int state)
     {  switch (state)
          {  case 0: searchLabel.setText(""); break;
	         case 1: searchLabel.setText(Localizer.getInstance().getString("statusbar.search_searching")); break;
	         case 2: searchLabel.setText(Localizer.getInstance().getString("statusbar.search_finished")); break;
	       }
     }
    
     // ================================================================================
     protected void setPhotoCount(int photos)
     {  photoLabel.setText(Localizer.getInstance().getString("statusbar.search_photos").replaceAll("%1",Integer.toString(photos)));
     }

     // ================================================================================
     protected void setAlbumCount(int albums)
     {  albumLabel.setText(Localizer.getInstance().getString("statusbar.search_albums").replaceAll("%1",Integer.toString(albums)));
     }
}
