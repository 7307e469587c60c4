/*
 * Keeps a drop-down menu and a toolbar drop-down filled with the entries of a kernel configuration
 * editor's context menu. Both menu managers are created lazily by their getters, and only those
 * already created are rebuilt. An update first disables both. For a WRVxWorksKCE part with an
 * active page, it registers this action with the editor, clears each manager, refills it from the
 * editor's context menu and re-enables it when any action entry is enabled.
 */
package com.belretec.tcl.ui.editor;

import com.belretec.tcl.ui.TCLUIPlugin;
import com.belretec.tcl.ui.UIImageRegistry;
import com.belretec.tcl.ui.nls.Messages;
import com.belretec.ui.util.WRCommonMenuManager;

import java.util.Arrays;
import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Action in charge of displaying the submenu of availables actions in a 
 * Kernel Configuration Editor
 * 
 */
public class WRVxWorksKCESubmenuAction extends Action {
	private IWorkbenchWindow fWindow;
	/**
	 * Stays null until getMenuManager is called, and while null it is skipped by every update.
	 */
	private WRCommonMenuManager fMenuManager;
	private WRCommonMenuManager fToolbarMenuManager;

	/**
	 * Class constructor
	 */
	public WRVxWorksKCESubmenuAction() {
		setText(Messages.WRVxWorksKCESubmenuAction_0);
		setToolTipText(Messages.WRVxWorksKCESubmenuAction_1);
		setImageDescriptor(TCLUIPlugin.getDefault().getImageDescriptor(
				UIImageRegistry.ICON_KernelConfiguration));
		setId("com.belretec.tcl.ui.editor.WRVxWorlsKCESubmenuAction"); //$NON-NLS-1$
	}

	/**
	 * Built on first call with the action's own image; later calls return the same instance.
	 */
	public IMenuManager getMenuManager() {
		if (fMenuManager == null) {
			fMenuManager = new WRCommonMenuManager(Messages.WRVxWorksKCESubmenuAction_2,
					"com.belretec.tcl.ui.editor.WRVxWorlsKCESubmenuAction", //$NON-NLS-1$
					getImageDescriptor());
		}

		return fMenuManager;
	}

	public IMenuManager getToolbarMenuManager() {
		if (fToolbarMenuManager == null) {
			fToolbarMenuManager = new WRCommonMenuManager(Messages.WRVxWorksKCESubmenuAction_4,
					"com.belretec.tcl.ui.editor.WRVxWorlsKCESubmenuAction", //$NON-NLS-1$
					getImageDescriptor());
			// Only the toolbar variant gets a tooltip.
			fToolbarMenuManager.setTooltipText(Messages.WRVxWorksKCESubmenuAction_6);
		}

		return fToolbarMenuManager;
	}

	/**
	 * Does nothing.
	 */
	public void dispose() {
	}

	/**
	 * Returns the active {@link IWorkbenchWindow}, looked up on first use and
	 * cached afterwards.
	 */
	protected final IWorkbenchWindow getWorkbenchWindow() {
		if (fWindow == null) {
			fWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		}
		return fWindow;
	}

	/**
	 * Does nothing; the actions are run from the submenu entries.
	 */
	public void run(IAction action) {
	}

	public void update(IEditorPart part) {
		internalUpdate(part);
	}

	private void internalUpdate(IEditorPart part) {

		// Disabling first leaves both managers greyed out when the part is not this editor or has
		// no active page, since those paths return or fall through without re-enabling.
		if (fMenuManager != null) {
			fMenuManager.setEnabled(false);
			fMenuManager.update();
		}

		if (fToolbarMenuManager != null) {
			fToolbarMenuManager.setEnabled(false);
			fToolbarMenuManager.update();
		}

		if (part instanceof WRVxWorksKCE) {
			WRVxWorksKCE activeEditor = (WRVxWorksKCE) part;

			// On this early return, entries from an earlier build stay in place but disabled.
			if (activeEditor.getActivePageInstance() == null) {
				return;
			}
			activeEditor.registerMenuAction(this);
			final KernelEditorContextualMenu ctxMenu = activeEditor
					.getContextMenu();

			if (fMenuManager != null) {
				// Clearing before rebuilding stops entries from piling up over repeated updates.
				fMenuManager.removeAll();
				ctxMenu.buildContextualMenu(fMenuManager);
				fMenuManager.setEnabled(isAnyActionEnabled(fMenuManager));
				fMenuManager.update();
			}

			if (fToolbarMenuManager != null) {
				fToolbarMenuManager.removeAll();
				ctxMenu.buildContextualMenu(fToolbarMenuManager);
				fToolbarMenuManager
						.setEnabled(isAnyActionEnabled(fToolbarMenuManager));
				fToolbarMenuManager.update();
			}
		}
	}

	/**
	 * Counts only ActionContributionItem entries, so a menu holding only separators or submenus,
	 * or nothing at all, gives false.
	 */
	private boolean isAnyActionEnabled(IMenuManager menuManager) {
		for (Iterator<?> nextAction = Arrays
				.asList(menuManager.getItems()).iterator(); nextAction
				.hasNext();) {
			final Object nextObject = nextAction.next();
			if (nextObject != null) {
				if (nextObject instanceof ActionContributionItem) {
					final ActionContributionItem ai = (ActionContributionItem) nextObject;
					if (ai.isEnabled()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public void update() {
		IWorkbenchWindow w = getWorkbenchWindow();
		// A null window is not cached, so the lookup is retried on the next call.
		if (w == null) {
			return;
		}

		IWorkbenchPart p = w.getPartService().getActivePart();
		// Views and other non-editor parts leave the menus as they are.
		if (p instanceof IEditorPart) {
			final IEditorPart e = (IEditorPart) p;
			internalUpdate(e);
		}
	}
}
