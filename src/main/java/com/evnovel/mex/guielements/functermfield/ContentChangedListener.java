/*
 * Callback that term fields use to report changed content.
 */
package com.evnovel.mex.guielements.functermfield;

public interface ContentChangedListener {
    public void contentChanged(ContentChangedEvent evt);
}
