/*
 * Builds a side card promoting the premium offer: a colored header with the localized premium
 * name, then a rounded, tinted box holding a headline, three check-marked benefit lines and a
 * link. The link's listener is this panel, so a click reaches actionPerformed, which opens the
 * premium page for the current profile. The layout is built once in the constructor, and nothing
 * here updates it afterwards.
 */
package app.home.welcome;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.config.Kernel2;
import app.config.LocalizedProperties;
import app.feed.SiteLinks;
import app.i18n.Localizer;
import app.ui.Fonts;
import app.ui.HeaderLabel;
import app.ui.IconCache;
import app.ui.LinkLabel;
import app.ui.WrappedLabel;

public class PremiumPanel extends JPanel implements ActionListener {
	
	private int randomIndex;
	
	/**
	 * Builds panel
	 */
	public PremiumPanel() {
		// nextInt(6+2) is nextInt(8), giving a value from 0 to 7 inclusive.
		randomIndex = new Random().nextInt(6+2);
		buildLayout();
	}
	
	/**
	 * Make sure panel can never be wider than its preferred width
	 *
	 * @return		maximum size
	 */
	public Dimension getMaximumSize() {
		// Returning the preferred size as the maximum keeps a BoxLayout parent from stretching
		// this card beyond its natural size.
		return super.getPreferredSize();
	}
	
	/**
	 * Builds panel layout
	 */
	private void buildLayout() {
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		// Header
		HeaderLabel headerLabel = new HeaderLabel(LocalizedProperties.getInstance().getLocalized("premium.name", ""), 256);
		headerLabel.setBackground(new Color(0x80, 0x00, 0x00));
		headerLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);	
		add(headerLabel);
		add(Box.createVerticalStrut(2));
		
		// Content panel
		JPanel contentPanel = new JPanel() {
			public void paintComponent(Graphics g) {
				// Alpha 0x30 (48 of 255) gives a faint amber wash that lets the parent show
				// through, which is why the panel is also non-opaque.
				g.setColor(new Color(0xff, 0xc0, 0x00, 0x30));
				((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);		
				// Insetting by 1 and shrinking by 3 keeps the 2-pixel stroke inside the component:
				// on a 100x50 panel the shape spans x 1 to 98 and y 1 to 48, and the stroke's
				// extra pixel reaches 99 and 49, the last visible ones.
				g.fillRoundRect(1, 1, getWidth()-3, getHeight()-3, 10, 10);
				((Graphics2D) g).setStroke(new BasicStroke(2.0f));
				g.setColor(new Color(0xc0, 0x00, 0x00, 0x80));
				g.drawRoundRect(1, 1, getWidth()-3, getHeight()-3, 10, 10);
				((Graphics2D) g).setStroke(new BasicStroke(1.0f));
			}
		};
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPanel.setOpaque(false);
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		contentPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);	
		add(contentPanel);
		
				
			// Headline
			WrappedLabel headlineLabel = new WrappedLabel(Localizer.getInstance().getString("premium.buy_headline").replaceAll("%PREMIUM%", LocalizedProperties.getInstance().getLocalized("premium.name", "")), 320);
			headlineLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);
			headlineLabel.setAntialias(true);
			headlineLabel.setFont(Fonts.dialogBold12);
			contentPanel.add(headlineLabel);
			contentPanel.add(Box.createVerticalStrut(10));
			
			// Benefits
			JLabel bullet1 = new JLabel(Localizer.getInstance().getString("premium.buy_bullet_1"), IconCache.getInstance().getIcon("check", 16), JLabel.LEFT);
			bullet1.setAlignmentX(JLabel.LEFT_ALIGNMENT);
			bullet1.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
			contentPanel.add(bullet1);
			
			JLabel bullet2 = new JLabel(Localizer.getInstance().getString("premium.buy_bullet_2"), IconCache.getInstance().getIcon("check", 16), JLabel.LEFT);
			bullet2.setAlignmentX(JLabel.LEFT_ALIGNMENT);
			bullet2.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
			contentPanel.add(bullet2);
			
			JLabel bullet3 = new JLabel(Localizer.getInstance().getString("premium.buy_bullet_3"), IconCache.getInstance().getIcon("check", 16), JLabel.LEFT);
			bullet3.setAlignmentX(JLabel.LEFT_ALIGNMENT);
			bullet3.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
			contentPanel.add(bullet3);
			
			contentPanel.add(Box.createVerticalStrut(10));
					
			// Link
			LinkLabel subscribeButton = new LinkLabel(Localizer.getInstance().getString("premium.buy_learn_more"), this, "buy");
			subscribeButton.setAlignmentX(JLabel.LEFT_ALIGNMENT);			
			contentPanel.add(subscribeButton);
			
			// Vertical glue takes any extra height, keeping the content packed at the top.
			contentPanel.add(Box.createVerticalGlue());
	}
	
	/**
	 * Open premium page in browser
	 * 
	 * @param event		ignored
	 */
	public void actionPerformed(ActionEvent event) {
		// The "buy" command is not checked; any action delivered here opens the premium page.
		SiteLinks.openPremiumPage(Kernel2.getInstance().getCurrentProfile());
	}
}
