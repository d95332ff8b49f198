package com.evnovel.mex.guielements;

import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.guielements.functermfield.ContentChangedEvent;
import com.evnovel.mex.guielements.functermfield.ContentChangedListener;
import com.evnovel.mex.guielements.functermfield.PowerField;
import com.evnovel.mex.guielements.functermfield.PowerFieldGroup;
import com.evnovel.mex.guielements.functermfield.SelectionChangedEvent;
import com.evnovel.mex.guielements.functermfield.SelectionChangedListener;
import com.evnovel.mex.guielements.functermfield.terms.PowerTerm;
import com.evnovel.mex.mdisplay.Formula;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Swing panel for entering a polynomial term by term. Child 0 of polynomBox is always the label
 * lEqLeftSide, and every later child is a PowerField that is also registered in group; loops below
 * rely on that by starting at index 1.
 */
public class PolynomField extends JPanel implements ActionListener, SelectionChangedListener, ContentChangedListener {
    /* Ein Terme eines Polynoms besteht i.A. aus einem Koeffizienten und einem
     * der Exponenten x^0, x^1, x^2 ..., also einem Objekt der Klasse PowerField.
     * Die Gruppe ist die Komponente, in welcher die einzelnen Terme des Polynoms 
     * verwaltet werden. polynomBox enthält die Textfelder für die Eingabe des 
     * Polynoms; als erste Komponente enthält sie ein Label mit der linken Seite
     * der Funktionsgleichung (siehe Konstruktor).
     * polynom ist das Panel, welches die Komponente der Gruppe (also die Box) aufnimmt;
     */
    JPanel polynom; Box polynomBox; PowerFieldGroup group;
    /* Die Buttons lösen das Hinzufügen oder Entfernen von Termen aus; das geht nur
     * über die Gruppe group
     */
    JButton btAdd, btRem;
    // Name des Polynoms
    String fName;
    // Label mit der linken Seite der Gleichung, z.B. " f(x) = "
    JLabel lEqLeftSide;
    // Anzeige der Formel des Polynoms
    MDisplay display;

    private static final long serialVersionUID = -2626377778392648275L;

