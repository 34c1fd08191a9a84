/*
 * Lays out a wizard with a painted header listing the numbered page titles and step icons, a card
 * area holding every page panel plus the final page, and cancel, previous and next buttons. Page
 * indexes run from 0 to the page count, where the count itself means the final page. Button
 * presses go through actionPerformed, which asks WizardActions whether the move is blocked and
 * then calls showPage. showPage updates icons, fonts, the card, the buttons and the active flags
 * of the outgoing and incoming pages.
 */
package app.ui.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.support.SwingUtils;
import app.ui.Fonts;

public class WizardPanel extends JPanel implements ActionListener {
	
	private WizardModel model;
	private WizardActions actions;
	
	private JLabel[] pageLabels;
	private JPanel cardPanel;
	private CardLayout cardLayout;
	private JButton cancelButton;
	private JButton prevButton;
	private JButton nextButton;
	
	/**
	 * Index of the shown page; it equals the page count while the final page is shown.
	 */
	private int currentPage;
	
	
	
	public WizardPanel(WizardModel model, WizardActions actions) {
		this.model = model;
		this.actions = actions;
		
		buildUi();
	}
	
	
	
	private void buildUi() {
		BorderLayout layout;
		JPanel likeHeader, pageListPanel;
		
		setLayout(layout = new BorderLayout());
		layout.setHgap(10);
		layout.setVgap(10);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		// The header background is a faint translucent fill with a white gradient over its top
		// half. setOpaque false lets the parent show through where nothing is painted.
		add(likeHeader = new JPanel() {
			public void paintComponent(Graphics g) {
				Graphics2D g2d;
				
				g2d = (Graphics2D) g;
				
				g.setColor(new Color(0, 32, 64, 32));
				g.fillRect(0, 0, getWidth(), getHeight());
				
				g2d.setPaint(new GradientPaint(0, 0, new Color(255, 255, 255, 128), 0, getHeight() / 2, new Color(255, 255, 255, 32)));
				g.fillRect(1, 1, getWidth() - 2, getHeight() / 2 - 2);
			}
		}, BorderLayout.NORTH);
		likeHeader.setOpaque(false);
		likeHeader.setLayout(new BoxLayout(likeHeader, BoxLayout.X_AXIS));
		likeHeader.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		pageLabels = new JLabel[model.getPageCount()];
		cardPanel = new JPanel();
		cardPanel.setLayout(cardLayout = new CardLayout());
		
		likeHeader.add(Box.createHorizontalGlue());
		
		for(int nPage=0; nPage<model.getPageCount(); nPage++) {
			WizardPage page;
			
			page = model.getPage(nPage);
			
			pageLabels[nPage] = new JLabel((nPage+1) + ". " + page.getTitle(), model.getPendingIcon(), JLabel.LEFT);
			pageLabels[nPage].setForeground(Color.black);
			
			likeHeader.add(pageLabels[nPage]);
			likeHeader.add(Box.createHorizontalStrut(40));
			
			// Cards are keyed by page title, which showPage uses to select them.
			cardPanel.add(page.getPanel(), page.getTitle());
		}
		
		likeHeader.add(Box.createHorizontalGlue());
		
		cardPanel.add(model.getFinalPage().getPanel(), "Final");
		
		add(cardPanel, BorderLayout.CENTER);
		
		add(pageListPanel = new JPanel(), BorderLayout.SOUTH);
		pageListPanel.setLayout(new BoxLayout(pageListPanel, BoxLayout.X_AXIS));
		
		pageListPanel.add(Box.createHorizontalGlue());
		pageListPanel.add(cancelButton = SwingUtils.createButton(model.getCancelText(), model.getCancelIcon()));
		cancelButton.setActionCommand("cancel");
		cancelButton.addActionListener(this);
		pageListPanel.add(Box.createHorizontalStrut(40));
		pageListPanel.add(prevButton = SwingUtils.createButton(model.getPrevText(), model.getPrevIcon()));
		prevButton.setActionCommand("previous");
		prevButton.addActionListener(this);
		pageListPanel.add(Box.createHorizontalStrut(10));
		pageListPanel.add(nextButton = SwingUtils.createButton(model.getNextText(), model.getNextIcon()));
		nextButton.setActionCommand("next");
		nextButton.addActionListener(this);
		
		// Shows the first page only once all components exist.
		showPage(0);
	}
	
