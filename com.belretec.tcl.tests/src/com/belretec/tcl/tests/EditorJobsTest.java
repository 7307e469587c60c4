/*
 * Drives the kernel configuration editor through the user's main jobs on imported sample projects:
 * opening, the Overview counts and sizes, the Components tree columns and filter, editing a
 * parameter in its cell, quick and wizard include or exclude, error marking and find. Each test
 * opens an editor through EditorPagesTest.open, which calls WRVxWorksKCEditAction.openEditor. The
 * helpers look up model items by name, select them in the Components viewer and build the context
 * menu for that selection. Menu actions are found by their label and run directly, and settle then
 * drains the SWT event queue so that queued UI updates land before the assertions. All editors are
 * closed without saving after each test, so every test starts from a freshly imported copy.
 */
package com.belretec.tcl.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.belretec.tcl.core.model.components.ComponentModel;
import com.belretec.tcl.ui.editor.ComponentsPage;
import com.belretec.tcl.ui.editor.KernelConfigurationComponentManagement;
import com.belretec.tcl.ui.editor.KernelEditorContextualMenu;
import com.belretec.tcl.ui.editor.WRVxWorksKCE;

/** Editor jobs 1-6 and 11 through the opener, the pages and the context menu. */
public class EditorJobsTest {

	/**
	 * Called once for the class, before any test, so every test here reads its configuration
	 * through the same TclFixture server setup.
	 */
	@BeforeAll
	public static void server() throws Exception {
		TclFixture.useServer();
	}

	/**
	 * Passing false closes editors without a save prompt, so dirty state from one test never
	 * reaches the next.
	 */
	@AfterEach
	public void closeEditors() {
		EditorOpenerTest.page().closeAllEditors(false);
	}

	/**
	 * Imports the named sample as a new project and opens the kernel editor on it; the result is
	 * null if openEditor found no configuration file and showed its error dialog.
	 */
	static WRVxWorksKCE open(String name) throws Exception {
		return EditorPagesTest.open(TclFixture.importSample(name));
	}

	/**
	 * Uses the map of all items, so folder names such as FOLDER_NETWORK resolve as well as
	 * component names.
	 */
	static ComponentModel item(WRVxWorksKCE editor, String name) {
		return (ComponentModel) editor.getKernelConfiguration().getAllItemsMap().get(name);
	}

	/**
	 * Delegates to KernelConfigurationTest.parameter on the editor's own configuration, so changes
	 * made through the editor show on the returned object.
	 */
	static ComponentModel parameter(WRVxWorksKCE editor, String component, String name) {
		return KernelConfigurationTest.parameter(editor.getKernelConfiguration(), component, name);
	}

	/** The context menu of the Components page for the selected items. */
	static KernelEditorContextualMenu menu(WRVxWorksKCE editor, Object... items) {
		// Strings are resolved to model items by name and any other object passes through, so
		// callers can mix names with ComponentModel values such as a parameter.
		items = Arrays.stream(items).map(n -> n instanceof String ? item(editor, (String) n) : n).toArray();
		// The viewer and the menu get the same items, so both agree on what the menu acts on.
		editor.getComponentsPage().getViewer().setSelection(new StructuredSelection(items));
		KernelEditorContextualMenu menu = new KernelEditorContextualMenu(editor, true, true);
		menu.setSelection(new StructuredSelection(items));
		return menu;
	}

