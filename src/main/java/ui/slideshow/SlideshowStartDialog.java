/*
 * A modal dialog lists the albums from the view host's preferences so the user can pick one to
 * start a slideshow. The Start button is enabled only once a row is selected. Start closes the
 * dialog and hands the chosen album to the host's selectAlbum. If the browser's current album is
 * in the list it is preselected. The field selected is shared by the preselection step,
 * valueChanged and the start branch of actionPerformed. Closing the window counts as a cancel.
 */
package ui.slideshow;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.browser2.ViewHost;
import app.config.ProductInfo;
import app.core.Product;
import app.i18n.Localizer;
import app.support.EnumerationUtil;
import app.support.SwingUtils;
import app.ui.IconCache;
import app.ui.WrappedLabel;

public class SlideshowStartDialog extends JDialog implements ListSelectionListener, ActionListener, WindowListener
  {  private ViewHost  owner;
     private WrappedLabel message;
     private JScrollPane scrollPane;
     private JList       list;
     private JButton    cancelButton;
     private JButton    startButton;
     /**
      * The list is built on this vector, so list indices and vector indices match.
      */
     private Vector      items;
     /**
      * This stays null until a row is selected or preselected. The code never resets it to null.
      */
     private Product      selected;
  
     /**
      * Create the slideshow start dialog, modal to the frame of the given
      * view host.
      */
     public SlideshowStartDialog(ViewHost parent)
       {  super(parent.getFrame(), true);
          owner = parent;
     
          buildUi();
     
          setResizable(false);
          // Because the default close does nothing, the window listener has to dispose the dialog
          // in windowClosing.
          setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
          addWindowListener(this);
        }

     private void buildUi()
     {  setTitle(ProductInfo.getProduct()+" - "+Localizer.getInstance().getString("slideshow.start_dialog_title")); 
     
        JPanel main=new JPanel();
        main.setLayout(new BorderLayout());
        main.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        message=new WrappedLabel(Localizer.getInstance().getString("slideshow.start_dialog_text"),400);
        message.setBorder(BorderFactory.createEmptyBorder(0,0,10,0));
        main.add(message,BorderLayout.NORTH);
        scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Create item list.
        items=new Vector();
        // items starts empty and gets each enumerated album element only through
        // EnumerationUtil.addTo.
        Enumeration e=owner.getPreferences().getAlbums();
           while (e.hasMoreElements())
             {  EnumerationUtil.addTo(e.nextElement(),items);
              }
          list = new JList(items);
          list.setCellRenderer(new ItemRenderer());
          list.addListSelectionListener(this);
          // With single selection, getSelectedIndex in valueChanged names the one chosen row.
          list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
          scrollPane.setViewportView(list);
          main.add(scrollPane,BorderLayout.CENTER);
        // Finally the bottom with the dialog buttons.
          JPanel bt=new JPanel();
          bt.setLayout(new BoxLayout(bt,BoxLayout.X_AXIS));
          bt.add(Box.createHorizontalGlue());
          bt.setBorder(BorderFactory.createEmptyBorder(10,0,0,0));
        cancelButton=SwingUtils.createButton(Localizer.getInstance().getString("koffeeware.cancel"),IconCache.getInstance().getIcon("cancel",24));
        cancelButton.setActionCommand("cancel");
        cancelButton.addActionListener(this);
        bt.add(cancelButton);
        bt.add(Box.createHorizontalStrut(10));
        startButton=SwingUtils.createButton(Localizer.getInstance().getString("koffeeware.start"),IconCache.getInstance().getIcon("play",24));
        startButton.setActionCommand("start");
        startButton.addActionListener(this);
        // Start stays disabled until a row is chosen, so it cannot fire with selected still null.
        startButton.setEnabled(false);
        bt.add(startButton);
        
        main.add(bt,BorderLayout.SOUTH);
        
        getContentPane().add(main);
        // Enter triggers Start, but only after Start has been enabled.
        getRootPane().setDefaultButton(startButton);
        // pack runs before the preselection, so the list already has its size when
        // setSelectedValue scrolls to the row.
        pack();
     
     // Get the product currently selected in the browser, if any, and preselect that.
        Product preselect=owner.getCurrentAlbum();
     
        // indexOf compares with equals. If the current album is missing or null, no row is
        // preselected and Start stays disabled.
        if (preselect!=null)
          {  int index=items.indexOf(preselect);
       
             if (index>=0)
               {  selected=preselect;
    
                  Object o=list.getModel().getElementAt(index);
       
                  // The selection listener is already registered, so setSelectedValue also calls
                  // valueChanged, which sets selected the same way.
                  if (o!=null)
                    {  list.setSelectedValue(o,true);
                 
                       startButton.setEnabled(true);
                     }
                 }
           }
      }

       
     /**
      * Called when the list selection changes, or is set with the setSelectedXxx()
      * methods. We use this to enable the start button once one of the
      * albums is selected.
      */
     public void valueChanged(ListSelectionEvent e)
       {  int index=list.getSelectedIndex();
       
          // Clearing the selection gives index -1. That case is skipped, so the previous choice
          // and the enabled button stay as they were.
          if (index>=0&&index<items.size())
            {  selected=(Product)items.elementAt(index);
         
               startButton.setEnabled(true);
             }
        }
  
     /**
      * Action handler, called from our own buttons.
      */
     public void actionPerformed(ActionEvent evt)
     {  String command=evt.getActionCommand();
     
        // Cancel disposes the dialog without touching the host.
        if ("cancel".equals(command))
          {  dispose();
           }
        else
        if ("start".equals(command))
          {  if (selected!=null)
               {  dispose();
               
                  owner.selectAlbum(selected);
                }
           }
      }
   
     public void windowActivated( WindowEvent e )    {}
     public void windowClosed( WindowEvent e )       {}
     /**
      * Closing the window has the same effect as Cancel.
      */
     public void windowClosing( WindowEvent e )      { dispose(); }
     public void windowDeactivated( WindowEvent e )  {}
     public void windowDeiconified( WindowEvent e )  {}
     public void windowIconified( WindowEvent e )    {}
     public void windowOpened( WindowEvent e )       {}


  /**
   * Cell renderer for the product list.
   */

  class ItemRenderer extends JLabel implements ListCellRenderer
    
  
    {  public ItemRenderer()
       {  setOpaque(true);
       
          setHorizontalAlignment(SwingConstants.LEFT);
          setVerticalAlignment(SwingConstants.CENTER);
        }
     
      /**
       * One label is reused for every row. value is cast to Product, so items must hold only
       * Products. The colors follow the selection state, and the icon and name come from the
       * product.
       */
      public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus)
        {  Product p = (Product)value;
        
           if(isSelected) 
             {  setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
              }
             else
             {  setBackground(list.getBackground());
                setForeground(list.getForeground());
              }
              
           setIcon(p.getIcon());
           setText(p.getInfo().getName());

           return this;
         }
   }
     

}
