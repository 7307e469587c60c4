/*
 * Exercises the kernel editor's pages and menus on freshly imported sample copies: save and
 * revert, the Bundles page, Auto Scale, Check Component, navigation history, the Project submenu,
 * saving on opening another editor, the Features page, Show History and context help. Helpers open
 * editors through WRVxWorksKCEditAction.openEditor, change SYS_CLK_RATE while marking the project
 * modified, read the .wpj from disk and drive real SWT context menus by their labels. Dialogs are
 * answered in advance through TclFixture.answer, with the answers listed in the order the dialogs
 * are expected. Every editor is closed unsaved after each test.
 */
package com.belretec.tcl.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.help.IContext;
import org.eclipse.help.IContextProvider;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPart2;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.belretec.pb.core.api.project.WRProjectPropertyManager;
import com.belretec.tcl.core.model.TCLConfigurationManager;
import com.belretec.tcl.core.model.components.ComponentModel;
import com.belretec.tcl.core.model.tcl.TCLCommandManager;
import com.belretec.tcl.core.model.tcl.TCLCommands70;
import com.belretec.tcl.core.model.tcl.TCLProjectManagement;
import com.belretec.tcl.ui.editor.BundlePage;
import com.belretec.tcl.ui.editor.ComponentsPage;
import com.belretec.tcl.ui.editor.OverviewPage;
import com.belretec.tcl.ui.editor.WRVxWorksKCE;
import com.belretec.tcl.ui.editor.WRVxWorksKCEditAction;

/** The editor's pages, menus and listeners on copies of the sample project. */
public class EditorPagesTest {

	@BeforeAll
	public static void server() throws Exception {
		TclFixture.useServer();
	}

	@AfterEach
	public void closeEditors() {
		EditorOpenerTest.page().closeAllEditors(false);
	}

	static WRVxWorksKCE open(IProject project) {
		// Returns null when the project has neither an existing .wcf nor an existing .wpj file,
		// after openEditor has shown an error dialog.
		return WRVxWorksKCEditAction.openEditor(EditorOpenerTest.page(), project);
	}

	static ComponentModel component(WRVxWorksKCE editor, String name) {
		// Reads the components map rather than the map of all items that EditorJobsTest.item uses.
		return (ComponentModel) editor.getKernelConfiguration().getComponentsMap().get(name);
	}

	static void changeParameter(WRVxWorksKCE editor, String value) {
		// SYS_CLK_RATE of INCLUDE_KERNEL is the parameter every test here changes; the sample
		// holds 100 for it.
		KernelConfigurationTest.parameter(editor.getKernelConfiguration(), "INCLUDE_KERNEL", "SYS_CLK_RATE").setValue(value);
		// The manager is told the project's configuration is modified after the value changes; the
		// tests expect the editor to be dirty after this pair of calls.
		TCLConfigurationManager.getInstance().setKernelConfigurationModificationState(editor.getProject(), true);
	}

	static String wpj(IProject project) throws Exception {
		// Reads the file from disk rather than the model, so it shows what a save actually wrote.
		return Files.readString(TCLProjectManagement.getWPJFile(project).getLocation().toFile().toPath());
	}

