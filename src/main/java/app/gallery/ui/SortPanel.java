/*
 * Embedded panel where the user picks up to three sort levels from combo boxes, each indented
 * further to show the hierarchy, with an album label at the bottom. It edits the SortModel held by
 * the main window's menu; each combo change runs itemStateChanged, which tidies the three
 * selections so levels fill from the top without gaps or repeats, rebuilds the model and saves it
 * to the menu and to the current profile's "tree_sort_model" setting.
 */
package app.gallery.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import app.browser2.MainWindow;
import app.i18n.Localizer;
import app.ui.IconCache;

/**
 * Panel holding sort combos
 */
public class SortPanel extends JPanel implements ItemListener
{
	private MainWindow app;
	private JComboBox[] combos;
	private SortModel model;
	/**
	 * Set while itemStateChanged changes combos itself; setSelectedIndex fires item events that
	 * would otherwise re-enter the handler.
	 */
	boolean updating = false;

	public SortPanel(MainWindow app)
	{
		this.app = app;
		model = app.getMenu().getOptions();
		buildPanel(model);
	}
	private void buildPanel(SortModel sortModel)
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// Item order must match SortModel keys: index 0 is the blank entry and indices 1 to 5
		// follow fieldNames, so a combo's selected index is used directly as a key.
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
			combos[i].setRenderer(new SortPanelRenderer());
			JPanel p = new JPanel();
			p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
			if (i > 0)
				p.add(Box.createHorizontalStrut(24 * i));
			p.add(combos[i]);
			p.setAlignmentX(0);
			add(p);
			add(Box.createVerticalStrut(5));
		}
		// album label below the sort levels
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		p.setAlignmentX(0);
		p.add(Box.createHorizontalStrut(72));
		p.add(new JLabel(Localizer.getInstance().getString("album.album"), IconCache.getInstance().getIcon("album", 24), JLabel.LEFT));
		add(p);
		
	}
	public void itemStateChanged(ItemEvent e)
	{
		if (updating)
			return;
		
		updating = true;
		// determine which combo changed
		int changedIndex = 0;
		for (int i = 0; i < combos.length; i++)
			if (e.getSource() == combos[i])
				changedIndex = i; 

		// Clearing a level shifts the lower ones up and blanks the last, e.g. user, date, place
		// with the middle cleared becomes user, place, blank.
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
				// Choosing a value below an empty level moves it up to the highest empty one, e.g.
				// blank, blank, month becomes month, blank, blank; changedIndex follows it so the
				// duplicate check below uses the new position.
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
		model.clear();
		// Keys are read from the top and stop at the first blank, so only an unbroken run of
		// levels is kept.
		for (int i = 0; i < combos.length && combos[i].getSelectedIndex() > 0; i++)
			model.addKey(combos[i].getSelectedIndex());
		// The model is the object taken from the menu at construction, cleared and refilled in
		// place before being passed back.
		app.getMenu().setOptions(model);
		app.getController().getCurrentProfile().getSettings().setString("tree_sort_model", model.toKeyString());
		updating = false;
	}

	/**
	 * combobox renderer
	 */
	class SortPanelRenderer extends JLabel implements ListCellRenderer
	{

		public SortPanelRenderer()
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
			// Rows are at least 24 pixels high so the 24-pixel icons fit, and the blank item,
			// which has no icon, lines up with the rest.
			return new Dimension(d.width, Math.max(24, d.height));
		}
	}

}
