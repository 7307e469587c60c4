package com.belretec.tcl.tests;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Test helper: starts the stand-in Tcl project server and points the code's debug-port mode at it,
 * and imports copies of the sample project into the workspace.
 */
public final class TclFixture {

	public static final String PORT_PROPERTY = "com.belretec.ide.osconfig.TclServerPort";
	public static final File STUBS = new File(System.getProperty("com.belretec.tcl.tests.stubs"));

	private static Process server;

	private TclFixture() {
	}

	/** Starts a stand-in server with the given options (such as -p port) and answers its port. */
	public static synchronized int launchServer(String... options) throws Exception {
		File portFile = File.createTempFile("wrtclserver", ".port");
		portFile.delete();
		List<String> command = new ArrayList<>(List.of(new File(STUBS, "tcl/wrtclserver").getPath(), "-t", portFile.getPath()));
		command.addAll(List.of(options));
		server = new ProcessBuilder(command).inheritIO().start();
		for (int i = 0; i < 100 && (!portFile.exists() || portFile.length() == 0); i++) {
			Thread.sleep(100);
		}
		return Integer.parseInt(Files.readAllLines(portFile.toPath()).get(0).trim());
	}

	/** Puts the code into its debug-port mode against a running stand-in server. */
	public static synchronized void useServer() throws Exception {
		if (server == null || !server.isAlive()) {
			System.setProperty(PORT_PROPERTY, Integer.toString(launchServer()));
		}
	}

	/** Presses the buttons in turn in the dialogs that open next; answers the dialogs' texts. */
	public static StringBuilder answer(String... buttons) {
		StringBuilder texts = new StringBuilder();
		Display display = Display.getCurrent();
		display.timerExec(100, new Runnable() {
			int next = 0;

			public void run() {
				// The last open dialog that has the button: a progress dialog may be listed after the dialog it runs.
				Shell[] shells = display.getShells();
				dialogs: for (int i = shells.length - 1; i >= 0; i--) {
					Shell shell = shells[i];
					for (Button button : shell.isVisible() && shell.getData() instanceof Dialog
							? controls(shell, Button.class, new ArrayList<>()) : List.<Button>of()) {
						if (button.getText().replace("&", "").equals(buttons[next]) && button.isEnabled()) {
							controls(shell, Label.class, new ArrayList<>()).forEach(l -> texts.append(l.getText()).append('\n'));
							controls(shell, Text.class, new ArrayList<>()).forEach(t -> texts.append(t.getText()).append('\n'));
							button.notifyListeners(SWT.Selection, new Event());
							next++;
							break dialogs;
						}
					}
				}
				if (next < buttons.length) {
					display.timerExec(100, this);
				}
			}
		});
		return texts;
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> controls(Control control, Class<T> type, List<T> found) {
		if (type.isInstance(control)) {
			found.add((T) control);
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				controls(child, type, found);
			}
		}
		return found;
	}

	/** Imports a fresh copy of the sample project under the given name. */
	public static IProject importSample(String name) throws IOException, CoreException {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IProject project = workspace.getRoot().getProject(name);
		if (project.exists()) {
			project.delete(true, true, null);
		}
		Path target = workspace.getRoot().getLocation().append(name).toFile().toPath();
		Path source = new File(STUBS, "sample/sampleVIP").toPath();
		try (Stream<Path> files = Files.walk(source)) {
			for (Path from : (Iterable<Path>) files::iterator) {
				Path to = target.resolve(source.relativize(from).toString());
				if (Files.isDirectory(from)) {
					Files.createDirectories(to);
				} else {
					Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		IProjectDescription description = workspace.loadProjectDescription(IPath.fromOSString(target.resolve(".project").toString()));
		description.setName(name);
		project.create(description, null);
		project.open(null);
		return project;
	}
}