	public int getCurrentPage() {
		return currentPage;
	}
	
	public void showPage(int page) {
		// Accepts 0 to pageLabels.length inclusive; the upper bound means the final page.
		if(page < 0 || page > pageLabels.length) {
			return;
		}
		
		// Example with three pages and page 1: label 0 gets the done icon, label 1 the current
		// icon in bold, and label 2 the pending icon.
		for(int nPage=0; nPage<page; nPage++) {
			pageLabels[nPage].setIcon(model.getDoneIcon());
			pageLabels[nPage].setFont(Fonts.dialogPlain12);
		}
		if(page < pageLabels.length) {
			pageLabels[page].setIcon(model.getCurrentIcon());
			pageLabels[page].setFont(Fonts.dialogBold12);
		}
		
		for(int nPage=page+1; nPage<pageLabels.length; nPage++) {
			pageLabels[nPage].setIcon(model.getPendingIcon());
			pageLabels[nPage].setFont(Fonts.dialogPlain12);
		}
		
		// The outgoing page is deactivated before the field changes; the final page is never
		// deactivated here.
		if(currentPage >= 0 && currentPage < model.getPageCount()) {
			model.getPage(currentPage).setActive(false, this);
		}
		
		currentPage = page;
		
		// This local shadows the field, so the field is read as this.currentPage below.
		WizardPage currentPage;
		
		if(this.currentPage < model.getPageCount()) {
			currentPage = model.getPage(this.currentPage);
			cardLayout.show(cardPanel, currentPage.getTitle());
		} else {
			currentPage = model.getFinalPage();
			cardLayout.show(cardPanel, "Final");
		}
		
		cardLayout.show(cardPanel, currentPage.getTitle());
		
		if(this.currentPage == 0) {
			prevButton.setEnabled(false);
		} else {
			prevButton.setEnabled(true);
		}
		// On the final page, previous and cancel are disabled and next turns into finish; on other
		// pages next shows its normal text and icon.
		if(this.currentPage == model.getPageCount()) {
			prevButton.setEnabled(false);
			cancelButton.setEnabled(false);
			SwingUtils.setButtonTextAndIcon(nextButton, model.getFinishText(), model.getFinishIcon());
			nextButton.setEnabled(true);
		} else {
			SwingUtils.setButtonTextAndIcon(nextButton, model.getNextText(), model.getNextIcon());
		}
		
		// The incoming page is activated after the buttons are set, so any change it makes to them
		// through the setters below stays in effect.
		currentPage.setActive(true, this);
	}
	
	
	public void actionPerformed(ActionEvent event) {
		String command;
		
		command = event.getActionCommand();
		
		if("cancel".equals(command)) {
			actions.cancel();
		} else if("next".equals(command)) {
			if(!actions.isNextBlocked()) {
				// Next on the final page calls finish instead of moving. With three pages, next on
				// page 2 shows the final page at index 3, and pressing next again calls finish.
				if(currentPage < model.getPageCount()) {
					showPage(currentPage+1);
				} else {
					actions.finish();
				}
			}
		} else if("previous".equals(command)) {
			if(!actions.isPrevBlocked()) {
				if(currentPage > 0) {
					showPage(currentPage-1);
				}
			}
		}
	}
	
	
	public void setCancelEnabled(boolean value) {
		cancelButton.setEnabled(value);
	}
	
	public void setNextEnabled(boolean value) {
		nextButton.setEnabled(value);
	}
	
	public void setPrevEnabled(boolean value) {
		prevButton.setEnabled(value);
	}
	
	/**
	 * Only resets the next button's text and icon; its enabled state is not touched.
	 */
	public void refreshNextButton() {
		if(currentPage == model.getPageCount()) {
			SwingUtils.setButtonTextAndIcon(nextButton, model.getFinishText(), model.getFinishIcon());
		} else {
			SwingUtils.setButtonTextAndIcon(nextButton, model.getNextText(), model.getNextIcon());
		}
	}
	
}
