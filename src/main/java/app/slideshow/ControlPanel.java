/*
 * Builds the slideshow toolbar and turns clicks, the Space and Escape keys and speed slider moves
 * into calls on the owning Slideshow or writes to the shared PlaybackSettings singleton. One
 * object is the action listener for every button and checkbox, dispatching on the action command
 * string, and also the change listener for the speed slider. Pause, direction, restart and delay
 * are not sent to the owner but written to PlaybackSettings, where other code reads them. The
 * owner pushes title, position, progress, music name and buffering state back in through the
 * public setters, which forward to the title label, the pie display and the MusicPanel.
 */
package app.slideshow;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.i18n.Localizer;
import app.ui.FlatToggleButton;
import app.ui.Fonts;
import app.ui.HoverButton;
import app.ui.IconCache;
import app.ui.KeyBinding;

/**
 * Control panel.
 */ 
public class ControlPanel extends JPanel implements ActionListener, ChangeListener {
    /**
     * Associated model.
     */
    private Slideshow owner;
    
    /**
     * Toolbar containing the controls.
     */
    private JToolBar toolBar;
    
    /**
     * Main title text.
     */
    private String title = "";

    /**
     * Main title label.
     */
    private JLabel titleLabel;
    
    /**
     * Restart button.
     */
    private HoverButton restartButton;

    /**
     * Reverse playback toggle button.
     */
    private FlatToggleButton reverseButton;
    
    /**
     * Pause toggle button.
     */
    private FlatToggleButton pauseButton;
    
    /**
     * Play toggle button.
     */
    private FlatToggleButton playButton;
    
    /**
     * Show titles checkbox.
     */
    private JCheckBox showTitlesBox;
    
    /**
     * Show comments checkbox.
     */
    private JCheckBox showCommentsBox;
    
    /**
     * Music panel, which contains the music name and volume controls.
     */
    private MusicPanel musicPanel;

    /**
     * Speed label.
     */
    private JLabel speedLabel;
    
    /**
     * Time display.
     */
    private PieProgress timeDisplay;
    
    /**
     * Playback speed slider.
     */
    private JSlider speedSlider;
    
    /**
     * Close button.
     */
    private HoverButton closeButton;
    
    /**
     * Toolbar icons.
     */
    private Icon albumIcon;
    private Icon restartIcon;
    private Icon reverseIcon;
    private Icon pauseIcon;
    private Icon playIcon;
    private Icon closeIcon;
    private Icon speedIcon;
    
    /**
     * Current item (0-based index).
     */
    private int index = 0;
    
    /**
     * Constructor.
     *
     * @param owner Associated model.
     */
    public ControlPanel(Slideshow owner) {
        this.owner = owner;
        // Every component exists once the constructor returns, so the owner can call the public
        // setters right away.
        buildUi();
    }

