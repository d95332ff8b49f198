/*
 * AWT event with id 1 carrying only its source, a field whose content changed.
 */
package com.evnovel.mex.guielements.functermfield;

import java.awt.AWTEvent;

public class ContentChangedEvent extends AWTEvent {
	private static final long serialVersionUID = 1L;
	public ContentChangedEvent(Object source) {
        super(source,1);
	}
}