	/** Chooses an entry of the control's context menu, as a right-click would show it. */
	static void menu(Control control, String entry) {
		Menu menu = control.getMenu();
		// The Show event is sent first so the menu's listeners fill in its items, as a right-click
		// would.
		menu.notifyListeners(SWT.Show, new Event());
		for (MenuItem item : menu.getItems()) {
			// Drops mnemonic ampersands and everything from the first tab on before comparing; for
			// example "&Add Bundle\tCtrl+B" compares as "Add Bundle".
			if (item.getText().replace("&", "").split("\t")[0].equals(entry)) {
				item.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		// Only reached when no item matched, and it fails the test.
		fail("no menu entry " + entry);
	}

	@Test
	public void saveWritesProjectFileKeepsOldCopyAndRevertReloadsIt() throws Exception {
		IProject project = TclFixture.importSample("save");
		WRVxWorksKCE editor = open(project);
		Tree tree = editor.getComponentsPage().getViewer().getTree();
		// Keeps the unfiltered top-level item count for comparing after the save.
		int shown = tree.getItemCount();
		changeParameter(editor, "75");
		assertTrue(editor.isDirty());
		// With 75 pending, Hide Unchanged is turned on before the save, so the save's effect on
		// the filter can be checked.
		EditorJobsTest.entry(EditorJobsTest.menu(editor, "INCLUDE_KERNEL"), "Hide Unchanged").setChecked(true);
		EditorOpenerTest.page().saveEditor(editor, false);
		assertFalse(editor.isDirty());
		// Nothing is changed after the save: Hide Unchanged goes off and the whole tree shows again.
		assertEquals(shown, tree.getItemCount());
		assertTrue(wpj(project).contains("SYS_CLK_RATE 75"));
		IFile file = TCLProjectManagement.getWPJFile(project);
		// Exactly one local history state must exist after the save.
		assertEquals(1, file.getHistory(null).length);
		// That state holds the value 100 from before the save, so the old file was kept.
		assertTrue(new String(file.getHistory(null)[0].getContents().readAllBytes()).contains("SYS_CLK_RATE 100"));

		changeParameter(editor, "80");
		// Revert drops the pending 80 and reloads the saved 75.
		editor.getRevertToSavedAction().run();
		assertFalse(editor.isDirty());
		assertEquals("75", KernelConfigurationTest.parameter(editor.getKernelConfiguration(), "INCLUDE_KERNEL", "SYS_CLK_RATE").getValue());
	}

	@Test
	public void bundlesPageFiltersAddsBundleAndShowsItsComponent() throws Exception {
		IProject project = TclFixture.importSample("bundles");
		WRVxWorksKCE editor = open(project);
		editor.setActivePage(BundlePage.FORM_ID);
		Control body = editor.getBundlePage().getPartControl();
		List<Table> tables = TclFixture.controls(body, Table.class, new ArrayList<>());
		Text filter = TclFixture.controls(body, Text.class, new ArrayList<>()).get(0);
		filter.setText("nothing-like-this");
		// The filter acts on the first table at once: a word that matches nothing empties it.
		assertEquals(0, tables.get(0).getItemCount());
		filter.setText("remote");
		// "remote" leaves exactly one bundle in the sample.
		assertEquals(1, tables.get(0).getItemCount());

		tables.get(0).setSelection(0);
		// SWT's setSelection sends no Selection event, so it is sent by hand for the page's
		// listeners to react.
		tables.get(0).notifyListeners(SWT.Selection, new Event());
		menu(tables.get(0), "Add Bundle");
		// Adding the bundle includes INCLUDE_TELNET_SERVER and dirties the editor.
		assertTrue(component(editor, "INCLUDE_TELNET_SERVER").isSelected());
		assertTrue(editor.isDirty());

		tables.get(1).setSelection(1);
		tables.get(1).notifyListeners(SWT.Selection, new Event());
		// Row 1 of the second table must lead to INCLUDE_TELNET_SERVER, with the Components page
		// activated.
		menu(tables.get(1), "Show in Components Page");
		assertSame(editor.getComponentsPage(), editor.getActivePageInstance());
		assertSame(component(editor, "INCLUDE_TELNET_SERVER"), editor.getComponentsPage().getSelection());
	}

	@Test
	public void autoscaleIncludesMissingAndExcludesUnneededComponents() throws Exception {
		IProject project = TclFixture.importSample("autoscale");
		// Appends an IMPLICIT_COMPONENTS line to the .wpj before the editor opens.
		Files.writeString(TCLProjectManagement.getWPJFile(project).getLocation().toFile().toPath(),
				"IMPLICIT_COMPONENTS {INCLUDE_CONSOLE_TTY INCLUDE_IPTCP INCLUDE_KERNEL INCLUDE_MEM_MGR_BASIC INCLUDE_MEM_MGR_FULL INCLUDE_NET_SHOW}\n",
				StandardOpenOption.APPEND);
		// A refresh at depth 0 makes the workspace see the appended line.
		TCLProjectManagement.getWPJFile(project).refreshLocal(0, null);
		WRVxWorksKCE editor = open(project);
		// INCLUDE_SYSCLK_INIT starts out excluded, so any inclusion seen later comes from Auto
		// Scale.
		assertFalse(component(editor, "INCLUDE_SYSCLK_INIT").isSelected());
		editor.getComponentsPage().revealNodeHierarchy(component(editor, "INCLUDE_SHELL"));
		// Five answers for the dialogs Auto Scale brings up in turn: Yes, then Select All and OK
		// twice.
		TclFixture.answer("Yes", "Select All", "OK", "Select All", "OK");
		menu(editor.getComponentsPage().getViewer().getTree(), "Auto Scale...");
		assertTrue(component(editor, "INCLUDE_SYSCLK_INIT").isSelected());
		// Auto Scale must exclude INCLUDE_IPTCP, one of the components listed in the appended
		// line.
		assertFalse(component(editor, "INCLUDE_IPTCP").isSelected());
		assertTrue(editor.isDirty());
	}

	@Test
	public void checkComponentShowsItsDetails() throws Exception {
		WRVxWorksKCE editor = open(TclFixture.importSample("check"));
		editor.setActivePage(BundlePage.FORM_ID);
		// Switching to Bundles and back means the Components page has been shown again before the
		// test starts.
		editor.setActivePage(ComponentsPage.COMPONENTS_FORM_ID);
		editor.getComponentsPage().revealNodeHierarchy(component(editor, "INCLUDE_SHELL_BANNER"));
		// A change refreshes every page; the menu must still act on the selected component.
		changeParameter(editor, "75");
		StringBuilder shown = TclFixture.answer("OK");
		menu(editor.getComponentsPage().getViewer().getTree(), "Check Component");
		// The dialog's text must name the banner component as included explicitly, so the menu
		// acted on the component selected before the refresh.
		assertTrue(shown.toString().contains("INCLUDE_SHELL_BANNER (Shell banner): included explicitly"), shown.toString());
	}

	@Test
	public void navigationHistoryGoesBackAndForwardBetweenComponents() throws Exception {
		WRVxWorksKCE editor = open(TclFixture.importSample("navigation"));
		// The workbench records no location until the opening of the editor has been dispatched.
		EditorJobsTest.settle();
		// Two reveals give two locations; back then forward must restore each selection in turn.
		editor.getComponentsPage().revealNodeHierarchy(component(editor, "INCLUDE_SHELL"));
		editor.getComponentsPage().revealNodeHierarchy(component(editor, "INCLUDE_IO_SYSTEM"));
		// The history commands run through the window's handler service.
		IHandlerService handlers = EditorOpenerTest.page().getWorkbenchWindow().getService(IHandlerService.class);
		handlers.executeCommand("org.eclipse.ui.navigate.backwardHistory", null);
		assertSame(component(editor, "INCLUDE_SHELL"), editor.getComponentsPage().getSelection());
		handlers.executeCommand("org.eclipse.ui.navigate.forwardHistory", null);
		assertSame(component(editor, "INCLUDE_IO_SYSTEM"), editor.getComponentsPage().getSelection());
	}

	@Test
	public void projectSubmenuMirrorsContextMenuAndGlobalRevertReverts() throws Exception {
		WRVxWorksKCE editor = open(TclFixture.importSample("submenu"));
		Tree tree = editor.getComponentsPage().getViewer().getTree();
		editor.getComponentsPage().revealNodeHierarchy(component(editor, "INCLUDE_SHELL"));
		IActionBars bars = editor.getEditorSite().getActionBars();
		// The submenu is found by its id inside the menu at path project.
		IMenuManager submenu = (IMenuManager) bars.getMenuManager().findMenuUsingPath("project")
				.find("com.belretec.tcl.ui.editor.WRVxWorlsKCESubmenuAction");
		// Showing the tree's menu creates its items; separators have empty text and are removed
		// before the comparison.
		tree.getMenu().notifyListeners(SWT.Show, new Event());
		List<String> entries = new ArrayList<>();
		for (MenuItem item : tree.getMenu().getItems()) {
			entries.add(item.getText());
		}
		List<String> mirrored = new ArrayList<>();
		for (IContributionItem item : submenu.getItems()) {
			if (item instanceof ActionContributionItem) {
				mirrored.add(((ActionContributionItem) item).getAction().getText());
			} else if (item instanceof MenuManager) {
				mirrored.add(((MenuManager) item).getMenuText());
			}
		}
		entries.removeIf(String::isEmpty);
		// Lists are compared, so the submenu must match the context menu's order as well as its
		// texts.
		assertEquals(entries, mirrored);
		assertTrue(mirrored.contains("Check Component"));

		changeParameter(editor, "75");
		// Running the REVERT global handler must leave the editor clean.
		bars.getGlobalActionHandler(ActionFactory.REVERT.getId()).run();
		assertFalse(editor.isDirty());
		// The FIND global handler is checked only for being enabled.
		assertTrue(bars.getGlobalActionHandler(ActionFactory.FIND.getId()).isEnabled());
	}

	@Test
	public void activatingAnotherEditorAsksToSaveTheDirtyOne() throws Exception {
		IProject first = TclFixture.importSample("first");
		IProject second = TclFixture.importSample("second");
		WRVxWorksKCE editor = open(first);
		changeParameter(editor, "75");
		// Yes answers the prompt to save the first editor that comes when the second opens.
		TclFixture.answer("Yes");
		WRVxWorksKCE other = open(second);
		assertFalse(editor.isDirty());
		assertTrue(wpj(first).contains("SYS_CLK_RATE 75"));
		// The first is clean with 75 on disk, while the second project keeps its own value 100.
		assertEquals("100", KernelConfigurationTest.parameter(other.getKernelConfiguration(), "INCLUDE_KERNEL", "SYS_CLK_RATE").getValue());
	}

	@Test
	public void featuresPageAndCountsWhenFeaturesAreEnabled() throws Exception {
		IProject project = TclFixture.importSample("features");
		// The command set reads WIND_VX7_FEATURES=1 from the environment once; the test sets what it read.
		Object commands = TCLCommandManager.getInstance().getTclCommands(WRProjectPropertyManager.getInstance().getPlatform(project));
		// Reflection sets the private fbEnableFeatures field of the platform's command set; the
		// old value is kept and restored in finally, so later tests see the value the command set
		// read.
		Field enabled = TCLCommands70.class.getDeclaredField("fbEnableFeatures");
		enabled.setAccessible(true);
		boolean before = enabled.getBoolean(commands);
		enabled.setBoolean(commands, true);
		try {
			WRVxWorksKCE editor = open(project);
			// With features enabled the editor opens on the Features page, whose first row shows
			// FEATURE_NETWORKING in column 1.
			assertSame(editor.getFeaturesPage(), editor.getActivePageInstance());
			assertEquals("FEATURE_NETWORKING", editor.getFeaturesPage().getViewer().getTree().getItem(0).getText(1));
			editor.setActivePage(OverviewPage.FORM_ID);
			List<String> labels = new ArrayList<>();
			TclFixture.controls(editor.getActivePageInstance().getPartControl(), Label.class, new ArrayList<>()).forEach(l -> labels.add(l.getText()));
			// The Overview then reports the one feature as available.
			assertTrue(labels.contains("1 of 1 available"), labels.toString());
		} finally {
			enabled.setBoolean(commands, before);
		}
	}

	@Test
	public void showHistoryShowsTheProjectFileHistory() throws Exception {
		WRVxWorksKCE editor = open(TclFixture.importSample("history"));
		editor.getComponentsPage().revealNodeHierarchy(component(editor, "INCLUDE_SHELL"));
		menu(editor.getComponentsPage().getViewer().getTree(), "Show History");
		EditorJobsTest.settle();
		IWorkbenchPart2 view = (IWorkbenchPart2) EditorOpenerTest.page().findView("org.eclipse.team.ui.GenericHistoryView");
		// After Show History and a settle, the generic history view's description must name
		// sampleVIP.wpj.
		assertTrue(view.getContentDescription().contains("sampleVIP.wpj"), view.getContentDescription());
	}

	@Test
	public void contextHelpIsTheComponentsHelpElseThePagesDeclaredContext() throws Exception {
		WRVxWorksKCE editor = open(TclFixture.importSample("help"));
		Tree tree = editor.getComponentsPage().getViewer().getTree();
		editor.getComponentsPage().revealNodeHierarchy(component(editor, "INCLUDE_SHELL"));
		// Context help comes through the editor's IContextProvider adapter for the tree; for
		// INCLUDE_SHELL it is the component's own help text.
		IContext context = ((IContextProvider) editor.getAdapter(IContextProvider.class)).getContext(tree);
		assertEquals("The shell needs a console and the full memory manager.", context.getText());
		editor.getComponentsPage().revealNodeHierarchy(component(editor, "INCLUDE_IO_SYSTEM"));
		context = ((IContextProvider) editor.getAdapter(IContextProvider.class)).getContext(tree);
		// INCLUDE_IO_SYSTEM falls back to the page's declared context, whose text starts with the
		// Components page description.
		assertTrue(context.getText().startsWith("The Components page lists"), context.getText());
	}
}
