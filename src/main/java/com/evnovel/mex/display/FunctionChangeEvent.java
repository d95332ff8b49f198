package com.evnovel.mex.display;

/**
 * Sent to FunctionChangeListener objects when a function changes so displays can repaint.
 */
public class FunctionChangeEvent {
    Object source;

    /**
     * Constructs a prototypical Event.
     * 
     * @param source The object on which the Event initially occurred.
     */
    public FunctionChangeEvent(Object source) {
        this.source = source;
    }

    /**
     * Gets the object on which the Event initially occurred.
     * 
     * @return The object on which the Event initially occurred.
     */
    public Object getSource() {
        return source;
    }

}
