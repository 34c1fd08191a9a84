/*
 * Builds a search form (query field, any-word/all-words choice, photo and album check boxes) and
 * passes the query with its options to the owning SearchView. Pressing Enter in the field and
 * clicking the button both send the "search" command, and that command reads the current state of
 * every control. The action handler keeps the two radio buttons exclusive by hand and keeps at
 * least one check box ticked. Each time the panel is added into a component hierarchy, focus moves
 * to the query field.
 */
package ui.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.i18n.Localizer;
import app.ui.TextContextMenu;

public class SearchPanel extends JPanel	implements ActionListener, AncestorListener
  {  private SearchView searchView;
	 private JLabel		  titleLabel;
	 private JTextField   queryField;
	 private JButton	  searchButton;
	 /**
	  * These two radio buttons are not put in a ButtonGroup, so actionPerformed must select one
	  * and clear the other itself.
	  */
	 private JRadioButton anyWordButton;
	 private JRadioButton allWordsButton;
     	 /**
     	  * Both boxes start ticked, and actionPerformed never lets both end up unticked.
     	  */
     	 private JCheckBox    albumsBox;
     	 private JCheckBox    photosBox;
	
     public SearchPanel(SearchView parent)
     {  searchView=parent;
	   buildUi();
	   // The panel listens to itself so that ancestorAdded can put focus in the query field
	   // whenever the panel is shown.
	   addAncestorListener(this);
     }
	
     private void buildUi()
     {  setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	   setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
	   titleLabel=new JLabel(Localizer.getInstance().getString("searchpanel.title"));
	   titleLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);
	   add(titleLabel);
	   // Panel with search field and search button.
	   JPanel p=new JPanel();
		p.setLayout(new BoxLayout(p,BoxLayout.X_AXIS));
        p.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        queryField=new JTextField()
          {  // The plain key presses of what is typed stay here, away from the menu bar's one-letter shortcuts.
             // Returning true marks the key as handled, so Swing stops searching the ancestor and
             // window bindings. Pressing "p" alone has no modifiers and a printable char, so it
             // returns true. Ctrl+P, and also Shift+P, have a nonzero modifier mask and take the
             // normal lookup.
             protected boolean processKeyBinding(KeyStroke ks,KeyEvent e,int condition,boolean pressed)
             {  return super.processKeyBinding(ks,e,condition,pressed)||(condition==WHEN_FOCUSED&&e.getModifiersEx()==0
                      &&e.getKeyChar()!=KeyEvent.CHAR_UNDEFINED&&!Character.isISOControl(e.getKeyChar()));
             }
           };
        // The menu object is not stored; only its constructor call on queryField is used.
        new TextContextMenu(queryField);
	    queryField.setAlignmentX(JTextField.LEFT_ALIGNMENT);
	    // The field and the button share the "search" command, so Enter and a click reach
	    // submitSearch through the same branch.
	    queryField.setActionCommand("search");
	    queryField.addActionListener(this);
        	p.add(queryField);
        	p.add(Box.createHorizontalStrut(10));
	    searchButton=new JButton(Localizer.getInstance().getString("searchpanel.button"));
	    searchButton.setActionCommand("search");
	    searchButton.addActionListener(this);
	    p.add(searchButton);
	    p.add(Box.createHorizontalGlue());
	   add(p);
	   // Panel with and/or mode and type options selection.
	   p=new JPanel();
		p.setLayout(new BoxLayout(p,BoxLayout.X_AXIS));
		p.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		JPanel l=new JPanel();
			l.setLayout(new BoxLayout(l,BoxLayout.Y_AXIS));
			l.setAlignmentX(JPanel.LEFT_ALIGNMENT);
			// Any-word is selected at start, so a search with no change made passes
			// allWords=false.
			anyWordButton=new JRadioButton(Localizer.getInstance().getString("searchpanel.oneword"),true);
			anyWordButton.setAlignmentX(JRadioButton.LEFT_ALIGNMENT);
			anyWordButton.setActionCommand("or");
			anyWordButton.addActionListener(this);	
			l.add(anyWordButton);
			allWordsButton=new JRadioButton(Localizer.getInstance().getString("searchpanel.allwords"),false);
			allWordsButton.setAlignmentX(JRadioButton.LEFT_ALIGNMENT);
			allWordsButton.setActionCommand("and");
			allWordsButton.addActionListener(this);		
			l.add(allWordsButton);
			p.add(l);
			p.add(Box.createHorizontalStrut(40));	
			l=new JPanel();
			l.setLayout(new BoxLayout(l,BoxLayout.Y_AXIS));
			l.setAlignmentX(JPanel.LEFT_ALIGNMENT);
			photosBox=new JCheckBox(Localizer.getInstance().getString("searchpanel.search_photos"),true);
			photosBox.setAlignmentX(JCheckBox.LEFT_ALIGNMENT);
			photosBox.setActionCommand("photos");
			photosBox.addActionListener(this);
			l.add(photosBox);
			albumsBox=new JCheckBox(Localizer.getInstance().getString("searchpanel.search_albums"),true);
			albumsBox.setAlignmentX(JCheckBox.LEFT_ALIGNMENT);
			albumsBox.setActionCommand("albums");
			albumsBox.addActionListener(this);	
			l.add(albumsBox);
			p.add(l);
		add(p);
    }
	
     /**
      * The second argument is true only when all-words is selected; the two booleans after it tell
      * which kinds to search.
      */
     private void submitSearch()
     {  searchView.startSearch(queryField.getText(),allWordsButton.isSelected(),photosBox.isSelected(),albumsBox.isSelected());
     }
	
     // Action handler
     public void actionPerformed(ActionEvent evt)
     {  String command=evt.getActionCommand();
		
        // A radio button that is clicked again stays selected, and the other one is cleared each
        // time.
        if ("or".equals(command))
          {  anyWordButton.setSelected(true);
             allWordsButton.setSelected(false);
           }
          else
        if ("and".equals(command))
          {  anyWordButton.setSelected(false);
             allWordsButton.setSelected(true);
           }
          else
	   if ("photos".equals(command))
	     {  if (!photosBox.isSelected()&&!albumsBox.isSelected()) albumsBox.setSelected(true);
		 }
	   else
	   if ("albums".equals(command))
	     {  if (!photosBox.isSelected()&&!albumsBox.isSelected()) photosBox.setSelected(true);
		 }
	   else
        if ("search".equals(command))
          {  submitSearch();
           }
     }
	
     // Ancestor listener.
     public void ancestorAdded( AncestorEvent event )
     {  queryField.requestFocus(); 
     }

     public void ancestorMoved( AncestorEvent event ) {}
     public void ancestorRemoved( AncestorEvent event ) {}
  }
