/*
 * Abstract base for a selectable term field in a formula editor: a panel that shows a visible
 * border while selected and an invisible one otherwise. A mouse click on an enabled field selects
 * it. Each field keeps two listener lists. setSelected notifies selection listeners only when the
 * state really flips. Subclasses call notifyContentChange when their content changes. Subclasses
 * supply the OOMath text through toOOString and the term object through getTerm.
 */
package com.evnovel.mex.guielements.functermfield;

import com.evnovel.mex.guielements.functermfield.terms.BaseTerm;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

public abstract class BaseField extends JPanel implements MouseListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Height of the vertical strut that subclasses put above their input rows.
	 */
	protected static final int UPPER_STRUT=10;
    Vector selChgListener=new Vector();
    Vector cntChgListener=new Vector();
    boolean isSelected;
    /**
     * Both borders have the same insets (5 empty, a 1-pixel line, 5 empty), so switching them
     * never changes the field's size. The unselected line is drawn in the background colour read
     * at construction time, so it cannot be seen.
     */
    Border
        bdSelected=BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(5,5,5,5),BorderFactory.createLineBorder(Color.BLACK)),
                BorderFactory.createEmptyBorder(5,5,5,5)),
        bdUnselected=BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(5,5,5,5),BorderFactory.createLineBorder(this.getBackground())),
                BorderFactory.createEmptyBorder(5,5,5,5));
    public BaseField() {
        super();
        isSelected=false; setBorder(bdUnselected); addMouseListener(this);
    }
    public boolean isSelected() { return isSelected; }
    public synchronized void setSelected(boolean isSelected) { 
        // A call with the current state returns at once, so clicking a field that is already
        // selected sends no event.
        if(this.isSelected!=isSelected) {
            this.isSelected=isSelected; 
            if(isSelected) setBorder(bdSelected);
            else setBorder(bdUnselected);
            repaint();
            SelectionChangedEvent evt=new SelectionChangedEvent(this,isSelected);
            // Listeners run synchronously, in the order they were added, while this field's lock
            // is held.
            for(int i=0; i<selChgListener.size(); ++i)
                ((SelectionChangedListener)selChgListener.elementAt(i)).selectionChanged(evt);
        } 
    }
    public synchronized void addSelectionChangedListener(SelectionChangedListener l) {
        // null is ignored; a listener added twice is called twice, and remove drops only one
        // occurrence.
        if(l!=null) selChgListener.add(l);
    }
    public synchronized void removeSelectionChangedListener(SelectionChangedListener l) {
        if(l!=null) selChgListener.remove(l);
    }
    public synchronized void addContendChangedListener(ContentChangedListener l) {
        if(l!=null) cntChgListener.add(l);
    }
    public synchronized void removeContentChangedListener(ContentChangedListener l) {
        if(l!=null) cntChgListener.remove(l);
    }
    public synchronized void notifyContentChange() {
        ContentChangedEvent evt=new ContentChangedEvent(this);
        for(int i=0; i<cntChgListener.size(); ++i)
            ((ContentChangedListener)cntChgListener.elementAt(i)).contentChanged(evt);
    }
    // Darstellung eines Terms in OOMath-Syntax
    public abstract String toOOString();
    /** 
     * liefert den Term des Feldes
     */
    public abstract BaseTerm getTerm();
	public void mouseClicked(MouseEvent e) {
        // Clicks can only select; deselecting has to come from a setSelected(false) call. A
        // disabled field ignores clicks.
        if(isEnabled()) setSelected(true);
	}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
}
