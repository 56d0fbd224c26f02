/*
 * Single callback for views that redraw their contents on request.
 */
package com.cydetia.view.main.callback;

/**
 * [简要描述]:可刷新的View
 */
public interface IRefreshView {
	public void refreshView();
}
