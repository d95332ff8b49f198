/*
 * Shows a non-modal HTML help window that describes a module's parameters. The constructor puts a
 * read-only HTML editor pane in a scroll pane above a right-aligned close button. Callers pass a
 * module name, a type and an array of Value objects to setParameterDescriptionPage. It builds one
 * page from getPDPpre, one section per value and getPDPpost, then replaces the pane's text.
 * Closing only hides the dialog, so the same instance can be filled and shown again.
 */
package com.evnovel.mex.application.help;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.icons.GIFTrainer;
import com.evnovel.mex.application.modules.Value;
import com.evnovel.mex.application.modules.ValueBoolean;
import com.evnovel.mex.application.modules.ValueDouble;
import com.evnovel.mex.application.modules.ValueEnumerarion;
import com.evnovel.mex.application.modules.ValueFloat;
import com.evnovel.mex.application.modules.ValueIRange;
import com.evnovel.mex.application.modules.ValueInteger;
import com.evnovel.mex.application.modules.ValueString;
import com.evnovel.mex.math.MathUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class MexHelpDialog extends JDialog implements ActionListener {
	private static final long serialVersionUID = 1L;
	JEditorPane edtDisplay;
	JButton btClose;
	ResourceBundle rb;

	String txt = "<html>" +
			"<style type=\"text/css\"><!--" +
			"h1 { font-family: sans-serif; font-size: 18pt; font-weight: bold; text-align: left; " +
					  "color: #FFFFFF; background: #91A6F9; padding-left:10pt; letter-spacing:3pt;}" +
			"h2 { font-family: sans-serif; font-size: 14pt; font-weight: bold; letter-spacing:1pt; text-align: left; " +
					 "color: #0F0F0F; margin-left: 10pt; margin-bottom: 0pt;}" +
			"p { font-family: sans-serif; font-size: 12pt; font-weight: normal; text-align: left; " +
				  "color: #0F0F0F; margin-left: 10pt; margin-top: 2pt; margin-bottom: 2pt;}" +
			"=--></style>" +
			"<body> " +
			"<h1>Parabel</h1> " +
			"<h2>Parameter 1</h2> " +
			"<p><b>mal sehen:</b> Hier k&ouml;nnte eine Beschreibung stehen. x &le; 2 </p> " +
			"<p><b>mal sehen:</b> Hier k&ouml;nnte eine Beschreibung stehen. x &le; 2 </p>" +
			"</body></html>";

	
	public MexHelpDialog(Frame parent, ResourceBundle rb) {
		super(parent, rb.getString("DIALOG.TITLE_HELP"), false);
		// The last constructor argument false makes the dialog non-modal, and APPLICATION_EXCLUDE
		// keeps it usable while an application-modal dialog is open.
		setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		setIconImage((new ImageIcon(GIFTrainer.data)).getImage());
		this.rb = rb;

		// The text/html content type makes every later setText parse its string as HTML rather
		// than show the markup.
		edtDisplay = new JEditorPane("text/html","");
		edtDisplay.setEditable(false);
		edtDisplay.setText("");

		btClose = new JButton(rb.getString("DIALOG.BUTTON_CLOSE"));
		btClose.setAlignmentX(Component.LEFT_ALIGNMENT);
		btClose.setActionCommand("CLOSE");
		btClose.addActionListener(this);

		Container p = getContentPane();
		GridBagLayout l = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		p.setLayout(l);
		c.gridx = 0;
		c.gridy = 0;
		// Row 0 spans all columns, and its RELATIVE height makes it the next-to-last row. With
		// weight 1 and BOTH fill, it takes all spare width and height.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = GridBagConstraints.RELATIVE;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1;
		c.weighty = 1;
		
		// The scroll pane's border has no bottom inset, because the button box below adds its own
		// top inset of 10. This leaves a 10-pixel gap between them instead of 20.
		int inset = 10;
		JScrollPane sp = new JScrollPane(edtDisplay);
		sp.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(inset, inset, 0, inset),
				BorderFactory.createLineBorder(Color.BLACK)));
		p.add(sp);
		// Container.add passes no constraints, so they are set here. GridBagLayout stores a copy
		// of c, which lets the same object be changed and reused for the second row.
		l.addLayoutComponent(sp, c);
		
		Box box = Box.createHorizontalBox();
		// The glue soaks up the free width and pushes the close button to the right edge.
		box.add(Box.createHorizontalGlue());
		box.add(btClose);
		box.setBorder(BorderFactory.createEmptyBorder(inset, inset, inset, inset));
		
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		// GridBagConstraints.REMAINDER equals 0, so this marks the button row as the last row.
		c.gridheight = 0;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.EAST;
		c.weightx = 1;
		// With weighty 0, extra height goes only to the scroll pane, and the button row keeps its
		// preferred height.
		c.weighty = 0;
		p.add(box);
		l.addLayoutComponent(box, c);

		// The size is applied after both rows are added, so the dialog opens at 600 by 500.
		resetSize();
		edtDisplay.setText("");

	}

	/**
	 * Sets the current, preferred and minimum size to 600 by 500, so the user can enlarge the
	 * dialog but not shrink it below that.
	 */
	public void resetSize() {
		Dimension size = new Dimension(600, 500);
		setSize(size);
		setPreferredSize(size);
		setMinimumSize(size);
	}

	/**
	 * Demo entry point with no parent frame and the MEX bundle. The empty array yields a page with
	 * only the heading "TTT: ttt".
	 */
	public static void main(String[] args) {
		MexHelpDialog help = new MexHelpDialog(null, ResourceBundle.getBundle("MEX"));
		help.pack();
		help.setVisible(true);

		
		help.setParameterDescriptionPage("TTT", "ttt", new Value[]{});
	}

	/**
	 * Null entries are skipped. Names and help texts are inserted verbatim, so markup in them is
	 * rendered, while only the heading goes through toHTMLStr. A value of a class not listed below
	 * gets the type label and nothing after it.
	 */
	public void setParameterDescriptionPage(String module, String type, Value[] vs) {
		String html = getPDPpre(module + ": " + type);
		for(int i = 0; i < vs.length; i ++) {
			if(vs[i] != null) {
				// Each section opens a paragraph that its type branch leaves open. The </p>
				// appended after the loop closes the last one.
				html += "<h2>"+vs[i].getValName()+"<hr></h2><p><b>" + rb.getString("HELP_DIALOG.DESCRIPTION_LABEL") + ":</b> "+ vs[i].getHelp()+"</p><p><b>" +rb.getString("HELP_DIALOG.TYPE_LABEL")+":</b> ";

				if(vs[i] instanceof ValueBoolean) {
					// Only a default equal to "YES" shows the yes text, and any other default
					// shows no.
					html += rb.getString("HELP_DIALOG.TYPE_BOOLEAN") + "</p><p><b>" +
							rb.getString("HELP_DIALOG.DEFAULT_LABEL") + ":</b> " +
							(vs[i].getDefault().equals("YES")? rb.getString("HELP_DIALOG.VALUE_YES"): rb.getString("HELP_DIALOG.VALUE_NO"));
				} else if(vs[i] instanceof ValueInteger) {
					html += rb.getString("HELP_DIALOG.TYPE_INTEGER") + " x; " +
							((ValueInteger) vs[i]).getMin() + " &le; x &le; " +
							((ValueInteger) vs[i]).getMax() + "</p><p><b>" +
							rb.getString("HELP_DIALOG.DEFAULT_LABEL") + ":</b> " +
							vs[i].getDefault();
				} else if(vs[i] instanceof ValueDouble) {
					html += rb.getString("HELP_DIALOG.TYPE_DOUBLE") + " x; " +
							MathUtil.toString(((ValueDouble) vs[i]).getMin()) + " &le; x &le; " +
							MathUtil.toString(((ValueDouble) vs[i]).getMax()) + "</p><p><b>" +
							rb.getString("HELP_DIALOG.DEFAULT_LABEL") + ":</b> "+
							vs[i].getDefault();
				} else if(vs[i] instanceof ValueEnumerarion) {
					html += rb.getString("HELP_DIALOG.TYPE_ENUMERATION") + " { ";
					ValueEnumerarion.CBEntry[] vls = ((ValueEnumerarion) vs[i]).getValueList();
					String defaultVal = "";
					String sep = "";
					// sep is empty before the first entry, so entries A, B, C render as "{ A, B, C
					// }". defaultVal takes the display text of the entry whose value equals the
					// default; if several match, the last one wins, and if none match, it stays
					// empty.
					for(int j = 0; j < vls.length; j ++) {
						html += sep + vls[j].toString();
						sep = ", ";
						if(vls[j].getValue().equals(vs[i].getDefault()))
							defaultVal = vls[j].toString();
					}
					html += " }</p><p><b>" +
							rb.getString("HELP_DIALOG.DEFAULT_LABEL") + ":</b> "+
							defaultVal;
				} else if(vs[i] instanceof ValueIRange) {
					String defVal = vs[i].getDefault();
					// The default is read as "a;b" and split at the first ';', so "2;7" is shown
					// as [2; 7]. A default without ';' makes indexOf return -1, and substring then
					// throws StringIndexOutOfBoundsException.
					String a = defVal.substring(0, defVal.indexOf(';'));
					String b = defVal.substring(defVal.indexOf(';')+1);
					// Shows both the bounds on a and b and the allowed span for b-a.
					html += rb.getString("HELP_DIALOG.TYPE_IRANGE") + " [a; b] : " +
							((ValueIRange) vs[i]).getMin() + " &le; a &and; b &le; " +
							((ValueIRange) vs[i]).getMax() + " &and; "+
							((ValueIRange) vs[i]).getMinRange() + " &le; b-a &le; " +
							((ValueIRange) vs[i]).getMaxRange() + "</p><p><b>" +
							rb.getString("HELP_DIALOG.DEFAULT_LABEL") + ":</b> [" + a + "; " + b + "]";
				} else if(vs[i] instanceof ValueFloat) {
					html += rb.getString("HELP_DIALOG.TYPE_FLOAT") + " x; " +
							MathUtil.toString(((ValueFloat) vs[i]).getMin()) + " &le; x &le; " +
							MathUtil.toString(((ValueFloat) vs[i]).getMax()) + "</p><p><b>" +
							rb.getString("HELP_DIALOG.DEFAULT_LABEL") + ":</b> " +
							vs[i].getDefault();
				} else if(vs[i] instanceof ValueString) {
					html += rb.getString("HELP_DIALOG.TYPE_STRING") + "</p><p><b>" +
							rb.getString("HELP_DIALOG.DEFAULT_LABEL") + ":</b> " +
							vs[i].getDefault();
				}
			}
		}
		html += "</p>" + getPDPpost();
		edtDisplay.setText(html);
		// Moves the caret to the start so the view scrolls back to the top of the new page.
		edtDisplay.setCaretPosition(0);
	}

	
	/**
	 * Protected, so subclasses can change the stylesheet or heading. It returns the opening html,
	 * the style block and an h1 with the name passed through toHTMLStr, and leaves body open for
	 * the sections.
	 */
	protected String getPDPpre(String modName) {
		String html = 
			"<html>" +
			"<style type=\"text/css\"><!--" +
			"h1 { font-family: sans-serif; font-size: 18pt; font-weight: bold; text-align: left; " +
					  "color: #FFFFFF; background: #91A6F9; padding-left:10pt; letter-spacing:3pt;}" +
			"h2 { font-family: sans-serif; font-size: 14pt; font-weight: bold; letter-spacing:1pt; text-align: left; " +
					 "color: #0F0F0F; margin-top: 10pt; margin-left: 10pt; margin-bottom: 0pt;}" +
			"p { font-family: sans-serif; font-size: 12pt; font-weight: normal; text-align: left; " +
				  "color: #0F0F0F; margin-left: 10pt; margin-top: 2pt; margin-bottom: 2pt;}" +
			"dl { font-family: sans-serif; font-size: 12pt; font-weight: normal; text-align: left; " +
				  "color: #0F0F0F; margin-left: 15pt;}" +
			".math { font-family: 'Times new Roman'; font-size: 120%; }" +
			"=--></style>" +
			"<body> " +
			"<h1>"+BaseModule.toHTMLStr(modName)+"</h1>";
		return html;
	}

	/**
	 * Closes the body and html elements opened by getPDPpre.
	 */
	protected String getPDPpost() {
		String html = 
			"</body></html>";
		return html;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the CLOSE command set on btClose is handled, and setVisible(false) keeps the dialog
		// and its page for reuse.
		if(e.getActionCommand().equals("CLOSE")) {
			setVisible(false);
		}
	}
}
