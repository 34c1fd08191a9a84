package app.ui.panel;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.support.SwingUtils;

/**
 * The CardPanel shows a list of sections beside the page of the selected section.
 * Most details of what it is controlled by can be found in the model
 * behind it, which is a Chapter.
 */
public class CardPanel extends JPanel implements ActionListener, ListSelectionListener
{
	/**
	 * Page titles also serve as the CardLayout card names, so titles should be unique: two
	 * sections with the same title cannot both be reached by name.
	 */
	private Chapter model;
	private Trigger listener;
	private JList list;
	private JPanel cardPanel;
	private CardLayout cardLayout;
	private JButton closeButton;

	/**
	 * Creates the main user interface
	 *
	 * @param model    The object that describes the contents of what to display
	 * @param listener A listener that will be triggered when the user selects
	 *                 the close button
	 */
	public CardPanel(Chapter model, Trigger listener)
	{
		super();
		this.model = model;
		this.listener = listener;
		buildUi();
	}

	/**
	 * Constructs the initial user interface
	 */
	private void buildUi()
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JPanel layoutPanel = new JPanel();
		layoutPanel.setLayout(new BoxLayout(layoutPanel, BoxLayout.X_AXIS));

		DefaultListModel lmodel = new DefaultListModel();
		list = new JList(lmodel);
		list.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		list.setCellRenderer(new IconCellRenderer());
		// One visible row per page, so the list asks for enough height to show every section
		// without scrolling.
		list.setVisibleRowCount(model.getPageCount());
		JScrollPane scrollPane = new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		layoutPanel.add(scrollPane);
		layoutPanel.add(Box.createHorizontalStrut(10));

		cardPanel = new JPanel();
		cardPanel.setLayout(cardLayout = new CardLayout());
		for (int i = 0; i < model.getPageCount(); i++)
		{
			Section section = model.getPage(i);
			// Each list element is a two-item array {title, icon}; IconCellRenderer casts it back
			// in that order.
			lmodel.addElement(new Object[]{section.getTitle2(), section.getIcon2()});
			cardPanel.add(new GroupListPanel(section), section.getTitle2());
		}
		// Selecting before the listener is attached means the initial selection does not fire
		// valueChanged, so the first card is shown explicitly below. This assumes at least one
		// page.
		list.setSelectedIndex(0);
		list.addListSelectionListener(this);
        cardLayout.show(cardPanel, model.getPage(0).getTitle2());
		layoutPanel.add(cardPanel);
		add(layoutPanel);

		add(Box.createVerticalStrut(10));
		layoutPanel = new JPanel();
		layoutPanel.setLayout(new BoxLayout(layoutPanel, BoxLayout.X_AXIS));
		layoutPanel.add(Box.createHorizontalGlue());
		closeButton = SwingUtils.createButton(model.getButtonText(), model.getIcon());
		closeButton.setActionCommand("close");
		closeButton.addActionListener(this);
		layoutPanel.add(closeButton);
		add(layoutPanel);
	}

	/**
	 * Handles user interface events
	 *
	 * @param event The event that took place
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Only the close button is registered with this listener, so any action here means close.
		listener.fire();
	}

	public void valueChanged(ListSelectionEvent event)
	{
        cardLayout.show(cardPanel, model.getPage(list.getSelectedIndex()).getTitle2());
	}

	class IconCellRenderer extends DefaultListCellRenderer
	{
		/**
		 * Creates a new instance of IconCellRenderer
		 */
		public IconCellRenderer()
		{
			super();
			// Opaque so the selection background set by the superclass is actually painted.
			setOpaque(true);
		}

		/**
		 * Return a component that has been configured to display the specified value.
		 */
		public Component getListCellRendererComponent(JList list, Object obj, int row, boolean isSelected,
		                                              boolean cellHasFocus)
		{
			// The superclass call sets the selection colours and font; its text is then replaced,
			// since it would show the array's toString.
			super.getListCellRendererComponent(list, obj, row, isSelected, cellHasFocus);

			Object[] cell = (Object[]) obj;
			// Replacing the border on every call drops the focus border the superclass sets.
			setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			setVerticalTextPosition(SwingConstants.BOTTOM);
			setHorizontalTextPosition(SwingConstants.CENTER);
            setHorizontalAlignment(SwingConstants.CENTER);
            setText((String)cell[0]);
			setIcon((Icon)cell[1]);
			return this;
		}
	}

}