    /**
     * Build UI.
     */
    private void buildUi() {
        setLayout(new BorderLayout());
        toolBar = new JToolBar();
        // The toolbar uses an X_AXIS BoxLayout so the struts and the horizontal glue added below
        // control spacing; the glue pushes everything after the play button to the right end.
        toolBar.setLayout(new BoxLayout(toolBar, BoxLayout.X_AXIS));
        // Each icon is fetched once at 24 pixels and kept in a field.
        albumIcon = IconCache.getInstance().getIcon("album", 24);
        restartIcon = IconCache.getInstance().getIcon("restart", 24);
        reverseIcon = IconCache.getInstance().getIcon("reverse", 24);
        pauseIcon = IconCache.getInstance().getIcon("pause", 24);
        playIcon = IconCache.getInstance().getIcon("play", 24);
        closeIcon = IconCache.getInstance().getIcon("close", 24);
        speedIcon = IconCache.getInstance().getIcon("speed", 24);
        // The minimum width is fixed at 64 pixels at the preferred height, so when the window
        // narrows the box layout shrinks the title, which can be long with its position suffix,
        // before the controls.
        titleLabel = new JLabel(title, albumIcon, JLabel.LEFT) {
            public Dimension getMinimumSize() {
                return new Dimension(64, super.getPreferredSize().height);
            }
        };
        titleLabel.setToolTipText(title);
        toolBar.add(titleLabel);
        toolBar.add(Box.createHorizontalStrut(10));
        // Restart is a plain button rather than a toggle, because it only raises a flag in
        // PlaybackSettings and holds no state of its own.
        restartButton = new HoverButton(restartIcon);
        restartButton.addActionListener(this);
        restartButton.setActionCommand("restart");
        restartButton.setToolTipText(Localizer.getInstance().getString("slideshow.restart_tooltip"));
        toolBar.add(restartButton);
        reverseButton = new FlatToggleButton(reverseIcon);
        reverseButton.addActionListener(this);
        reverseButton.setActionCommand("reverse");
        reverseButton.setToolTipText(Localizer.getInstance().getString("slideshow.reverse_tooltip"));
        toolBar.add(reverseButton);
        pauseButton = new FlatToggleButton(pauseIcon);
        pauseButton.addActionListener(this);
        pauseButton.setActionCommand("pause");
        pauseButton.setToolTipText(Localizer.getInstance().getString("slideshow.pause_tooltip")); 
        // Space is bound twice, under the focused-window and ancestor-of-focused conditions, each
        // with the command playpause, which actionPerformed treats as a toggle between play and
        // pause.
        KeyBinding.bind(JComponent.WHEN_IN_FOCUSED_WINDOW, pauseButton, KeyEvent.VK_SPACE, 0, this, "playpause");
        KeyBinding.bind(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, pauseButton, KeyEvent.VK_SPACE, 0, this, "playpause");
        toolBar.add(pauseButton);
        playButton = new FlatToggleButton(playIcon);
        playButton.addActionListener(this);
        playButton.setActionCommand("play");
        // Play starts selected, matching the flags reset just below.
        playButton.setSelected(true);
        // a new slideshow plays forward, as the buttons show (the settings outlive the last one)
        PlaybackSettings.getInstance().setReverse(false);
        PlaybackSettings.getInstance().setPaused(false);
        playButton.setToolTipText(Localizer.getInstance().getString("slideshow.play_tooltip")); 
        toolBar.add(playButton);
        toolBar.add(Box.createHorizontalStrut(10));
        toolBar.add(Box.createHorizontalGlue());
        // Show titles checkbox
        {
            JPanel p = new JPanel();
            p.setOpaque(false);
            p.setBorder(BorderFactory.createEtchedBorder());
            p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
            // Titles start unchecked and comments checked; neither initial state is passed to the
            // owner here, only on a later click.
            showTitlesBox = new JCheckBox(Localizer.getInstance().getString("slideshow.show_titles"), false);
            showTitlesBox.setFont(Fonts.dialogPlain10);
            showTitlesBox.setOpaque(false);
            showTitlesBox.setActionCommand("show_titles");
            showTitlesBox.addActionListener(this);
            showTitlesBox.setAlignmentX(Component.LEFT_ALIGNMENT);
            p.add(showTitlesBox);

            // Show comments checkbox
            showCommentsBox = new JCheckBox(Localizer.getInstance().getString("slideshow.show_comments"), true);
            showCommentsBox.setFont(Fonts.dialogPlain10);
            showCommentsBox.setOpaque(false);
            // The command string is show_blogs and must match the branch in actionPerformed.
            showCommentsBox.setActionCommand("show_blogs");
            showCommentsBox.addActionListener(this);
            showCommentsBox.setAlignmentX(Component.LEFT_ALIGNMENT);
            p.add(showCommentsBox);
            toolBar.add(p);
        }
        toolBar.add(Box.createHorizontalStrut(10));
        // The MusicPanel is kept in a field so setMusicName, setBuffered and removeMusic can reach
        // it.
        toolBar.add(musicPanel = new MusicPanel());

        // Speed
        toolBar.add(Box.createHorizontalStrut(10));
        {
            JPanel p = new JPanel();
            p.setOpaque(false);
            p.setBorder(BorderFactory.createEtchedBorder());
            p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
            JPanel p2 = new JPanel();
            p2.setOpaque(false);
            p2.setLayout(new BoxLayout(p2, BoxLayout.Y_AXIS));
            speedLabel = new JLabel(Localizer.getInstance().getString("slideshow.speed_label"));
            speedLabel.setToolTipText(Localizer.getInstance().getString("slideshow.speed_tooltip")); 
            speedLabel.setAlignmentX(0.5f);
            speedLabel.setFont(Fonts.dialogPlain10);
            p2.add(speedLabel);
            // The slider runs from 0 to 10, higher meaning faster, and starts at 10 minus the
            // delay in whole seconds: the default 5000 ms gives 5, while 4500 ms gives 6 because
            // the division truncates.
            speedSlider = new JSlider(JSlider.HORIZONTAL, 0, 10, 10 - (PlaybackSettings.getInstance().getDelay() / 1000)) {
                // The preferred width is pinned at 100 pixels and the maximum returns the same
                // size, so the box layout never stretches the slider.
                public Dimension getPreferredSize() {
                    Dimension d = super.getPreferredSize();
                    return new Dimension(100, d.height);
                }

                public Dimension getMaximumSize() {
                    return getPreferredSize();
                }
            };
            speedSlider.setToolTipText(Localizer.getInstance().getString("slideshow.speed_tooltip"));
            speedSlider.addChangeListener(this);
            speedSlider.setMajorTickSpacing(2);
            speedSlider.setMinorTickSpacing(1);
            speedSlider.setPaintTicks(true);
            // Snapping with a minor spacing of 1 keeps values whole, so each step changes the
            // delay by exactly one second.
            speedSlider.setSnapToTicks(true);
            speedSlider.setOpaque(false);
            speedSlider.setAlignmentX(0.5f);
            p2.add(speedSlider);
            p.add(p2);
            p.add(Box.createHorizontalStrut(10));
            timeDisplay = new PieProgress();
            timeDisplay.setToolTipText(Localizer.getInstance().getString("slideshow.time_display")); 
            p.add(timeDisplay);
            toolBar.add(p);
        }
        toolBar.add(Box.createHorizontalStrut(10));
        closeButton = new HoverButton(closeIcon);
        closeButton.addActionListener(this);
        closeButton.setActionCommand("close");
        closeButton.setToolTipText(Localizer.getInstance().getString("slideshow.quit"));
        // Escape is bound the same way as Space, with the command close, under both focus
        // conditions.
        KeyBinding.bind(JComponent.WHEN_IN_FOCUSED_WINDOW, closeButton, KeyEvent.VK_ESCAPE, 0, this, "close");
        KeyBinding.bind(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, closeButton, KeyEvent.VK_ESCAPE, 0, this, "close");
        toolBar.add(closeButton);
        // A non-floatable toolbar cannot be dragged out of the window.
        toolBar.setFloatable(false);
        add(toolBar, BorderLayout.CENTER);
    }

