/*
 * Hooks that a popup's content view gets when NewExpandTabView opens or closes it.
 */
package com.dalrevex.pay.widget;

public interface ViewBaseAction {
	public void show();

	public void hide();
}
