package com.ralreza.prototype.ui.view;

/**
 * Base of the screens' callback interfaces.
 */
public interface BaseView {
}
