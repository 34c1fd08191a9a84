/*
 * Starts as a spinner and, on the first ancestorAdded event, builds the sections on a background
 * thread: local folder, camera, and Google search when its resource flag is true. The panel then
 * swaps in a split pane on the event thread, with an accordion on the left and a card panel on the
 * right. Accordion selections are routed through accordionChanged, which uses the same index to
 * find both the section and its card.
 */
package app.browse;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.browser2.ViewHost;
import app.ui.SpinnerIndicator;
import ui.accordion.Accordion;
import ui.accordion.AccordionListener;
import ui.photoselect.cards.CameraSource;
import ui.photoselect.google.GoogleSearchSource;
import ui.photoselect.local.LocalFolderSource;

/**
 * Shows a spinner until its sections are built, then an accordion
 * of sections beside a card panel showing the selected section.
 */
public class BrowsePanel extends JPanel implements AccordionListener, AncestorListener {
	private JSplitPane split;
	private Accordion tree;
	private Vector sections;
	private JPanel cards;
	private CardLayout cardLayout;
	private CacheModel model;
	private ViewHost host;
	/**
	 * Set by the first ancestorAdded and never cleared, so moving the panel to a new parent does
	 * not rebuild the sections.
	 */
	private boolean loaded=false;
	
	/**
	 * Constructor.
	 */
	public BrowsePanel(ViewHost host) {
		this.host=host;
		sections=new Vector();
		this.model=new CacheModel();
		layoutComponents();
		addAncestorListener(this);
	}
	
	/**
	 * Layout components
	 */
	private void layoutComponents() {
		setLayout(new BorderLayout());
		setOpaque(false);
		add(new SpinnerIndicator(64), BorderLayout.CENTER);
		
	}
	
	public CacheModel getModel() { return model; }
	
	public void accordionChanged(Accordion acc) {
		// A negative index means nothing is selected and is ignored. Index i activates sections
		// element i and shows the card named i; for example, index 2 shows card "2".
		if(acc.getSelectedIndex()>=0) {
			((Section)sections.elementAt(acc.getSelectedIndex())).activate();
			cardLayout.show(cards, Integer.toString(acc.getSelectedIndex()));
		}
	}

	public void ancestorAdded(AncestorEvent event) {
		// Later ancestor events return here, so only one build thread is ever started.
		if(loaded) return; else loaded=true;
		//build the sections in a background thread, then swap them in on the event thread
		(new Thread() {
			public void run() {
				
				sections.addElement(new LocalFolderSource(host, BrowsePanel.this));
				sections.addElement(new CameraSource(host, BrowsePanel.this));

				// The Google section is appended last, so the folder and camera sections always
				// keep indexes 0 and 1.
				if(host.getResources().getBoolean("show_google_search", false)) {
					sections.addElement(new GoogleSearchSource(host, BrowsePanel.this));
				}
				
				split=new JSplitPane();
				tree=new Accordion(BrowsePanel.this);
				cards=new JPanel();
				cardLayout=new CardLayout();
				cards.setLayout(cardLayout);
				// Each card is named by its list index as a string, matching the accordion item
				// order that accordionChanged relies on.
				for(int i=0; i<sections.size(); i++) {
					Section section=(Section)sections.elementAt(i);
					tree.addItem(section.getTitle(), section.getIcon(), section.getHeader());
					cards.add(section.getContent(), Integer.toString(i));
				}
				
				split.setLeftComponent(tree);
				split.setRightComponent(cards);
				
				// The finished split pane is attached on the event thread, and removeAll drops the
				// spinner first.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						removeAll();
						add(split, BorderLayout.CENTER);
						// The component tree changed, so it needs a new layout before the repaint
						// shows the split pane.
						revalidate();
						repaint();
					}
				});
			}
		}).start();
	}

	public void ancestorRemoved(AncestorEvent event) { }
	public void ancestorMoved(AncestorEvent event) { }
}
