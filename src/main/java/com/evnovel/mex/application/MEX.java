/*
 * The main Swing window, which hosts trainer, solver and tool frames on a desktop pane. The
 * constructor loads the shared settings and the licence manager, builds every internal frame in
 * initIFs and then builds the menus from those frames, so that order must be kept. All menu
 * selections go through actionPerformed, keyed on action command strings; "IF<n>" indexes trainers
 * first and solvers after them. Internal-frame events track the current frame and rebuild the
 * save-object submenu from its transfer list. Licence policy values disable solver and tool items,
 * and listeners re-enable them when the policy rises above 1.
 */
package com.evnovel.mex.application;

import com.evnovel.licmgn.LicManager;
import com.evnovel.licmgn.LicenceChangeListener;
import com.evnovel.licmgn.gui.InputLicKeyDialog;
import com.evnovel.licmgn.mex.PublicKeyMex01;
import com.evnovel.mex.application.frames.BaseInternalFrame;
import com.evnovel.mex.application.frames.IFBA;
import com.evnovel.mex.application.frames.IFDC;
import com.evnovel.mex.application.frames.IFEQ;
import com.evnovel.mex.application.frames.IFES;
import com.evnovel.mex.application.frames.IFEXP;
import com.evnovel.mex.application.frames.IFFA;
import com.evnovel.mex.application.frames.IFP3;
import com.evnovel.mex.application.frames.IFP4;
import com.evnovel.mex.application.frames.IFPF;
import com.evnovel.mex.application.frames.IFParable;
import com.evnovel.mex.application.frames.IFPn;
import com.evnovel.mex.application.frames.IFSlvrBA;
import com.evnovel.mex.application.frames.IFSlvrDC;
import com.evnovel.mex.application.frames.IFSlvrEQ;
import com.evnovel.mex.application.frames.IFSlvrES;
import com.evnovel.mex.application.frames.IFSlvrExp;
import com.evnovel.mex.application.frames.IFSlvrP3;
import com.evnovel.mex.application.frames.IFSlvrPF;
import com.evnovel.mex.application.frames.IFSlvrStraightLine;
import com.evnovel.mex.application.frames.IFStraightLine;
import com.evnovel.mex.application.frames.IFTRIG;
import com.evnovel.mex.application.frames.IFTS;
import com.evnovel.mex.application.frames.IFTxt;
import com.evnovel.mex.application.help.MexHelpDialog;
import com.evnovel.mex.application.icons.MEXLogo;
import com.evnovel.mex.application.modules.Value;
import com.evnovel.mex.application.modules.tools.FunctionPlotter;
import com.evnovel.mex.application.modules.tools.PFinder;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ChangeEvent;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

