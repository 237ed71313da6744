/*
 * Callback that receives an int identifying the view that changed.
 */
package com.bratenor.scope.p2pcam;

public interface OnViewChangeListener {

	public void OnViewChange(int view);

	
}
