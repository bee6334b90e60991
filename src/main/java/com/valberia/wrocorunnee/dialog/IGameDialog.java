package com.valberia.wrocorunnee.dialog;

import android.view.KeyEvent;

/**
 * A dialog is expected to be created, then attached and detached as many times as needed, then
 * released.
 */
public interface IGameDialog {
	// ===========================================================
	// Methods
	// ===========================================================
	/**
	 * create dialog
	 */
	void create();

	/**
	 * release dialog
	 */
	void release();

	/**
	 * attach dialog
	 */
	void attach();

	/**
	 * detach dialog
	 */
	void detach();

	/**
	 * whether the dialog is attached
	 */
	boolean isAttached();

	/**
	 * on key press event handler
	 */
	boolean onKeyDown(int keyCode, KeyEvent event);
}
