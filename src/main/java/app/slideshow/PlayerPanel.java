package app.slideshow;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.core.Collection;
import app.poll.Pollable;
import app.poll.Poller;

/**
 * Player panel.
 */ 
public class PlayerPanel extends JPanel implements MouseListener, MouseMotionListener, Pollable, AncestorListener {
    /** 
     * Associated model.
     */
    private Slideshow model;

    /**
     * Control panel (title bar at top).
     */
    private ControlPanel header;
    
    /**
     * Caption panel.
     */
    private CaptionPanel body;

    /**
     * Header height, in pixels.
     */
    private int headerHeight;
    
    /**
     * Y offset.
     */
    private int offset = 0;
    
    /**
     * State:
     * <ul>
     * <li>0: idle
     * <li>-1: hiding
     * <li>1: showing
     * </ul>
     */
    private int state = 0;
    
    /**
     * Y offset at the start of a hide or show operation.
     */
    private int startOffset;
    
    /**
     * Start time of hide or show operation, in milliseconds.
     */
    private long startTime;
    
    /**
     * Time to hide the header, in milliseconds.
     */
    private long hideAt = 0;
    
    /** 
     * Constructor.
     *
     * @param model Associated model.
     */
    public PlayerPanel(Slideshow model) {
        this.model = model;
        buildUi();
        addAncestorListener(this);
    }
    
    /**
     * @see java.awt.Component#doLayout()
     */
    public void doLayout() {
        int w = getParent().getWidth();
        int h = getParent().getHeight();
        headerHeight = header.getPreferredSize().height;
        header.setBounds(0, offset, w, headerHeight);
        body.setBounds(0, headerHeight + offset, w, h - (headerHeight + offset));
        body.doLayout();
    }

    /**
     * Build UI.
     */
    private void buildUi() {
        setLayout(new BorderLayout());
        header = new ControlPanel(model);
        add(header, BorderLayout.NORTH);
        body = new CaptionPanel(model);
        add(body, BorderLayout.CENTER);
        body.addMouseMotionListener(this);
        body.addMouseListener(this);
    }
    
    /**
     * Get content panel index.
     *
     * @return  Content panel index.
     */
    public int getIndex() {
        return body.getPanelWidth();
    }

    /**
     * Load photo.
     *
     * @param file        Photo file.
     * @param title       Photo title.
     * @param description Photo description.
     * @param c           Photo collection.
     */
    public void load(File file, String title, String description, Collection c) {
        body.setContent(file, title, description, c);
    }
    
    /**
     * Set time display progress.
     *
     * @param count  Progress.
     */
    public void setCount(int count) {
        header.setProgress(count);
    }
    
    /**
     * Set position.
     *
     * @param index  Position index.
     * @param count  Total count.
     */
    public void setPosition(int index, int count) {
        header.setPosition(index, count);
    }
    
    /**
     * Set title.
     *
     * @param title  Title.
     */
    public void setTitle(String title) {
        header.setTitle(title);
    }

    /**
     * @see java.awt.event.MouseMotionListener#mouseDragged(MouseEvent)
     */
    public void mouseDragged(MouseEvent ev) { 
    }

    /**
     * @see java.awt.event.MouseMotionListener#mouseMoved(MouseEvent)
     */
    public void mouseMoved(MouseEvent ev) {
        hideAt = System.currentTimeMillis() + 3000;
        if (offset < 0 && state != 1) {
            startOffset = offset;
            startTime = System.currentTimeMillis();
            state = 1;
        }
    }

    /**
     * @see javax.swing.event.AncestorListener#ancestorAdded(AncestorEvent)
     */
    public void ancestorAdded(AncestorEvent ev) {
        hideAt = System.currentTimeMillis() + 3000; 
        Poller.getInstance().addTask(this);
    }

    /**
     * @see javax.swing.event.AncestorListener#ancestorMoved(AncestorEvent)
     */
    public void ancestorMoved(AncestorEvent ev) { }

    /**
     * @see javax.swing.event.AncestorListener#ancestorRemoved(AncestorEvent)
     */
    public void ancestorRemoved(AncestorEvent ev) {
        Poller.getInstance().removeTask(this);
    }

    /**
     * @see app.poll.Pollable#poll()
     */
    public void poll() {
        if (hideAt != 0 && System.currentTimeMillis() > hideAt && state == 0) {
            hideAt = 0;
            startOffset = offset;
            startTime = System.currentTimeMillis();
            state = -1;
        }
        long now = System.currentTimeMillis();
        switch (state) {
        case -1:
            {
                int newOffset = (int) Math.max(-headerHeight, startOffset - ((now - startTime) * headerHeight / 500));
                if (newOffset != offset) {
                    offset = newOffset;
                    revalidate();
                    repaint();
                    if (offset == -headerHeight) {
                        state = 0;
                    }
                }
            }
            break;
        case 1:
            {
                int newOffset = (int) Math.min(0, startOffset + ((now - startTime) * headerHeight / 500));
                if (newOffset != offset) {
                    offset = newOffset;
                    revalidate();
                    repaint();
                    if (offset == 0) {
                        state = 0;
                    }
                }
            }
            break;
        }
        header.setBuffered(model.getBuffered());
    }

    /**
     * @see java.awt.event.MouseListener#mouseClicked(MouseEvent)
     */
    public void mouseClicked(MouseEvent ev) { }

    /**
     * @see java.awt.event.MouseListener#mouseEntered(MouseEvent)
     */
    public void mouseEntered(MouseEvent ev) {
        if (hideAt == 0) {
            hideAt = System.currentTimeMillis() + 3000;
        }
    }

    /**
     * @see java.awt.event.MouseListener#mouseExited(MouseEvent)
     */
    public void mouseExited(MouseEvent ev) {
        hideAt = 0; 
        if (offset < 0) {
            state = 1;
        }
    }

    /**
     * @see java.awt.event.MouseListener#mousePressed(MouseEvent)
     */
    public void mousePressed(MouseEvent ev) { }

    /**
     * @see java.awt.event.MouseListener#mouseReleased(MouseEvent)
     */
    public void mouseReleased(MouseEvent ev) { }

    /**
     * Set playing music name.
     *
     * @param name  Music name.
     */
    public void setComment(String name) {
        header.setMusicName(name);
    }

    /**
     * Hide the music display.
     */
    public void hideMusic() {
        header.removeMusic();
    }

    /**
     * Set show titles flag.
     *
     * @param b  New show titles flag.
     */
    public void setShowTitles(boolean b) {
        body.setCaptionVisible(b);
    }

    /**
     * Set show comments flag.
     *
     * @param b  New show comments flag.
     */
    public void setShowComments(boolean b) {
        body.setOverlayVisible(b);
    }

    /**
     * Get remaining time on current slide.
     *
     * @return  Remaining time on current slide.
     */
    public int getDuration() {
        return body.getRemainingTime();
    }
}
