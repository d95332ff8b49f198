/*
 * Contract DisplayF relies on for anything it plots: evaluation, an id that keys its maps,
 * draggable points, an optional label, change listeners and the owning display.
 */
package com.evnovel.mex.display;

public interface Function {
	public Long getId();
	
	/**
	 * DisplayF treats a NaN or infinite result as undefined and leaves a gap.
	 */
	public double calc(double x);
	
	public boolean isDraggable();
	public DraggeblePoint[] draggablePoints();
    /**
     * DisplayF passes a new point carrying the name of the dragged one.
     */
    public void setDraggeblePoint(DraggeblePoint p);
    
    public Label getLabel();
    
    public void addFunctionChangeListener(FunctionChangeListener l);
    public void removeFunctionChangeListener(FunctionChangeListener l);
    
    public void setOwner(DisplayF d);
}