	public PolynomField() {
		// Layout-Manager und Layout-Constrains für das Panel "polynom"
        GridBagLayout l=new GridBagLayout(); GridBagConstraints c=new GridBagConstraints();
        // Erstelle Gruppe für die Terme des Polynoms
        group=new PowerFieldGroup(); group.addSelectionChangedListener(this);
        // Erstelle das erste Termfeld des Polynoms
        PowerField pf=new PowerField(); pf.addContendChangedListener(this);
        /* Der Name der Polynomfunktion wird auf "f" gesetzt. polynomBox enthält als
         * erste Komponente immer ein JLabel lEqLeftSide mit der linken Seite der
         * Gleichung. Anschließend erfolgt die Plazierung des ersten Terms. 
         */
        fName="f"; 
        // Order matters: the label must be added before any PowerField, because index 0 is skipped
        // everywhere as the label.
        polynomBox=Box.createHorizontalBox();
        polynomBox.add((lEqLeftSide=new JLabel(" "+fName+"(x) = ")));
        polynomBox.add(pf);
        // Füge den PowerField zur Gruppe hinzu
        group.add(pf);
        // Erstelle ein Panel für die Anzeige der Formel für das Polynom: f(x)=a_0*x^0+...
        display=new MDisplay(); display.setBackground(Color.WHITE);
        /* Box "polynomBox" mit Textfeldern zur Eingabe von f(x)=a_0*x^0+... wird in
         * Panel "polynom" angeordnet, und zwar unten links [c.anchor = GridBagConstraints.SOUTHWEST] 
         * ohne Größenanpassung.
         */
        polynom=new JPanel(); polynom.setLayout(l);
        // gridwidth and gridheight of 0 are GridBagConstraints.REMAINDER, so polynomBox spans the
        // whole grid of the panel.
        c.gridx=0; c.gridy=0; c.gridwidth=0; c.gridheight=0; 
        c.anchor=GridBagConstraints.SOUTHWEST; c.fill=GridBagConstraints.NONE; 
        c.weightx=1.0; c.weighty=1.0;
        polynom.add(polynomBox); l.addLayoutComponent(polynomBox,c);
        // Erstelle die Buttons für das Hinzufügen und Entfernen von Polynom-Termen
        btAdd=new JButton("+"); btRem=new JButton("-"); 
        btAdd.setActionCommand("ADD"); btRem.setActionCommand("REM"); 
        btAdd.addActionListener(this); btRem.addActionListener(this);
        // Box für die Buttons zum Hinzufügen bzw. Entfernen von Termen
        Box controlBar=Box.createHorizontalBox();
        controlBar.add(btAdd); controlBar.add(Box.createHorizontalStrut(5));
        controlBar.add(btRem); controlBar.add(Box.createHorizontalGlue());
        /* Das Panel "polynom" ist in eine ScrollPane (horizontaler Rollbalken) eingebettet.
         */
        // Layout-Manager für das Panel PolyomField
        l=new GridBagLayout(); c=new GridBagConstraints(); setLayout(l);
        /* Setze voran den Rollbalken mit dem Fenster für die Anzeige von f(x) = ... ;
         * es wird eine vertikale Box erzeugt, in die ScrollPane mit Polynom, controlBar
         * für Buttons zum Hinzufügen und Entfernen von Termen und die Formel für das 
         * Polynom aufgenommen werden.
         */
        Box panel=Box.createVerticalBox(); JScrollPane sp=new JScrollPane(polynom);
        /* Der horizontale Rollbalken der ScrollPane wird beständig angezeigt; dadurch 
         * wird bei der Berechnung der PreferredWidth und der PreferedHeight der ScrollPane 
         * der horizontale Rollbalken immer berücksichtigt (siehe anschließender Codeblock).
         */
        sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        // Der vertikale Rollbalken wird niemals angezeigt:
        sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        /* Validiere die ScrollPane; das ist wichtig für
         * /sp.getHorizontalScrollBar.getPreferredSize().height/.
         */
        sp.validate();
        /* Berechne die Breite PreferedWidth und die Höhe PreferedHeight der ScrollPane
         * sp aus der bevorzugten Größe von polynom zuzüglich der Höhe des horizontalen
         * Rollbalkens.
         */
        Dimension d=polynom.getPreferredSize();
        // The height is taken once, here, from the first term and the scroll bar; later terms
        // change only the width, which the horizontal scroll bar absorbs.
        d=new Dimension(d.width, 
                d.height+sp.getHorizontalScrollBar().getPreferredSize().height);
        // Setze die PreferredWidth und die PreferredHeight der ScrollPane sp auf d
        sp.setPreferredSize(d);
        sp.setMinimumSize(d);
        // Fenster für die Ausgabe von f(x) = ...
        JScrollPane sp2=new JScrollPane(display);
        // The formula display reuses the same size d, so both scroll panes line up in width and
        // height.
        sp2.setPreferredSize(d); sp2.setMinimumSize(d);
        panel.add(sp); panel.add(Box.createVerticalStrut(5)); 
        panel.add(controlBar); panel.add(Box.createVerticalStrut(5)); 
        panel.add(sp2);
        /* Das Panel "panel" wird nun in das übergeordnete Panel, also in PolynomField, 
         * eingebettet.
         */
        c.gridx=0; c.gridy=0; c.gridwidth=0; c.gridheight=0;
        // Anchored top left and filled only horizontally, so extra vertical space stays empty
        // below panel.
        c.anchor=GridBagConstraints.NORTHWEST; 
        c.fill=GridBagConstraints.HORIZONTAL; c.weightx=1.0; c.weighty=1.0; 
        c.insets=new Insets(10,10,10,10);
        add(panel); l.addLayoutComponent(panel,c);
        // Renders the initial formula so the display is not blank before the first edit.
        contentChanged(new ContentChangedEvent(this));
	}
	@Override
	public void actionPerformed(ActionEvent e) {
        // A new term is appended at the end, so terms keep the order in which they were added.
        if(e.getActionCommand().equals("ADD")) {
            PowerField pf=new PowerField(); pf.addContendChangedListener(this);
            polynomBox.add(pf); group.add(pf);
            revalidate();
            contentChanged(new ContentChangedEvent(this));
        } else if(e.getActionCommand().equals("REM")) {
            // Nothing happens when no field is selected; btRem is normally disabled then anyway.
            PowerField pf=group.getSelctedField();
            if(pf!=null) {
                // The listener is detached before removal so a removed field cannot trigger
                // display updates later.
                pf.removeContentChangedListener(this);
                polynomBox.remove(pf); revalidate(); group.remove(pf);
                contentChanged(new ContentChangedEvent(this));
            }
        }
	}
	public void setEditable(boolean b) {
        btAdd.setEnabled(b); btRem.setEnabled(b);
        // Starts at 1 to skip the label; the cast assumes every other child is a PowerField.
        for(int i=1; i<polynomBox.getComponentCount(); ++i)
            ((PowerField)polynomBox.getComponent(i)).setEnabled(b);
	}
	// Lösche alle Kompenenten bis auf das Label lEqLeftSide
	public void reset() { reset(true); }
	/**
	 * With b false the box is left with no term at all, which setPolynom relies on before adding
	 * its own fields.
	 */
	void reset(boolean b) {
        // Always removes child 1 so the label at index 0 survives and the indices stay valid while
        // removing.
        while(1<polynomBox.getComponentCount()) {
            PowerField pf=(PowerField)polynomBox.getComponent(1);
            pf.removeContentChangedListener(this);
            polynomBox.remove(pf); group.remove(pf);
        }
        if(b) {
            PowerField pf=new PowerField(); pf.addContendChangedListener(this);
            polynomBox.add(pf); group.add(pf);
        }
        revalidate();
        contentChanged(new ContentChangedEvent(this));
	}
	/* Der Button zum Entfernen ist nur aktiv, solange ein PowerField
	 * (Komponente der powerFieldGroup) selektiert ist
	 */
	@Override
	public void selectionChanged(SelectionChangedEvent evt) { 
        // Enables the remove button only while some field of the group is selected.
        btRem.setEnabled(evt.isSelected()); 
	}
	/**
	 * Setzt den Funktionsnamen der Polynoms
	 * @param s der Funktionsname (z.B. "f")
	 */
	public void setFunctionName(String s) {
	    // The label text is rebuilt from fName, so the name appears as given, e.g. " g(x) = ".
	    fName=s; lEqLeftSide.setText(" "+fName+"(x) = "); 
	}
    /* Methode wird immer dann aufgerufen, wenn ein Konstantenfeld des Terms
     * geändert oder ein neues Feld hinzugefügt oder gelöscht wird
     * @see com.evnovel.mex.guielements.polynomfield.ContentChangedListener#contentChanged(com.evnovel.mex.guielements.polynomfield.ContentChangedEvent)
     */
    @Override
	public void contentChanged(ContentChangedEvent evt) {
        // Every edit, addition or removal rebuilds the whole formula string rather than patching
        // it.
        display.setFormula(getPolynomFormula());
	}
	/**
	 * Liefert das gerenderte Polynom
	 * @param ts die Einstellungen für die Übertragung
	 * @return das Polynom
	 */
	public Formula getPolynomFormula(TransferSettings ts) {
        return display.getRenderedFormula(getPolynomFormula(),ts);
	}
    // Liefert das Polynom in OOMath-Syntax
    public String getPolynomFormula() {
        // Example: terms 3x^2 and -1 give roughly "f(x) ~=~ 3x^2 -1", since " +" is inserted only
        // for positive factors after the first term.
        String term=fName+"(x) ~=~ ";
        // The count includes the label, so 1 means no terms; an empty polynomial is written as
        // "{}".
        if(0<polynomBox.getComponentCount()-1) {
            for(int i=0; i<polynomBox.getComponentCount()-1; ++i) { 
                PowerField pf=(PowerField)polynomBox.getComponent(i+1);
                // Erweitere nachstehend u.U. term um das Blank für das Plus 
                if(i>0 && 0.<pf.getFactor().doubleValue()) term+=" +";
                term+=" "+pf.toOOString();
            }
        } else term+="{}";
        return term;
    }
	/**
	 * Test, ob Eingaben im Polynom zur Koeffizientenliste paßt
	 * @param fs Koeffizientenliste
	 * @return true, wenn Eingaben mit Koeffizientenliste übereinstimmt
	 */
	public boolean checkInput(Hashtable fs) {
	    // Returns false for a polynomial without terms, even if fs is empty as well.
	    if(0<polynomBox.getComponentCount()-1) {
            // Erzeuge Koeffizientenliste für Eingaben im Polynom
            Hashtable cfs=new Hashtable();
            for(int i=0; i<polynomBox.getComponentCount()-1; ++i) {
                PowerField pf=(PowerField)polynomBox.getComponent(i+1);
                // Terms with equal exponents are merged by adding their factors, starting
                // from 0; e.g. 2x^1 and 3x^1 give the coefficient 5 for exponent 1.
                TFraction exp=pf.getExponent();
                TFraction f=(TFraction)cfs.get(exp);
                if(f==null) f=new TFraction(0l);
                f=f.arithmetic('+',pf.getFactor());
                cfs.put(exp,f);
            }
            // Die Anzahl der Terme muß übereinstimmen
            if(fs.size()!=cfs.size()) return false;
            Enumeration exps=fs.keys();
            while(exps.hasMoreElements()) {
                TFraction exp=(TFraction)exps.nextElement();
                TFraction tf=(TFraction)fs.get(exp);
                TFraction ctf=(TFraction)cfs.get(exp);
                if(ctf==null) return false;
                // Coefficients are compared as doubles, so equal values in different fraction
                // forms still match.
                if(tf.doubleValue()!=ctf.doubleValue()) return false;
            }
            return true;
	    } else return false;
	}
	/**
	 * Setzt das Polynom auf den Wert von p
	 * @param p die Polynom
	 */
	public void setPolynom(Hashtable p) {
	    // Entries whose key or value is not a TFraction are skipped silently.
	    Enumeration keys=p.keys();
	    Vector vexp=new Vector();
	    while(keys.hasMoreElements()) {
	        Object e=keys.nextElement();
	        Object f=p.get(e);
	        if(e instanceof TFraction && f instanceof TFraction) vexp.add(e);
	    }
	    TFraction[] ts=new TFraction[vexp.size()];
	    for(int i=0; i<ts.length; ++i) ts[i]=(TFraction)vexp.elementAt(i);
	    // Sorted ascending and then added from the end, so the fields appear with the highest
	    // exponent first.
	    Arrays.sort(ts);
	    reset(false);
	    for(int i=ts.length-1; 0<=i; --i) {
	        PowerField pf=new PowerField(); 
	        pf.addContendChangedListener(this);
	        pf.setValue(new PowerTerm((TFraction)p.get(ts[i]),ts[i]));
	        polynomBox.add(pf); group.add(pf);
	    }
        revalidate();
        contentChanged(new ContentChangedEvent(this));
	}
}
