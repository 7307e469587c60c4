/*
 * Stand-in for the maker's WRCommonMenuManager: a MenuManager with a label, id, image, tooltip
 * and an enabled state, that can be used as a submenu or as a drop-down item of a toolbar (the
 * item shows the image and tooltip and opens the menu).
 */
package com.belretec.ui.util;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class WRCommonMenuManager extends MenuManager {
	private boolean fEnabled = true;
	private String fTooltipText;
	private ToolItem fToolItem;
	private Image fToolImage;
	private Menu fToolMenu;
	private MenuItem fMenuItem;

	public WRCommonMenuManager(String text, String id, ImageDescriptor image) {
		super(text, image, id);
	}

	public void setTooltipText(String tooltipText) {
		fTooltipText = tooltipText;
		if (fToolItem != null && !fToolItem.isDisposed()) {
			fToolItem.setToolTipText(tooltipText);
		}
	}

	public String getTooltipText() {
		return fTooltipText;
	}

	public void setEnabled(boolean enabled) {
		fEnabled = enabled;
	}

	@Override
	public boolean isEnabled() {
		return fEnabled;
	}

	@Override
	public void fill(Menu parent, int index) {
		super.fill(parent, index);
		int at = index >= 0 ? index : parent.getItemCount() - 1;
		if (at >= 0 && at < parent.getItemCount()) {
			fMenuItem = parent.getItem(at);
			fMenuItem.setEnabled(fEnabled);
		}
	}

	@Override
	public void fill(ToolBar parent, int index) {
		fToolItem = index >= 0 ? new ToolItem(parent, SWT.DROP_DOWN, index) : new ToolItem(parent, SWT.DROP_DOWN);
		ImageDescriptor descriptor = getImageDescriptor();
		if (descriptor != null) {
			fToolImage = descriptor.createImage(false);
			fToolItem.setImage(fToolImage);
		} else {
			fToolItem.setText(getMenuText());
		}
		fToolItem.setToolTipText(fTooltipText != null ? fTooltipText : getMenuText());
		fToolItem.setEnabled(fEnabled);
		fToolItem.addListener(SWT.Selection, event -> {
			if (fToolMenu == null || fToolMenu.isDisposed()) {
				fToolMenu = createContextMenu(parent);
			}
			Rectangle bounds = fToolItem.getBounds();
			Point at = parent.toDisplay(bounds.x, bounds.y + bounds.height);
			fToolMenu.setLocation(at);
			fToolMenu.setVisible(true);
		});
		fToolItem.addListener(SWT.Dispose, event -> {
			if (fToolImage != null) {
				fToolImage.dispose();
				fToolImage = null;
			}
			fToolItem = null;
		});
	}

	@Override
	public void update() {
		super.update();
		if (fMenuItem != null && !fMenuItem.isDisposed()) {
			fMenuItem.setEnabled(fEnabled);
		}
		if (fToolItem != null && !fToolItem.isDisposed()) {
			fToolItem.setEnabled(fEnabled);
		}
	}

	@Override
	public void dispose() {
		if (fToolMenu != null && !fToolMenu.isDisposed()) {
			fToolMenu.dispose();
		}
		fToolMenu = null;
		super.dispose();
	}
}
