/*
 * Undecorated window placed above an anchor component, offering the same three-level sort choice
 * as the embedded panel plus a close button. It disposes itself when it loses focus or the close
 * button is pressed. Each combo change tidies the selections the same way, then builds a new
 * SortModel from them and saves it to the menu and to the current profile's "tree_sort_model"
 * setting.
 */
package app.gallery.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.ListCellRenderer;

import app.browser2.MainWindow;
import app.i18n.Localizer;
import app.ui.HoverButton;
import app.ui.IconCache;

/**
 * panel containing sort options for gallery
 */
public class SortPopup extends JWindow implements WindowFocusListener, ItemListener, ActionListener
{
	private MainWindow app;
	private JComboBox[] combos;
	private JComponent anchor;
	boolean updating = false;
	
	public SortPopup(MainWindow app, JComponent anchor)
	{
		// Owned by the anchor's top-level window; the anchor must be showing, since
		// getLocationOnScreen below throws otherwise.
		super((Window) anchor.getTopLevelAncestor());
		this.app = app;
		this.anchor = anchor;
		buildPanel(app.getMenu().getOptions());
		pack();
		// pack() runs first so getHeight() is known; the anchor's y minus that height puts the
		// popup's bottom edge at the anchor's top.
		setLocation(new Point(anchor.getLocationOnScreen().x, anchor.getLocationOnScreen().y-getHeight()));
		addWindowFocusListener(this);
	}
	public void setVisible(boolean b)
	{
		super.setVisible(b);
		// Focus is requested so that a later loss of focus, such as a click elsewhere, closes the
		// popup through windowLostFocus.
		if (b)
			requestFocus();
	}
	private void buildPanel(SortModel sortModel)
	{
		JPanel p = new JPanel();
		p.setBorder(BorderFactory.createRaisedBevelBorder());
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));

		// add sort by options
		JToolBar tb;
		p.add(tb = new JToolBar());
		tb.setFloatable(false);
		tb.setAlignmentX(0);
		tb.add(new JLabel(Localizer.getInstance().getString("browser.options_sort_by")));
		tb.add(Box.createHorizontalGlue());
		// actionPerformed disposes on any action, so the "close" command is not checked.
		HoverButton cl = new HoverButton(IconCache.getInstance().getIcon("not_synchronized", 16));
		cl.setActionCommand("close");
		cl.addActionListener(this);
		cl.setToolTipText(Localizer.getInstance().getString("koffeeware.close"));
		tb.add(cl);
		p.add(Box.createVerticalStrut(10));

		// Item order must match SortModel keys: index 0 is blank and indices 1 to 5 follow
		// fieldNames, so a selected index is used directly as a key.
		Object[] items = new Object[] { 
				new ComboItem("      ", null),
				new ComboItem(Localizer.getInstance().getString("album.properties_owner"), IconCache.getInstance().getIcon("user", 24)),
				new ComboItem(Localizer.getInstance().getString("album.properties_year"), IconCache.getInstance().getIcon("year", 24)),
				new ComboItem(Localizer.getInstance().getString("album.properties_month"), IconCache.getInstance().getIcon("month", 24)),
				new ComboItem(Localizer.getInstance().getString("album.topic"), IconCache.getInstance().getIcon("theme", 24)),
				new ComboItem(Localizer.getInstance().getString("album.properties_place"), IconCache.getInstance().getIcon("place", 24)),
			};
		combos = new JComboBox[3];
		for (int i = 0; i < 3; i++)
		{
			combos[i] = new JComboBox(items);
			// Combos past the model's size keep the first item, the blank entry.
			if (i < sortModel.size())
				combos[i].setSelectedIndex(sortModel.getKey(i));
			combos[i].addItemListener(this);
			combos[i].setRenderer(new SortPopupRenderer());
			JPanel np = new JPanel();
			np.setLayout(new BoxLayout(np, BoxLayout.X_AXIS));
			// Indents of 0, 24 and 48 pixels show the levels, with the album label at 72.
			if (i > 0)
				np.add(Box.createHorizontalStrut(24 * i));
			np.add(combos[i]);
			np.setAlignmentX(0);
			p.add(np);
			p.add(Box.createVerticalStrut(5));
		}
		// album label below the sort levels
		JPanel np = new JPanel();
		np.setLayout(new BoxLayout(np, BoxLayout.X_AXIS));
		np.setAlignmentX(0);
		np.add(Box.createHorizontalStrut(72));
		np.add(new JLabel(Localizer.getInstance().getString("album.album"), IconCache.getInstance().getIcon("album", 24), JLabel.LEFT));
		p.add(np);
		
		getContentPane().add(p);
	}
	public void windowGainedFocus(WindowEvent e)
	{
	}
	public void windowLostFocus(WindowEvent e)
	{
		// Losing focus closes the popup, which is built anew each time it is wanted.
		dispose();
	}
	public void itemStateChanged(ItemEvent e)
	{
		// Set while this handler changes combos itself; setSelectedIndex fires item events that
		// would otherwise re-enter it.
		if (updating)
			return;
		
		updating = true;
		// determine which combo changed
		int changedIndex = 0;
		for (int i = 0; i < combos.length; i++)
			if (e.getSource() == combos[i])
				changedIndex = i; 

		// Clearing a level shifts lower ones up and blanks the last, e.g. theme, month, user with
		// the first cleared becomes month, user, blank.
		if (combos[changedIndex].getSelectedIndex() == 0)
		{
			// remove selections in other panels
			for (int i = changedIndex; i < combos.length-1; i++)
			{
				combos[i].setSelectedIndex(combos[i+1].getSelectedIndex());
			}
			combos[combos.length-1].setSelectedIndex(0);
		}
		else
		{
			// manage 'sticky' selections
			while (changedIndex > 0 && combos[changedIndex-1].getSelectedIndex() == 0)
			{
				// A value chosen below an empty level climbs to the highest empty one, e.g. blank,
				// blank, place becomes place, blank, blank; changedIndex follows it for the
				// duplicate check.
				combos[changedIndex-1].setSelectedIndex(combos[changedIndex].getSelectedIndex());
				combos[changedIndex].setSelectedIndex(0);
				changedIndex --;
			}
			// select unselected value in case of duplicate value
			boolean[] u = new boolean[combos[0].getItemCount()];
			for (int i = 0; i< combos.length; i++)
				u[combos[i].getSelectedIndex()] = true;
			
			for (int i = 0; i < combos.length; i++)
			{
				if (i != changedIndex)
				{
					if (combos[i].getSelectedIndex() == combos[changedIndex].getSelectedIndex())
					{
						for (int j = 1; j < u.length; j++)
						{
							if (!u[j])
							{
								combos[i].setSelectedIndex(j);
								u[j] = true;
								break;
							}
						}
					}
				}
			}
		}
		// A fresh SortModel is built each time, so its depth, reverse and grouped flags hold the
		// defaults rather than values from the menu's model.
		SortModel sortModel = new SortModel();
		// Keys are read from the top and stop at the first blank, so only an unbroken run of
		// levels is kept.
		for (int i = 0; i < combos.length && combos[i].getSelectedIndex() > 0; i++)
			sortModel.addKey(combos[i].getSelectedIndex());
		app.getMenu().setOptions(sortModel);
		app.getController().getCurrentProfile().getSettings().setString("tree_sort_model", sortModel.toKeyString());
		updating = false;
	}

	public void actionPerformed(ActionEvent event)
	{
		dispose();
	}

	/**
	 * combobox renderer
	 */
	class SortPopupRenderer extends JLabel implements ListCellRenderer
	{

		public SortPopupRenderer()
		{
			setOpaque(true);
			setHorizontalAlignment(LEFT);
			setVerticalAlignment(CENTER);
		}
		
		public Component getListCellRendererComponent(
			JList list,
			Object ivalue,
			int index,
			boolean isSelected,
			boolean cellHasFocus)
		{
			// Every item is a ComboItem, since the combos are built only from that array.
			ComboItem value = (ComboItem) ivalue;

			if (isSelected)
			{
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			else
			{
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			setIcon(value.getIcon());
			setText(value.getLabel());
			return this;
		}

		public Dimension getPreferredSize()
		{
			Dimension d = super.getPreferredSize();
			// Rows are at least 24 pixels high so the 24-pixel icons fit, and the blank item lines
			// up with the rest.
			return new Dimension(d.width, Math.max(24, d.height));
		}
	}

}
