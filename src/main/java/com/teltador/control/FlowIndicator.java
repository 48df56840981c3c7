package com.teltador.control;

/**
 * Interface for an indicator to page flow count.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    /**
     * Set the ViewFlow.
     */
    void setViewFlow(ViewFlow view);

    /**
     * Signal scrolling by the ViewFlow.
     */
    void onScrolled(int h, int v, int oldh, int oldv);
}