    /**
     * Set time display progress.
     *
     * @param progress  Progress.
     */
    public void setProgress(int progress) {
        timeDisplay.setProgress(progress);
    }
    
    /**
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent ev) {
        if ("close".equals(ev.getActionCommand())) {
            // Both the close button and the Escape binding arrive here.
            owner.close(false);
        } else if ("playpause".equals(ev.getActionCommand())) {
            // Toggles on the pause button's selection: when paused it resumes forward play,
            // clearing reverse just as the play branch does; otherwise it pauses.
            if (pauseButton.isSelected()) {
                // Play
                playButton.setSelected(true);
                pauseButton.setSelected(false);
                reverseButton.setSelected(false);
                PlaybackSettings.getInstance().setReverse(false);
                PlaybackSettings.getInstance().setPaused(false);
            } else {
                // Pause 
                pauseButton.setSelected(true);
                playButton.setSelected(false);
                reverseButton.setSelected(false);
                // Pausing leaves the reverse flag in PlaybackSettings as it was; only the reverse
                // button is deselected.
                PlaybackSettings.getInstance().setPaused(true); 
            } 
        } else if ("pause".equals(ev.getActionCommand())) {
            // A toggle button flips its own selection before this listener runs, so every branch
            // sets all three buttons explicitly; otherwise clicking an already selected pause
            // button would leave none selected.
            pauseButton.setSelected(true);
            playButton.setSelected(false);
            reverseButton.setSelected(false);
            PlaybackSettings.getInstance().setPaused(true);
        } else if ("play".equals(ev.getActionCommand())) {
            playButton.setSelected(true);
            pauseButton.setSelected(false);
            reverseButton.setSelected(false);
            PlaybackSettings.getInstance().setReverse(false);
            PlaybackSettings.getInstance().setPaused(false);
        } else if ("reverse".equals(ev.getActionCommand())) {
            reverseButton.setSelected(true);
            playButton.setSelected(false);
            pauseButton.setSelected(false);
            PlaybackSettings.getInstance().setReverse(true); 
            PlaybackSettings.getInstance().setPaused(false);
        } else if ("restart".equals(ev.getActionCommand())) {
            // Only raises the restart flag; clearing it and going back to the start are left to
            // whatever reads PlaybackSettings.
            PlaybackSettings.getInstance().setRestart(true);
        } else if ("show_titles".equals(ev.getActionCommand())) {
            // The titles checkbox's selected state is passed to the owner's setLooping.
            owner.setLooping(showTitlesBox.isSelected());
        } else if ("show_blogs".equals(ev.getActionCommand())) {
            // The comments checkbox's selected state is passed to the owner's setShuffle.
            owner.setShuffle(showCommentsBox.isSelected());
        }
    }
    
    /**
     * @see javax.swing.event.ChangeListener#stateChanged(ChangeEvent)
     */
    public void stateChanged(ChangeEvent ev) {
        // Inverse of the initial mapping: value 7 gives 3000 ms, value 0 gives 10000 ms, and value
        // 10 gives 0 ms, which setDelay raises to 500.
        PlaybackSettings.getInstance().setDelay((10 - speedSlider.getValue()) * 1000);
    }
    
