/*
 * An internal frame whose only content is a tab pane of exercise modules. Subclasses call
 * addModule(package, name, rb) in their constructors. That call reads <name>.cnf and <name>.def
 * from the cnf folder under the MEX.home system property, builds the class by reflection with a
 * ModuleParameterPool, gives it its environment and appends it as a tab. getTransferList, transfer
 * and getActiveModule forward to the selected tab, and each tab change is passed on to the
 * registered listeners. The static placement fields are shared by every frame, so each frame shown
 * is placed to the right of the previous one.
 */
package com.evnovel.mex.application.frames;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.Module;
import com.evnovel.mex.application.ModuleParameterPool;
import com.evnovel.mex.application.ModuleResourceBundle;
import com.evnovel.mex.application.ModuleStateChangeListener;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.application.icons.MEXLogo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BaseInternalFrame extends JInternalFrame implements ChangeListener
{
  private static final long serialVersionUID = 1L;

  /**
   * X position for the next frame to be shown; it is shared by all instances and advanced by
   * getNextPosition.
   */
  protected static int nextPos = 0;  
  protected static int indCnt = 100;
  /**
   * When a frame would run past the right edge, it wraps to x = indCnt or x = 0; this flag
   * alternates between the two on each wrap.
   */
  protected static boolean indent = true;
  
  JTabbedPane tabbedPane;
  /**
   * Listeners told of tab changes; it is a raw Vector, changed and read only inside synchronized
   * methods.
   */
  Vector moduleStateChangeListeners;
  String id;
  String title;
  JDesktopPane owner;
  int preferredHeight;
  int preferredWidth;
  
  public BaseInternalFrame( final JDesktopPane owner, String id, int width, int height, ResourceBundle rb )
  {
    // The title is the resource text for id; ResourceBundle.getString throws
    // MissingResourceException if the key is absent.
    super(rb.getString( id ), true, true, true, true);
    
    // setIcon is overridable and runs during this constructor, so an override must not rely on
    // subclass instance fields.
    this.setIcon();
    this.id = id;
    this.owner = owner;
    moduleStateChangeListeners = new Vector();
    title = rb.getString( id );
    
    Container contentPane = this.getContentPane();
    contentPane.setLayout(new BorderLayout());
    tabbedPane = new JTabbedPane();
    // The frame listens to its own tab pane, so stateChanged fires whenever the selected module
    // changes.
    tabbedPane.addChangeListener( this );
    contentPane.add(tabbedPane, BorderLayout.CENTER);
    preferredHeight = height;
    preferredWidth = width;
  }

  /**
   * The size is capped by the desktop on each show. For example, preferred 850x600 on an 800x500
   * desktop gives 800x500, and the minimum size is set the same way.
   */
  public void setVisible( boolean b )
  {
    if( b )
    {
      int h = owner.getHeight();
      int w = owner.getWidth();
      Dimension size = new Dimension( Math.min( preferredWidth, w ), Math.min( preferredHeight, h ) );
      setMinimumSize( size );
      h = Math.min( h, preferredHeight );
      w = preferredWidth < w ? preferredWidth : w;
      setSize( w, h );
      // setSize must come first, because getNextPosition reads the current width to decide on
      // wrapping.
      setLocation( getNextPosition(), 0);
    }
    super.setVisible( b );
  }
  
  protected void setIcon()
  {
    setFrameIcon( new ImageIcon( MEXLogo.gif ) );
  }
  
  /**
   * Adds additional ModuleStateChangeListeners to this internal frame
   * can be useful to let other components be informed, if a different module is opened up front 
   * @param listener
   */
  public synchronized void addModuleStateChangeListener( ModuleStateChangeListener listener ) 
  {
    // A null listener is ignored; adding the same listener twice makes it notified twice, and
    // remove drops only one entry.
    if( listener == null )
      return;
    moduleStateChangeListeners.add( listener );
  }
  
  /**
   * Removes ModuleStateChangeListeners from this internal frame 
   * @param listener
   */
  public synchronized void removeModuleStateChangeListener( ModuleStateChangeListener listener ) 
  {
    if( listener == null )
      return;
    moduleStateChangeListeners.remove( listener );
  }

  /**
   * If the .cnf or .def file cannot be read, an empty Properties is used and the module is still
   * created. A failure to load or construct the class prints a stack trace and adds no tab.
   */
  public void addModule( final String packageName, final String name, ResourceBundle rb )
  {
    //
    // Exercise property object
    //
    Properties vals = new Properties();

    try 
    {
      // This resolves to <MEX.home>/cnf/<name>.cnf. MEX.home must be set, because new File(null)
      // throws NullPointerException.
      File f = new File( 
          new File( new File( System.getProperty( "MEX.home" ) ).getAbsoluteFile(), "cnf" ), 
          name + ".cnf" );
      vals.load( new FileInputStream( f ) );
    } catch (FileNotFoundException e) 
    {
      e.printStackTrace();
    } catch (IOException e) 
    {
      e.printStackTrace();
    }

    //
    // Exercise default properties
    //
    Properties defaults = new Properties();
    
    try 
    {
      File f = new File( 
          new File( new File( System.getProperty( "MEX.home" ) ).getAbsoluteFile(), "cnf" ), 
          name + ".def" );
      defaults.load( new FileInputStream( f ) );
    } catch (FileNotFoundException e) 
    {
      e.printStackTrace();
      try {
        // When the .def file is missing, the raw MEX.home, its absolute form and the exception are
        // written to a fixed diagnostic file.
        PrintStream ps = new PrintStream( new File( "C:\\MEX.err.txt" ) );
        ps.println( System.getProperty( "MEX.home" ) );
        ps.println( new File( System.getProperty( "MEX.home" ) ).getAbsoluteFile());
        ps.println( e.toString() );
        ps.close();
      } catch (FileNotFoundException e1) 
      {
        e1.printStackTrace();
      }
    } catch (IOException e) 
    {
      e.printStackTrace();
    }
    
    //
    // Create new Module
    //
    Class cls;
    try 
    {
      // The class name is the package joined to the name, e.g.
      // com.evnovel.mex.exercises.dc.MEDCA001rnd.
      cls = Class.forName( packageName + "." + name );
      // MNAME is set to the frame title before vals reaches the pool and the module, so every
      // module in a frame sees the same title.
      vals.setProperty( "MNAME", title );
      try 
      {
        // The class needs a constructor taking ParameterPool, and it must be both a Component and
        // a Module; a ClassCastException from these casts is not caught.
        Component mod = (Component)cls.getConstructor( new Class[]{ ParameterPool.class } ).newInstance( new Object[]{ new ModuleParameterPool( rb, vals, name ) } );
        ((Module)mod).setEnvironment( name, new ModuleResourceBundle( rb, name ), vals, defaults );
        
        // The tab label is the component's getName(), not the name argument.
        addModule( mod.getName(), mod );
      } catch (IllegalArgumentException e) 
      {
        e.printStackTrace();
      } catch (SecurityException e) 
      {
        e.printStackTrace();
      } catch (InstantiationException e) 
      {
        e.printStackTrace();
      } catch (IllegalAccessException e) 
      {
        e.printStackTrace();
      } catch (InvocationTargetException e) 
      {
        e.printStackTrace();
      } catch (NoSuchMethodException e) 
      {
        e.printStackTrace();
      }
    } catch (ClassNotFoundException e) 
    {
      e.printStackTrace();
    }
  }
  
  public void addModule( String name, Component module )
  {
    // Tabs are appended in call order; JTabbedPane selects the first tab added.
    tabbedPane.addTab( name, module );
  }

  /**
   * Returns a list of file types the active module can transfer to other modules 
   */
  public String[] getTransferList()
  {
    // This works only when a tab is selected; with no tabs, getSelectedComponent returns null and
    // this throws NullPointerException.
    return ((Module)(tabbedPane.getSelectedComponent())).getTransferList();
  }
  
  /** 
   * Transfers data to other modules
   * @param item      The object that has to be transferred to the other module
   * @param settings  The transfer settings
   * @return  <i>true</i> if the transfer was successful
   */
  public boolean transfer( String item, TransferSettings settings )
  {
    return ((Module)(tabbedPane.getSelectedComponent())).transfer( item, settings );
  }

  public Module getActiveModule()
  {
    return (Module)(tabbedPane.getSelectedComponent());
  }
  
  /**
   * This function is called if a different module is activated by tabbing
   * It notifies all registered ModuleStateChangeListeners
   */
  public synchronized void stateChanged( ChangeEvent event ) 
  {
    // The event's source is this frame rather than the tab pane, and the one event object goes to
    // every listener.
    ChangeEvent evt = new ChangeEvent( this );
    for( int i = 0; i < moduleStateChangeListeners.size(); i++ )
      ((ModuleStateChangeListener)moduleStateChangeListeners.elementAt( i )).moduleStateChanged( evt );
  }

  public String getID()
  {
    return id;
  }

  /**
   * Example on a 1200-wide desktop with 850-wide frames: the first call returns 0 and sets nextPos
   * to 850. The second sees 850+850 > 1200, so it returns 100, clears indent and sets nextPos to
   * 950. The third wraps to 0.
   */
  public synchronized int getNextPosition()
  {
    int pos = nextPos;
    if( owner.getWidth() < ( pos + getSize().width ) )
    {
      pos = ( indent ? indCnt: 0 );
      indent = !indent;
    }
      
    nextPos = pos + getSize().width;
      
    return pos;
  }
}