	/**
	 * Searches depth first: an action whose text equals the label exactly is returned at once,
	 * otherwise each submenu is searched in order; null means no entry has that text.
	 */
	static IAction entry(IMenuManager manager, String text) {
		for (IContributionItem item : manager.getItems()) {
			// The whole text is compared, so a label carrying a mnemonic or accelerator would not
			// match here, unlike EditorPagesTest.menu, which strips both.
			if (item instanceof ActionContributionItem && ((ActionContributionItem) item).getAction().getText().equals(text)) {
				return ((ActionContributionItem) item).getAction();
			}
			IAction found = item instanceof IMenuManager ? entry((IMenuManager) item, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Fills a fresh MenuManager by calling menuAboutToShow directly, so the entries exist without
	 * any SWT menu being shown.
	 */
	static IAction entry(KernelEditorContextualMenu menu, String text) {
		MenuManager manager = new MenuManager();
		menu.menuAboutToShow(manager);
		return entry(manager, text);
	}

	/**
	 * Dispatches pending UI events until readAndDispatch reports none left, without sleeping; it
	 * must run on the display thread, since Display.getCurrent() is null on any other.
	 */
	static void settle() {
		while (Display.getCurrent().readAndDispatch()) {
		}
	}

	@Test
	public void openerBuildsPagesAndOpensOnComponents() throws Exception {
		WRVxWorksKCE editor = open("job1");
		// Sample job1 must give an Overview page and a Bundles page but no Features page.
		assertTrue(editor.findPage("overview") != null && editor.getBundlePage() != null && editor.getFeaturesPage() == null);
		// The editor must come up on the Components page, not the first page added.
		assertTrue(editor.getActivePageInstance() == editor.getComponentsPage());
	}

	@Test
	public void overviewShowsBaseCountsAndSizes() throws Exception {
		IProject project = TclFixture.importSample("job2");
		// Without INCLUDE_NET_STACK the data size has four digits; the include below gives it five.
		Path wpj = project.getFile("sampleVIP.wpj").getLocation().toFile().toPath();
		// Removing " INCLUDE_NET_STACK" with its leading space drops that one entry from the
		// project file; the numbers expected below belong to this reduced configuration.
		Files.writeString(wpj, Files.readString(wpj).replace(" INCLUDE_NET_STACK", ""));
		// The refresh makes the workspace see the edited file before the editor reads it.
		project.refreshLocal(IResource.DEPTH_INFINITE, null);
		WRVxWorksKCE editor = EditorPagesTest.open(project);
		editor.setActivePage("overview");
		List<String> texts = new ArrayList<String>();
		// Collects the text of every Label under the Overview page's control.
		TclFixture.controls(editor.getActivePageInstance().getPartControl(), Label.class, new ArrayList<>()).forEach(l -> texts.add(l.getText()));
		// containsAll ignores order and extra labels, so only the presence of each count and size
		// is checked.
		assertTrue(texts.containsAll(List.of("PROFILE_DEVELOPMENT", "BSP", "gnu", "1 of 2 available", "8 of 14 available",
				"121500", "7748", "20028", "149276")), texts.toString());
		// Sizes changed while the Components page shows are laid out whole when the Overview comes back.
		editor.setActivePage(editor.getComponentsPage().getId());
		// Quick-including FOLDER_NETWORK changes the sizes while the Overview is hidden.
		entry(menu(editor, "FOLDER_NETWORK"), "Include (Quick)").run();
		settle();
		editor.setActivePage("overview");
		settle();
		for (Label label : TclFixture.controls(editor.getActivePageInstance().getPartControl(), Label.class, new ArrayList<>())) {
			// Each label whose text is all digits must be at least as wide as its preferred width,
			// so the changed number is not clipped; other labels pass unchecked.
			assertTrue(!label.getText().matches("\\d+") || label.getSize().x >= label.computeSize(SWT.DEFAULT, SWT.DEFAULT).x, label.getText());
		}
		// Confirms that the folder's quick include really selected INCLUDE_NET_STACK, the change
		// that made the sizes grow.
		assertTrue(item(editor, "INCLUDE_NET_STACK").isSelected());
	}

	@Test
	public void componentsTreeShowsColumnsAndHidesUnavailable() throws Exception {
		WRVxWorksKCE editor = open("job3");
		ComponentsPage page = editor.getComponentsPage();
		// The label provider is read as a table provider; columns 0 to 3 give description, name,
		// type and value.
		ITableLabelProvider labels = (ITableLabelProvider) page.getViewer().getLabelProvider();
		ComponentModel rate = parameter(editor, "INCLUDE_CONSOLE_TTY", "CONSOLE_BAUD_RATE");
		assertEquals(List.of("Console baud rate", "CONSOLE_BAUD_RATE", "uint", "115200"),
				List.of(labels.getColumnText(rate, 0), labels.getColumnText(rate, 1), labels.getColumnText(rate, 2), labels.getColumnText(rate, 3)));
		ITreeContentProvider tree = (ITreeContentProvider) page.getViewer().getContentProvider();
		ComponentModel network = item(editor, "FOLDER_NETWORK");
		assertTrue(Arrays.asList(tree.getChildren(network)).contains(item(editor, "INCLUDE_WIFI")));
		// Only the checked state of the action is set, and the children the content provider
		// returns change at once, with no refresh call in between.
		entry(menu(editor, "INCLUDE_IPTCP"), "Hide Unavailable").setChecked(true);
		assertFalse(Arrays.asList(tree.getChildren(network)).contains(item(editor, "INCLUDE_WIFI")));
		entry(menu(editor, "INCLUDE_IPTCP"), "Hide Unavailable").setChecked(false);
		page.getViewer().expandAll();
		// With the filter off again, expandAll must reach SELECT_CONSOLE.
		assertTrue(page.getViewer().getExpandedState(item(editor, "SELECT_CONSOLE")));
	}

	@Test
	public void parameterEditedInCellAndResetToDefault() throws Exception {
		WRVxWorksKCE editor = open("job5");
		ComponentModel priority = parameter(editor, "INCLUDE_NET_STACK", "NET_TASK_PRIORITY");
		TreeViewer viewer = editor.getComponentsPage().getViewer();
		// Editing column 3, the value column, creates the cell editor's control: a composite whose
		// first child is a text and whose first button opens a dialog.
		viewer.editElement(priority, 3);
		Composite cell = (Composite) viewer.getCellEditors()[3].getControl();
		// After a quick click on "...", the text's loss of focus is handled inside the dialog's event loop.
		Display.getCurrent().timerExec(50, () -> Arrays.stream(Display.getCurrent().getShells())
				.filter(s -> s.isVisible() && s.getData() instanceof Dialog).forEach(s -> {
			// Sends the text's focus loss while the dialog is open; the value entered in the
			// dialog must still be applied.
			cell.getChildren()[0].notifyListeners(SWT.FocusOut, new Event());
			settle();
			// Types 70 into the dialog's first text field, then answers OK.
			TclFixture.controls(s, Text.class, new ArrayList<>()).get(0).setText("70");
			TclFixture.answer("OK");
		}));
		// Pressing the button opens the dialog; the 50 ms timer queued above fires inside the
		// dialog's event loop, which is why it is set up first.
		TclFixture.controls(cell, Button.class, new ArrayList<>()).get(0).notifyListeners(SWT.Selection, new Event());
		settle();
		// The value is read from the parent component's property, so the edit must reach the
		// model, not only the cell.
		assertEquals("70", priority.getParent().getPropertyValue("NET_TASK_PRIORITY"));
		assertTrue(editor.isDirty());
		entry(menu(editor, priority), "Reset Parameter to Default").run();
		settle();
		// Reset Parameter to Default brings NET_TASK_PRIORITY back to 50 in this sample.
		assertEquals("50", priority.getParent().getPropertyValue("NET_TASK_PRIORITY"));
	}

	@Test
	public void quickIncludeAndExcludeOfSeveralComponents() throws Exception {
		WRVxWorksKCE editor = open("job6");
		// action takes an action id, so no menu label is involved; both selected components must
		// become included.
		menu(editor, "INCLUDE_IPTCP", "INCLUDE_TELNET_SERVER").action(KernelEditorContextualMenu.QUICK_DEFAULT_INCLUDE_ACTION_ID);
		settle();
		assertTrue(item(editor, "INCLUDE_IPTCP").isSelected() && item(editor, "INCLUDE_TELNET_SERVER").isSelected());
		// Quick exclude of INCLUDE_IPTCP alone must take INCLUDE_TELNET_SERVER out with it, while
		// INCLUDE_SHELL stays in.
		menu(editor, "INCLUDE_IPTCP").action(KernelEditorContextualMenu.QUICK_DEFAULT_EXCLUDE_ACTION_ID);
		settle();
		assertFalse(item(editor, "INCLUDE_IPTCP").isSelected() || item(editor, "INCLUDE_TELNET_SERVER").isSelected());
		assertTrue(item(editor, "INCLUDE_SHELL").isSelected());
		// A folder's quick include takes its default components.
		IAction quick = entry(menu(editor, "FOLDER_NETWORK"), "Include (Quick)");
		assertTrue(quick.isEnabled());
		quick.run();
		settle();
		// The folder's include brings back INCLUDE_IPTCP but leaves INCLUDE_TELNET_SERVER out.
		assertTrue(item(editor, "INCLUDE_IPTCP").isSelected() && !item(editor, "INCLUDE_TELNET_SERVER").isSelected());
	}

	@Test
	public void wizardExcludesWithForceAfterShowingDependenciesAndSizes() throws Exception {
		WRVxWorksKCE editor = open("job6wizard");
		// The wizard's two pages are answered in order, Next > then Finish; the returned builder
		// collects the text shown, so the review page can be checked.
		StringBuilder texts = TclFixture.answer("Next >", "Finish");
		menu(editor, "INCLUDE_SHELL").action(KernelEditorContextualMenu.EXCLUDE_ACTION_ID);
		settle();
		assertTrue(texts.toString().contains("Review the components to exclude"), texts.toString());
		// Excluding INCLUDE_SHELL through the wizard also removes INCLUDE_SHELL_BANNER yet keeps
		// INCLUDE_NET_STACK.
		assertFalse(item(editor, "INCLUDE_SHELL").isSelected() || item(editor, "INCLUDE_SHELL_BANNER").isSelected());
		assertTrue(item(editor, "INCLUDE_NET_STACK").isSelected());
		// The sizes of an include count a dependency whose name is part of the requested name.
		List<Integer> sizes = new ArrayList<>();
		// Asks for the include dependencies of INCLUDE_SHELL_BANNER and lets the method fill
		// sizes; its first entry must reach at least 38000 + 1200 = 39200.
		KernelConfigurationComponentManagement.getDependencies(KernelConfigurationComponentManagement.INCLUDE_COMPONENT,
				List.of(item(editor, "INCLUDE_SHELL_BANNER")), sizes, false);
		assertTrue(sizes.get(0) >= 38000 + 1200, sizes.toString());
	}

	@Test
	public void malformedParameterPutsComponentInError() throws Exception {
		WRVxWorksKCE editor = open("job11");
		// The OK answer is set up before the bad value goes in, so the dialog that follows is
		// dismissed.
		TclFixture.answer("OK");
		// Calls the cell modifier directly with property Value and text 12x, bypassing the cell
		// editor, so the model's check of the value is what gets tested.
		editor.getComponentsPage().getViewer().getCellModifier().modify(parameter(editor, "INCLUDE_NET_STACK", "NET_TASK_PRIORITY"), "Value", "12x");
		settle();
		ComponentModel stack = item(editor, "INCLUDE_NET_STACK");
		// The error lands on the component that owns the parameter.
		assertTrue(stack.isOnError());
		assertTrue(stack.getErrorMessage().contains("'12x' is not a valid int"), stack.getErrorMessage());
		// The errored component's menu offers Show Error.
		assertTrue(entry(menu(editor, "INCLUDE_NET_STACK"), "Show Error") != null);
		// The error must not spread to INCLUDE_IPTCP.
		assertFalse(item(editor, "INCLUDE_IPTCP").isOnError());
	}

	@Test
	public void findWithEmptyPatternRevealsFirstMatch() throws Exception {
		WRVxWorksKCE editor = open("job4");
		ComponentsPage page = editor.getComponentsPage();
		// Nothing is selected at first, so the search has no current item to start from.
		assertNull(page.getSelection());
		// Find is pressed once the dialog has selected its first match and enabled it.
		TclFixture.answer("Find");
		// findObject returns once the queued Find answer has closed the dialog; the first match of
		// the empty pattern becomes the selection.
		page.findObject();
		assertEquals("CONSOLE_BAUD_RATE", page.getSelection().getName());
		// The dialog's help context stays on its own shell, not on the workbench window's.
		assertNotEquals("com.belretec.tcl.ui.find_dialog", editor.getSite().getShell().getData("org.eclipse.ui.help"));
	}
}