    /**
     * Set position.
     *
     * @param itemIndex Item index.
     * @param count     Item count.
     */
    public void setPosition(int itemIndex, int count) {
        // Appends a 1-based position to the stored title, e.g. title Trip, itemIndex 0 and count
        // 12 give Trip (1/12); the tooltip keeps the bare title.
        titleLabel.setText(title + " (" + (itemIndex + 1) + "/" + count + ")");
    }

    /**
     * Set title.
     *
     * @param title Title.
     */
    public void setTitle(String title) {
        // The title is stored so later setPosition calls can append to it; calling this drops any
        // position suffix until the next setPosition.
        this.title = title;
        titleLabel.setText(title);
        titleLabel.setToolTipText(title);
    }

    /**
     * Set music name for the music display.
     *
     * @param name  Music name.
     */
    public void setMusicName(String name) {
        musicPanel.setMusicName(name);
    }

    /** 
     * Remove the music display.
     */
    public void removeMusic() {
        // Only the toolbar entry is removed; the musicPanel field still refers to the panel, so
        // setMusicName and setBuffered keep writing to it.
        toolBar.remove(musicPanel);
    }
    
    /**
     * Set buffering progress.
     *
     * @param buffered  Percentage buffered.
     */
    public void setBuffered(int buffered) {
        musicPanel.setBuffered(buffered);
    }
}