// MEX trainer
public class MEX extends JFrame implements ActionListener,
		InternalFrameListener, ModuleStateChangeListener {

	/**
	 * Keeps the value "Applet" until a MEX instance is constructed, which sets it to "MEX".
	 */
	public static String application = "Applet";

	private static final long serialVersionUID = 1L;

	JDesktopPane desktop;
	/**
	 * The frame that the Module menu's save-object and preferences entries act on; null when none
	 * is active. setFrame sets it and removeFrame clears it.
	 */
	BaseInternalFrame currFrame;

	/**
	 * cbm is the save-object submenu and is refilled whenever the active frame or its module state
	 * changes.
	 */
	JMenu cbm, cbmTrainers, cbmSolvers;
	JMenuItem cbmiPlotter, cbmiPolynomFinder, cbmiFormulaEditor, conf;

	MexResourceBundle rb;
	Properties def, vals;
	TransferSettingsDialog tsd;
	/**
	 * Static so that getMexSettings can hand the same settings to any caller without a MEX
	 * reference.
	 */
	static MexSettings ms;
	BaseInternalFrame[] trs;
	BaseInternalFrame[] slvs;
	/**
	 * Trainer items sit at indexes 0 to trs.length-1 and solver items follow, so each index equals
	 * the number in that item's "IF<n>" action command.
	 */
	JMenuItem[] miIFs;

	/**
	 * Parallel to miTools: index 0 is the plotter, 1 the polynomial finder, 2 the formula editor.
	 */
	BaseInternalFrame[] tools;
	JMenuItem[] miTools;

	/**
	 * Static and reassigned by every constructor run; read by the menu builder, actionPerformed
	 * and the licence listeners.
	 */
	static LicManager licMgr;

	InputLicKeyDialog licDialog;

	MexHelpDialog mhd;

	public MEX() {
		super("MEX -- (C) 2008-2010 Copyright Example Author");

		Toolkit tk = Toolkit.getDefaultToolkit();
		Image icon = tk.createImage(MEXLogo.gif);
		this.setIconImage(icon);

		System.setProperty("Application", "MEX");

		application = "MEX";
		// ResourceBundle.getBundle throws MissingResourceException if no "MEX" bundle is found, so
		// construction fails before any window is built.
		rb = new MexResourceBundle(ResourceBundle.getBundle("MEX"));
		try {
			// Settings are static and loaded only once per JVM; a second MEX instance reuses them.
			if (ms == null)
				ms = new MexSettings(new File(new File(new File(System
						.getProperty("MEX.home")).getAbsoluteFile(), "cnf"),
						"MEX.cnf").getAbsolutePath());

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			// The licence manager is built from the absolute MEX.home directory, the product name
			// and the bundled public key.
			licMgr = new LicManager(new File(System.getProperty("MEX.home"))
					.getAbsoluteFile().toString(), "MEX",
					new PublicKeyMex01());

			if (licMgr.getLicence() != null) {
				String title = "MEX ";
				// Maps the licence policy to a title word, for example policy 2 with owner X gives
				// "MEX  pro  - X"; unknown policies fall back to the Trainer wording. The licence
				// dialog's runnable repeats this mapping.
				switch (licMgr.getPolicy()) {
				case 0:
					title += " Trainer ";
					break;
				case 1:
					title += " ";
					break;
				case 2:
					title += " pro ";
					break;
				default:
					title += " Trainer ";
				}

				title += " - " + licMgr.getLicence().getLicenceOwner();
				setTitle(title);
			} else
				setTitle("MEX Trainer [" + rb.getString("LIC.UNREGISTERED")
						+ "]");
		} catch (NoSuchAlgorithmException e) {
			// On failure licMgr keeps whatever it held before, null on a first construction, and
			// the title shows the unregistered text.
			setTitle("MEX Trainer [" + rb.getString("LIC.UNREGISTERED") + "]");
			JOptionPane.showMessageDialog(this, rb
					.getString("LIC.LIC_MGR_INSTANTIATION_ERROR"), rb
					.getString("LIC.TITLE_ERROR"), JOptionPane.ERROR_MESSAGE);
		}

		// Make the big window be indented 50 pixels from each edge
		// of the screen.
		int inset = 50;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Example: a 1920x1080 screen gives bounds (50, 50, 1820, 980).
		setBounds(inset, inset, screenSize.width - inset * 2,
				screenSize.height - inset * 2);

		desktop = new JDesktopPane();

		// initIFs needs desktop to exist because every frame receives it, and it must finish
		// before createMenuBar, which reads trs and slvs for item counts and labels.
		initIFs();

		setContentPane(desktop);
		setJMenuBar(createMenuBar());

		desktop.setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);

		mhd = new MexHelpDialog(this, rb);

		currFrame = null;
	}

	/**
	 * Builds each frame once; menu commands later reopen these same instances. The array order
	 * fixes both the menu order and the "IF<n>" numbering.
	 */
	void initIFs() {
		trs = new BaseInternalFrame[] {
				new IFEQ(desktop, rb),
				new IFStraightLine(desktop, rb),
				new IFParable(desktop, rb),
				new IFP3(desktop, rb),
				new IFP4(desktop, rb),
				new IFPn(desktop, rb),
				new IFTRIG(desktop, rb),
				new IFDC(desktop, rb), new IFES(desktop, rb),
				new IFPF(desktop, rb), new IFEXP(desktop, rb),
				new IFBA(desktop, rb), new IFFA(desktop, rb), new IFTS(desktop, rb), new IFTxt(desktop, rb) };
		slvs = new BaseInternalFrame[] { new IFSlvrEQ(desktop, rb),
				new IFSlvrStraightLine(desktop, rb), new IFSlvrP3(desktop, rb),
				new IFSlvrPF(desktop, rb),
				new IFSlvrExp(desktop, rb), new IFSlvrDC(desktop, rb), 
				new IFSlvrES(desktop, rb), new IFSlvrBA(desktop, rb)
				};

		// Tool frames are plain BaseInternalFrames whose module is loaded by package and class
		// name.
		BaseInternalFrame ifPlotter = new BaseInternalFrame(desktop,
				"IF_PLOTTER.NAME", 850, 600, rb);
		ifPlotter.addModule("com.evnovel.mex.application.modules.tools",
				"FunctionPlotter", rb);
		// The plotter frame must exist first, because the polynomial finder's active module is
		// given the plotter's active module. The casts rely on addModule making the named module
		// the active one.
		BaseInternalFrame ifPFinder = new BaseInternalFrame(desktop,
				"IF_PFINDER.NAME", 850, 600, rb);
		ifPFinder.addModule("com.evnovel.mex.application.modules.tools",
				"PFinder", rb);
		((PFinder) ifPFinder.getActiveModule())
				.setFunctionPlotter((FunctionPlotter) ifPlotter
						.getActiveModule());
		BaseInternalFrame ifFEditor = new BaseInternalFrame(desktop,
				"IF_FEDITOR.NAME", 850, 600, rb);
		ifFEditor.addModule("com.evnovel.mex.application.modules.tools",
				"FormulaEditor", rb);
		// This order must match the miTools indexes and the plotter, pfinder and feditor branches
		// of actionPerformed.
		tools = new BaseInternalFrame[] { ifPlotter, ifPFinder, ifFEditor };
	}

	// Create the File, Module, Tools, Window and Help menus.
	protected JMenuBar createMenuBar() {
		// Calls licMgr.getPolicy() directly, so the licence manager must be set before this runs.
		JMenuBar menuBar = new JMenuBar();
		JMenu menu;
		JMenuItem menuItem;

		menu = new JMenu(rb.getString("MENU.FILE"));
		menu.setMnemonic(KeyEvent.VK_D);
		menuBar.add(menu);

		menuItem = new JMenuItem(rb.getString("MENUITEM.QUIT"));
		menuItem.setMnemonic(KeyEvent.VK_B);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B,
				InputEvent.ALT_MASK));
		menuItem.setActionCommand("quit");
		menuItem.addActionListener(this);
		menu.add(menuItem);

		menu = new JMenu(rb.getString("MENU.MODULE"));
		menu.setMnemonic(KeyEvent.VK_M);
		menuBar.add(menu);

		// Shared by both loops so solver commands continue after trainers; with 15 trainers the
		// first solver gets "IF15".
		int i = 0;

		// One slot per trainer and solver; with the arrays from initIFs that is 15 + 8 = 23.
		miIFs = new JMenuItem[(trs != null ? trs.length : 0)
				+ (slvs != null ? slvs.length : 0)];

		if (trs != null) {
			cbmTrainers = new JMenu(rb.getString("SUBMENU.TRAINER_MODULES"));

			for (; i < trs.length; i++) {
				// Each label is the resource string keyed by the frame's ID.
				JMenuItem mi = new JMenuItem(rb.getString(trs[i].getID()));
				mi.setActionCommand("IF" + i);
				mi.addActionListener(this);
				cbmTrainers.add(mi);
				miIFs[i] = mi;
			}
			menu.add(cbmTrainers);
			menu.addSeparator();
		}
		if (slvs != null) {
			cbmSolvers = new JMenu(rb.getString("SUBMENU.SOLVER_MODULES"));

			for (int j = 0; j < slvs.length; j++) {
				JMenuItem mi = new JMenuItem(rb.getString(slvs[j].getID()));
				mi.setActionCommand("IF" + (i + j));
				mi.addActionListener(this);
				cbmSolvers.add(mi);
				miIFs[i + j] = mi;
			}
			
			// Solvers stay disabled below policy 2. The listener below only enables them once the
			// policy exceeds 1 and never disables them again.
			if (licMgr.getPolicy() < 2) {
				cbmSolvers.setEnabled(false);
			}
			licMgr.addLicenceChangeListener(new LicenceChangeListener() {
				@Override
				public void changeLicence(LicManager licMgr) {
					if (1 < licMgr.getPolicy()) {
						cbmSolvers.setEnabled(true);					
					}
				}
			});
			
			menu.add(cbmSolvers);
			menu.addSeparator();
		}

		// Starts disabled and empty; setFrame fills it from the active frame's transfer list.
		cbm = new JMenu(rb.getString("SUBMENU.SAVE_OBJECTS"));
		cbm.setEnabled(false);
		menu.add(cbm);

		// Disabled until the first frame is activated or opened, when setFrame enables it.
		conf = new JMenuItem(rb.getString("MENUITEM.MODULE_PREFERENCES"));
		conf.setActionCommand("openValueDialog");
		conf.setEnabled(false);
		conf.addActionListener(this);
		conf.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,
										InputEvent.CTRL_MASK));
		conf.setEnabled(false);
		menu.add(conf);

		menu = new JMenu(rb.getString("MENU.TOOLS"));
		menu.setMnemonic(KeyEvent.VK_T);
		menuBar.add(menu);
		// Three slots, indexed the same way as the tools array.
		miTools = new JMenuItem[3];

		cbmiPlotter = new JMenuItem(rb.getString("MENUITEM.PLOTTER"));
		cbmiPlotter.setActionCommand("plotter");
		cbmiPlotter.addActionListener(this);
		menu.add(cbmiPlotter);

		if (licMgr.getPolicy() < 2) {
			cbmiPlotter.setEnabled(false);
		}
		miTools[0] = cbmiPlotter;

		cbmiPolynomFinder = new JMenuItem(rb.getString("MENUITEM.PFINDER"));
		cbmiPolynomFinder.setActionCommand("pfinder");
		cbmiPolynomFinder.addActionListener(this);
		menu.add(cbmiPolynomFinder);

		if (licMgr.getPolicy() < 2) {
			cbmiPolynomFinder.setEnabled(false);
		}
		
		miTools[1] = cbmiPolynomFinder;

		cbmiFormulaEditor = new JMenuItem(rb.getString("MENUITEM.FEDITOR"));
		cbmiFormulaEditor.setActionCommand("feditor");
		cbmiFormulaEditor.addActionListener(this);
		menu.add(cbmiFormulaEditor);

		if (licMgr.getPolicy() < 2) {
			cbmiFormulaEditor.setEnabled(false);
		}

		miTools[2] = cbmiFormulaEditor;

		// A single listener re-enables all three tool items once the policy exceeds 1, matching
		// the three checks above.
		licMgr.addLicenceChangeListener(new LicenceChangeListener() {
			@Override
			public void changeLicence(LicManager licMgr) {
				if (1 < licMgr.getPolicy()) {
					cbmiPlotter.setEnabled(true);					
					cbmiPolynomFinder.setEnabled(true);
					cbmiFormulaEditor.setEnabled(true);
				}
			}
		});	

		menu = new JMenu(rb.getString("MENU.WINDOW"));
		menuBar.add(menu);

		// The Window menu holds the transfer-settings and licence entries.
		menuItem = new JMenuItem(rb
				.getString("MENUITEM.SAVE_OBJECT_PREFERENCES"));
		menuItem.setActionCommand("transferSettings");
		menuItem.addActionListener(this);
		menu.add(menuItem);

		menuItem = new JMenuItem(rb.getString("MENUITEM.LICENCE"));
		menuItem.setActionCommand("licence");
		menuItem.addActionListener(this);
		menu.add(menuItem);

		menu = new JMenu(rb.getString("MENU.HELP"));
		menuBar.add(menu);

		menuItem = new JMenuItem(rb.getString("MENUITEM.ABOUT"));
		menuItem.setActionCommand("showAboutDialog");
		menuItem.addActionListener(this);
		menu.add(menuItem);

		return menuBar;
	}

	// React to menu selections.
	public void actionPerformed(ActionEvent e) {
		// Commands are matched by prefix; "saveObject." is 11 characters, so "saveObject.Graph"
		// yields the transfer name "Graph". Saving requires a policy above 0.
		if (e.getActionCommand().startsWith("saveObject.")) {
			if (licMgr == null) {
				JOptionPane.showMessageDialog(this, rb
						.getString("LIC.INVALID_LICENCE"), rb
						.getString("LIC.TITLE_INVALID_LICENCE"),
						JOptionPane.ERROR_MESSAGE);
			} else if (licMgr.getPolicy() > 0) {
				String cmd = e.getActionCommand().substring(11);

				// Passes the shared transfer settings to the current frame; a false result shows
				// an error message.
				if (!currFrame.transfer(cmd, ms.getTransferSettings())) {
					JOptionPane.showMessageDialog(this, "FEHLER!");
				}
			} else {
				JOptionPane.showMessageDialog(this, rb
						.getString("LIC.INVALID_LICENCE"), rb
						.getString("LIC.TITLE_INVALID_LICENCE"),
						JOptionPane.ERROR_MESSAGE);
			}
		} else if (e.getActionCommand().startsWith("openValueDialog")) {
			// valueChanged is read once setVisible returns; when it reports a change, the active
			// module is restarted so the new values take effect.
			if (currFrame != null) {
				MexValueDialog vd = currFrame.getActiveModule()
						.getValueDialog(this, rb);
				vd.pack();
				vd.setLocationRelativeTo(this);
				vd.setVisible(true);
				if (vd.valueChanged()) {
					currFrame.getActiveModule().restart();
				}
			}
		} else if (e.getActionCommand().startsWith("transferSettings")) {
			if (licMgr.getPolicy() > 0) {
				// The dialog is created on first use and reused afterwards, bound to the transfer
				// settings object read at that time.
				if (tsd == null)
					tsd = new TransferSettingsDialog(this, rb
							.getString("TRANSFER_SETTINGS_DIALOG.NAME"), ms
							.getTransferSettings(), rb);
				tsd.pack();
				tsd.setLocationRelativeTo(this);
				tsd.setVisible(true);
			} else {
				JOptionPane.showMessageDialog(this, rb
						.getString("LIC.INVALID_LICENCE"), rb
						.getString("LIC.TITLE_INVALID_LICENCE"),
						JOptionPane.ERROR_MESSAGE);
			}
		} else if (e.getActionCommand().startsWith("IF")) {
			// Example: with 15 trainers, "IF17" gives i = 17, which selects slvs[2].
			int i = Integer.parseInt(e.getActionCommand().substring(2));

			// The item stays disabled while its frame is open; internalFrameClosed re-enables it,
			// so the same frame is never added twice.
			miIFs[i].setEnabled(false);
			
			BaseInternalFrame frame = i < trs.length ? trs[i] :
					slvs[i-trs.length]; 
		
			frame.addInternalFrameListener(this);
			frame.addModuleStateChangeListener(this);
			frame.setVisible(true);
			desktop.add(frame);
			// A vetoed selection is ignored, and the frame stays open but unselected.
			try {
				frame.setSelected(true);
			} catch (java.beans.PropertyVetoException ex) {
			}
		} else if (e.getActionCommand().equals("plotter")) {
			// Each tool branch follows the same steps as the module branch, with a fixed index
			// into tools and miTools.
			miTools[0].setEnabled(false);
			BaseInternalFrame frame = tools[0];
			frame.addInternalFrameListener(this);
			frame.addModuleStateChangeListener(this);
			frame.setVisible(true);
			desktop.add(frame);
			try {
				frame.setSelected(true);
			} catch (java.beans.PropertyVetoException ex) {
			}
		} else if (e.getActionCommand().equals("pfinder")) {
			miTools[1].setEnabled(false);
			BaseInternalFrame frame = tools[1];
			frame.addInternalFrameListener(this);
			frame.addModuleStateChangeListener(this);
			frame.setVisible(true);
			desktop.add(frame);
			try {
				frame.setSelected(true);
			} catch (java.beans.PropertyVetoException ex) {
			}
		} else if (e.getActionCommand().equals("feditor")) {
			miTools[2].setEnabled(false);
			BaseInternalFrame frame = tools[2];
			frame.addInternalFrameListener(this);
			frame.addModuleStateChangeListener(this);
			frame.setVisible(true);
			desktop.add(frame);
			try {
				frame.setSelected(true);
			} catch (java.beans.PropertyVetoException ex) {
			}
		} else if (e.getActionCommand().equals("showAboutDialog")) {
			// A new About dialog is built on each request and shows data from the licence manager.
			AboutDialog ad = new AboutDialog(this, rb, licMgr);
			ad.pack();
			ad.setLocationRelativeTo(this);
			ad.setVisible(true);
		} else if (e.getActionCommand().equals("licence")) {
			if (licMgr != null) {
				// Built once and reused; nothing happens if no licence manager exists.
				if (licDialog == null)
					licDialog = new InputLicKeyDialog(this, rb, licMgr);
				licDialog.pack();
				licDialog.setLocationRelativeTo(this);
				// showLicDialog runs on a new thread and its result decides the title. Only an
				// APPROVED result rebuilds the title, using the same policy mapping as the
				// constructor.
				Runnable t = new Runnable() {
					@Override
					public void run() {
						if (licDialog.showLicDialog() == InputLicKeyDialog.APPROVED) {
							String title = "MEX ";
							switch (licMgr.getPolicy()) {
							case 0:
								title += " Trainer ";
								break;
							case 1:
								title += " ";
								break;
							case 2:
								title += " pro ";
								break;
							default:
								title += " Trainer ";
							}

							title += " - "
									+ licMgr.getLicence().getLicenceOwner();
							setTitle(title);
						}
					}
				};
				new Thread(t).start();
			}
		} else if (e.getActionCommand().equals("quit")) {
			quit();
		}

	}

	/**
	 * Ends the JVM with status 0, with no save step.
	 */
	protected void quit() {
		System.exit(0);
	}

	/**
	 * Create the GUI and show it. For thread safety, this method should be
	 * invoked from the event-dispatching thread.
	 */
	private static void createAndShowGUI() {
		// Closing the main window also exits the JVM.
		MEX frame = new MEX();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}

	public static void main(String[] args) {
		try {
			// If the system look and feel cannot be set, the exception is ignored and Swing's
			// default stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

		} catch (UnsupportedLookAndFeelException ex) {
		} catch (ClassNotFoundException ex) {
		} catch (InstantiationException ex) {
		} catch (IllegalAccessException ex) {
		}

		// The splash window appears before MEX.home is resolved and is disposed only after the
		// main window is built on the event thread.
		final StartUpWindow su = new StartUpWindow();
		su.pack();
		su.setVisible(true);

		// MEX.home is derived only when not given. It defaults to "." and splits the class path on
		// ";" only. Example: "C:\app\lib\mex.jar" becomes "C:\app\lib\", then "C:\app\lib", then
		// "C:\app\", then "C:\app". If no entry ends in mex.jar, "." stays.
		if (System.getProperty("MEX.home") == null) {
			System.setProperty("MEX.home", ".");

			StringTokenizer st = new StringTokenizer(ManagementFactory
					.getRuntimeMXBean().getClassPath(), ";");

			while (st.hasMoreTokens()) {
				String path = st.nextToken().trim();
				if (path.endsWith("mex.jar")) {
					path = path.substring(0, path.lastIndexOf("mex.jar"));
					if (path.endsWith("\\") || path.endsWith("/"))
						path = path.substring(0, path.length() - 1);

					if (path.endsWith("lib"))
						path = path.substring(0, path.lastIndexOf("lib"));

					if (path.endsWith("\\") || path.endsWith("/"))
						path = path.substring(0, path.length() - 1);

					System.setProperty("MEX.home", path);
					break;
				}
			}
		}

		// Schedule a job for the event-dispatching thread:
		// creating and showing this application's GUI.
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Builds the GUI first, then removes the splash window, so the splash covers the
				// whole startup.
				createAndShowGUI();
				su.dispose();
			}
		});
	}

	/**
	 * Makes the frame current and adds one save item per transfer name. The first nine get
	 * accelerators F1 to F9 (VK_F1 + i for i below 9). The preferences item is enabled whether or
	 * not the list is empty.
	 */
	void setFrame(BaseInternalFrame frame) {
		this.currFrame = frame;
		String[] list = frame.getTransferList();

		if (list != null && list.length > 0) {
			for (int i = 0; i < list.length; i++) {
				JMenuItem menuItem = new JMenuItem(list[i]);
				menuItem.setActionCommand("saveObject." + list[i]);
				if (i < 9)
					menuItem.setAccelerator(KeyStroke.getKeyStroke(
							KeyEvent.VK_F1 + i, 0));
				menuItem.addActionListener(this);
				cbm.add(menuItem);
			}
			cbm.setEnabled(true);
		}
		conf.setEnabled(true);

	}

	/**
	 * Clears the current frame and all save items and disables the submenu; the preferences item
	 * is left enabled.
	 */
	void removeFrame() {
		this.currFrame = null;
		cbm.removeAll();
		cbm.setEnabled(false);
		conf.setEnabled(true);
	}

	/**
	 * removeFrame runs before setFrame so that items from the previously active frame do not pile
	 * up in the submenu.
	 */
	public void internalFrameActivated(InternalFrameEvent e) {
		removeFrame();
		setFrame((BaseInternalFrame) e.getSource());
	}

	/**
	 * Finds the closed frame by identity in trainers, then solvers, then tools, and re-enables its
	 * item. Example with 15 trainers and 8 solvers: closing slvs[2] leaves i = 15 after the first
	 * loop, which fails i < 15, so the solver loop stops at 2 and miIFs[17] is enabled. A tool
	 * frame runs past both arrays (15 + 8 is not below 23), so the tools search decides.
	 */
	public void internalFrameClosed(InternalFrameEvent e) {
		BaseInternalFrame frame = (BaseInternalFrame) e.getSource();
		int i = 0;

		for (; i < trs.length && trs[i] != frame; i++)
			;

		if (i < miIFs.length && i < trs.length) {
			miIFs[i].setEnabled(true);
		} else {
			for (i = 0; i < slvs.length && slvs[i] != frame; i++)
				;
			if (i + trs.length < miIFs.length)
				miIFs[trs.length + i].setEnabled(true);
			else {
				for (i = 0; i < tools.length && tools[i] != frame; i++)
					;
				if (i < miTools.length)
					miTools[i].setEnabled(true);
			}
		}
	}

	/**
	 * Clears the menus only if the closing frame is the current one; closing an inactive frame
	 * leaves them as they are.
	 */
	public void internalFrameClosing(InternalFrameEvent e) {
		if (e.getSource().equals(currFrame)) {
			removeFrame();
		}
	}

	/**
	 * Deactivation changes nothing: the current frame stays until another is activated or the
	 * current one closes.
	 */
	public void internalFrameDeactivated(InternalFrameEvent e) {
	}

	public void internalFrameDeiconified(InternalFrameEvent e) {
	}

	public void internalFrameIconified(InternalFrameEvent e) {
	}

	/**
	 * Opening refreshes the menus the same way activation does.
	 */
	public void internalFrameOpened(InternalFrameEvent e) {
		removeFrame();
		setFrame((BaseInternalFrame) e.getSource());
	}

	/**
	 * Rebuilds the save items from the frame that raised the event, with F1 to F9 for the first
	 * nine. An empty or null list clears the items but leaves the submenu's enabled state
	 * unchanged.
	 */
	public void moduleStateChanged(ChangeEvent evt) {
		cbm.removeAll();
		String[] list = ((BaseInternalFrame) evt.getSource()).getTransferList();
		if (list != null && list.length > 0) {
			for (int i = 0; i < list.length; i++) {
				JMenuItem menuItem = new JMenuItem(list[i]);
				menuItem.setActionCommand("saveObject." + list[i]);
				menuItem.addActionListener(this);
				if (i < 9)
					menuItem.setAccelerator(KeyStroke.getKeyStroke(
							KeyEvent.VK_F1 + i, 0));
				cbm.add(menuItem);
			}
			cbm.setEnabled(true);
		}
	}

	/**
	 * Returns the static settings, which stay null until a constructor loads them successfully.
	 */
	public static MexSettings getMexSettings() {
		return ms;
	}

	/**
	 * Shows the help page for the given module, type and values. A dialog that is already showing
	 * is resized and brought to front without moving; otherwise it is centred on the main window.
	 */
	public void showParameterDescriptionHelp(String module, String type,
			Value[] vs) {
		mhd.setParameterDescriptionPage(module, type, vs);
		if (mhd.isVisible()) {
			mhd.resetSize();
			mhd.pack();
			mhd.toFront();
		} else {
			mhd.resetSize();
			mhd.pack();
			mhd.setLocationRelativeTo(this);
			mhd.setVisible(true);
		}
	}

	/**
	 * Shrinks the help dialog so it fits between loc and the screen's right and bottom edges.
	 * Example: a 1920x1080 screen, loc (1500, 700) and a 600x500 dialog give 420x380. Minimum,
	 * current and preferred sizes are all set before pack so that pack keeps the clamped size.
	 */
	public void showParameterDescriptionHelp(String module, String type,
			Value[] vs, Point loc) {
		mhd.setParameterDescriptionPage(module, type, vs);
		if (mhd.isVisible()) {
			mhd.resetSize();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension mhdSize = mhd.getSize();
			mhdSize = new Dimension(Math.min(mhdSize.width, screenSize.width
					- loc.x), Math.min(mhdSize.height, screenSize.height - loc.y));
			mhd.setMinimumSize(mhdSize);
			mhd.setSize(mhdSize);
			mhd.setPreferredSize(mhdSize);
			mhd.pack();
			mhd.setLocation(loc);
			mhd.toFront();
		} else {
			mhd.resetSize();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension mhdSize = mhd.getSize();
			mhdSize = new Dimension(Math.min(mhdSize.width, screenSize.width
					- loc.x), Math.min(mhdSize.height, screenSize.height - loc.y));
			mhd.setMinimumSize(mhdSize);
			mhd.setSize(mhdSize);
			mhd.setPreferredSize(mhdSize);
			mhd.pack();
			mhd.setLocation(loc);
			mhd.setVisible(true);
		}
	}
}
