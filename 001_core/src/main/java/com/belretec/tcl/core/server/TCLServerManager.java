package com.belretec.tcl.core.server;

import com.belretec.core.installregistry.IWREnvProcessFactory;
import com.belretec.core.installregistry.IWRInstallRegistry;
import com.belretec.core.installregistry.WRInstallRegistryFactory;
import com.belretec.core.license.LicenseUtility;
import com.belretec.core.license.interfaces.ILicenseLease;
import com.belretec.tcl.core.JTCLException;
import com.belretec.tcl.core.TCLCorePlugin;
import com.belretec.tcl.core.model.tcl.ITCLInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

/**
 * <b>INTERNAL USE ONLY</b>
 * 
 * A generic wrapper around server processes Having one instance of this class
 * assures that a single operating system process is launched, kept alive and
 * cleaned up.
 * 
 * 
 */
public class TCLServerManager implements ITCLInterface {

	/**
	 * Two modes: if the TclServerPort system property is set, fDebugMode connects to an existing
	 * server on that port and launches nothing. Otherwise wrtclserver is launched and its port is
	 * read from a temp file.
	 */
	private ErrorThread error = null;
	private InputThread input = null;
	private Process fProcess = null;
	private String fTempPortFile = null;
	private IWRInstallRegistry.IWRPlatform fPlatform = null;
	private TCLServerSocketConnection fSocket = null;
	private int fPort = -1;
	private FileWriter fLogWriter;
	

	/**
	 * Read once at class load from the Eclipse trace option <plugin id>/debug/osconfig/tclServer.
	 * It is separate from fDebugMode: it adds -v and traces process output instead of logging
	 * stderr as errors.
	 */
	private static boolean fIsDebug = Boolean.TRUE.toString()
			.equalsIgnoreCase(
					Platform.getDebugOption(TCLCorePlugin.getDefault()
							.getUniqueIdentifier()
							+ "/debug/osconfig/tclServer")); //$NON-NLS-1$

	/**
	 * Return debug flag
	 * 
	 * @return Boolean
	 */
	protected static boolean isDebug() {
		return fIsDebug;
	}

	private boolean fDebugMode = false;

	private static final String TCL_SERVER_EXEC = "wrtclserver"; //$NON-NLS-1$
	
	/**
	 * Drains the server's stderr so the child process does not block on a full pipe. Each line is
	 * logged, cut to 1024 chars.
	 */
	private static class ErrorThread extends Thread {
		private Process p;
		private BufferedReader errorReader;
		private boolean disposed;
		private InputStream es;

		ErrorThread(Process process) {
			this.p = process;
			this.disposed = false;
			this.es = p.getErrorStream();
			errorReader = new BufferedReader(new InputStreamReader(es));
		}

		@Override
		public synchronized void start() {
			// Clears the flag so a thread that was disposed before start still runs its loop.
			disposed = false;
			super.start();
		}

		/**
		 * Repeat calls return at once. join waits for run to exit; run never takes this lock, so
		 * joining while holding it does not wait forever.
		 */
		synchronized void dispose() {
			if (disposed) {
				return;
			}
			disposed = true;
			try {
				if (errorReader != null) {
					try {
						errorReader.close();
					} catch (IOException e) {
					}
					errorReader = null;
				}
				this.notifyAll();
				join();
			} catch (InterruptedException e) {
			}
		}

		@Override
		public void run() {
			while (!disposed) {
				try {
					if (errorReader != null) {
						// Polls available() every 200 ms instead of blocking in readLine, so the
						// loop sees dispose soon after it is called.
						while (!disposed && es.available() == 0) {
							try {
								sleep(200);
							} catch (InterruptedException e) {
							}
						}
						if (disposed) {
							break;
						}
						String line = errorReader.readLine();
						if (line != null) { // NULL means EOF
							if (!isDebug()) {
								if (line.length() > 1024) {
									TCLCorePlugin.getDefault().logError(
											line.substring(0, 1024) + " ...",//$NON-NLS-1$
											null);
								} else {
									TCLCorePlugin.getDefault().logError(
											line, null);
								}
							} else {
								if (line.length() > 1024) {
									TCLCorePlugin.getDefault().trace(
											"(" + line.length() + ") Bytes "//$NON-NLS-1$
													+ "PROCESS stderr:"
													+ line.substring(0, 255)
													+ " ..."); //$NON-NLS-1$ //$NON-NLS-2$
								} else {
									TCLCorePlugin.getDefault().trace(
											"(" + line.length() + ") Bytes "
													+ "PROCESS stderr:"
													+ line);//$NON-NLS-1$ //$NON-NLS-2$
								}
							}
						}
					}
				} catch (IOException e) {
				}
			}
		}
	}

	private static class InputThread extends Thread {
		private Process p;
		private BufferedReader inputReader;
		private boolean disposed;
		private InputStream is;

		private boolean captureOutput = false;
		private StringBuffer captureBuffer = null;

		InputThread(Process process) {
			this.p = process;
			this.disposed = false;
			this.is = p.getInputStream();
			inputReader = new BufferedReader(new InputStreamReader(is));
		}

		/**
		 * Turn output capture on and off
		 * 
		 * @param value
		 *            true iff output should be captured
		 * @param buffer
		 *            the StringBuffer in which to store the output
		 */
		void captureOutput(boolean value, StringBuffer buffer) {
			this.captureOutput = value;
			this.captureBuffer = buffer;
		}

		synchronized void dispose() {
			if (disposed) {
				return;
			}
			disposed = true;
			try {
				if (inputReader != null) {
					try {
						inputReader.close();
					} catch (IOException e) {
					}
					inputReader = null;
				}
				this.notifyAll();
				join();
			} catch (InterruptedException e) {
			}
		}

		@Override
		public void run() {
			while (!disposed) {
				try {
					if (inputReader != null) {
						while (!disposed && is.available() == 0) {
							try {
								sleep(200);
							} catch (InterruptedException e) {
							}
						}
						if (disposed) {
							break;
						}
						String line = inputReader.readLine();
						if (line != null) { // NULL means EOF
							if (isDebug()) {
								if (line.length() > 1024) {
									TCLCorePlugin.getDefault().trace(
											"(" + line.length() + ") Bytes "
													+ "PROCESS stdout:"
													+ line.substring(0, 255)
													+ " ...");
								} else {
									TCLCorePlugin.getDefault().trace(
											"(" + line.length() + ") Bytes "
													+ "PROCESS stdout:" + line);
								}
							}
							// Empty lines are not captured, and each captured line ends with "\n".
							if (captureOutput && (captureBuffer != null)
									&& line.length() != 0) {
								captureBuffer.append(line + "\n");//$NON-NLS-1$
							}
						}
					}
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Constructs a new tcl server manager
	 */
	public TCLServerManager() {
		checkDebugMode();
	}
	
	private void calcTmpPortFile() {
		// The name is unique per user and start time, e.g. user bob at millis 123 gives
		// <tmpdir>/wrtclserver_wrwb.bob123. The server writes its port as the first line.
		File ipcPortFile = new File(System.getProperty("java.io.tmpdir"), TCL_SERVER_EXEC+"_wrwb."+ System.getProperty("user.name")+ System.currentTimeMillis()); //$NON-NLS-1$ //$NON-NLS-2$
		fTempPortFile = ipcPortFile.getAbsolutePath();
	}

	/**
	 * Lookup the port number of the TCL Server.
	 * 
	 * @return the port number
	 */
	private int lookupPort() {
		// Returns -1 when the file is missing or unreadable, or when its first line is absent or
		// not an integer (parseInt throws NumberFormatException on null).
		int ipcPort = -1;
		File ipcPortFile = new File(getTmpPortFile());
		if (ipcPortFile.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(
						ipcPortFile));
				String strPort;
				try {
					strPort = reader.readLine();
				} finally {
					reader.close();
				}
				ipcPort = Integer.parseInt(strPort);
			} catch (IOException e) {
				fPort = -1;
			} catch (NumberFormatException e) {
				fPort = -1;
			}
		}
		return ipcPort;
	}

	private String getTmpPortFile() {
		return fTempPortFile;
	}

	private String getTclServerExec() {
		String tclServerExecPath = TCL_SERVER_EXEC;

		String os = System.getProperty("os.name"); //$NON-NLS-1$
		// Matching "indows" ignores the case of the first letter.
		if (os != null && os.indexOf("indows") != -1) { //$NON-NLS-1$
			tclServerExecPath += ".exe"; //$NON-NLS-1$
		}

		return tclServerExecPath;
	}

	/**
	 * tries to start the server process and establishes a 'handshake'
	 * connection, i.e. communicates a port number
	 */
	protected void doStartServer(IWRInstallRegistry.IWRPlatform platform) throws JTCLException {
		if (fProcess != null) {
			return;
		}
		try {
			calcTmpPortFile();
			IWREnvProcessFactory processFactory = WRInstallRegistryFactory.getInstance()
						.getWREnv().getProcessFactory();
			if (isDebug()) {
				// Runs with fPlatform, which startServer sets before calling this.
				fProcess = processFactory.exec(fPlatform,new String[] { getTclServerExec(), "-v",  //$NON-NLS-1$
						"-t", fTempPortFile }, //$NON-NLS-1$
						null, null);
			} else {
				fProcess = processFactory.exec(fPlatform, new String[] { getTclServerExec(),
								"-t", fTempPortFile }, //$NON-NLS-1$
						null, null);
			}

			if (fProcess != null) {
				input = new InputThread(fProcess);
				input.start();
				error = new ErrorThread(fProcess);
				error.start();
			}

			// Busy wait: poll the temp port file until the server has
			// written its port number
			int i = 0;
			// The port file is polled every 100 ms for at most 100 tries, about 10 s. On success
			// the && stops before ++i, so i stays below 100; i == 100 means every try failed.
			do {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				fPort = lookupPort();
			} while (fPort == -1 && ++i < 100);

			if (i == 100) {
				if (fProcess != null) {
					doStopServer();
				}
				throw new JTCLException("Failed to start " + getTclServerExec()); //$NON-NLS-1$
			}

		} catch (IOException ex) {
			if (fProcess != null) {
				doStopServer();
			}
			throw new JTCLException(ex.getMessage());
		}
	}

	/**
	 * stops the server process
	 * 
	 * @return true iff stop was successful
	 */
	protected boolean doStopServer() {
		
		if (fProcess == null) {
			return false;
		}

		// Reader threads are disposed and joined before the process is destroyed.
		if (error != null) {
			error.dispose();
		}
		if (input != null) {
			input.dispose();
		}

		fProcess.destroy();
		fProcess = null;
		fTempPortFile = null;

		return true;
	}

	/**
	 * establishes a connection to the server process
	 * 
	 * @return true iff connection is established
	 */
	protected boolean connect() throws JTCLException {
		
		if (fSocket != null) {
			return false;
		}

		// In debug mode fPort comes from the system property, not the port file.
		if (!fDebugMode) {
			fPort = lookupPort();
			if (fPort == -1) {
				throw new JTCLException("wrtclserver port unknown"); //$NON-NLS-1$
			}
		}

		fSocket = new TCLServerSocketConnection();
		try {
			fSocket.connect(fPort);
		} catch (IOException e) {
			fSocket = null;
			throw new JTCLException(e.getMessage());
		}

		return true;
	}

	/**
	 * Return a socket.
	 * 
	 * @return TCLServerSocketConnection the socket
	 */
	public TCLServerSocketConnection getSocket() {
		return fSocket;
	}

	/**
	 * disconnects from the server process
	 * 
	 * @return true iff disconnection was initiated
	 */
	protected boolean disconnect() {
		
		if (fSocket == null) {
			return false;
		}

		fSocket.disconnect();
		fSocket = null;
		fPort = -1;

		return true;
	}

	public boolean startServer(IWRInstallRegistry.IWRPlatform platform) throws JTCLException {
		fPlatform = platform;
		
		// In debug mode no process is started and no license is checked; this only connects to the
		// given port.
		if (fDebugMode) {
			return connect();
		}
		if (fProcess != null) {
			return false;
		}
		
		// The license is checked before each launch. A failed lease returns false without
		// throwing, and no process is started.
		ILicenseLease license = LicenseUtility.pingLicense(LicenseUtility.getBasicFeature(platform), TCL_SERVER_EXEC, null);
		if (!license.isOk()) {
			return false;
		}
		
		doStartServer(platform);

		if (Platform.inDebugMode()) {
			try {
				DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //$NON-NLS-1$
				if (getWriter() != null) getWriter().append(
						"\nstart : " + platform.getName() + " : " + f.format(new Date(System.currentTimeMillis())) + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (IOException e) {
				// do nothing
			}
		}
		if (fProcess != null) {
			return connect();
		}
		return false;
	}

	public boolean stopServer() {
		
		if (fDebugMode) {
			return disconnect();
		}
		
		if (fProcess == null) {
			return false;
		}
		
		if (Platform.inDebugMode()) {
			try {
				DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //$NON-NLS-1$
				if (getWriter() != null) getWriter().append("\nstop : " + f.format(new Date(System.currentTimeMillis())) + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
				flushLog();
				closeLog();
			} catch (IOException e) {
				// do nothing
			}
		}
		// The process is stopped only if disconnect succeeded, that is only if a socket was open;
		// otherwise this returns false and leaves the process running.
		boolean ok = disconnect();
		if (ok) {
			ok = doStopServer();
		}
		return ok;
	}

	/**
	 * Evaluate TCL expression
	 * 
	 * @param msg
	 *            TCL expression
	 * @return String
	 * @throws JTCLException
	 */
	@Override
	public String eval(String msg) throws JTCLException {
		
		// Returns null rather than throwing when no connection is open.
		if (fSocket != null) {
			
			if (isDebug()) {
				if (msg.length() > 1024) {
					TCLCorePlugin.getDefault().trace(
							"(" + msg.length() + ") Bytes "
									+ msg.substring(0, 1024) + "...");//$NON-NLS-1$
				} else {
					TCLCorePlugin.getDefault().trace(
							"(" + msg.length() + ") Bytes " + msg);//$NON-NLS-1$
				}
			}

			if (Platform.inDebugMode() ) {
				try {
					if (getWriter() != null) getWriter().append(msg + "\n"); //$NON-NLS-1$
				} catch (IOException e) {
					// do nothing
				}
			}
			String res = null;
			// Locking the socket keeps each write/read pair together, so concurrent callers cannot
			// receive each other's replies.
			synchronized (fSocket) {
				try {
					fSocket.write(msg);
					res = fSocket.read();
				} catch (JTCLException e) {
					// The failing command is put in front of the server's message.
					throw new JTCLException(msg + ": \n" + 
							e.getMessage());
				}
			}
			return res;
		}
		return null;
	}

	/**
	 * Convert TCL list into String array
	 * 
	 * @param list
	 * @return String[]
	 * @throws JTCLException
	 */
	@Override
	public String[] split(String list) throws JTCLException {
		
		if (fSocket != null) {
			
			// A null or empty list gives an empty array without a round trip, but only while
			// connected; otherwise null.
			if (list == null || list.length() == 0) {
				return new String[0];
			}
			return fSocket.split(list);
		}
		return null;
	}

	/**
	 * Evaluate and convert TCL expression
	 * 
	 * @param msg
	 * @return String[]
	 * @throws JTCLException
	 */
	@Override
	public String[] evalAndSplit(String msg) throws JTCLException {
		
		String res = eval(msg);
		return split(res);
	}

	/**
	 * Check debug mode
	 * 
	 */
	private void checkDebugMode() {
		
		// A non-numeric value throws NumberFormatException from the constructor.
		String propStr = System
				.getProperty("com.belretec.ide.osconfig.TclServerPort"); //$NON-NLS-1$
		if (propStr != null) {
			fPort = Integer.parseInt(propStr);
			fDebugMode = true;
		}
	}

	/**
	 * turn on output capture to a buffer provided
	 * 
	 * @param value
	 *            if true, output is captured, if false capturing is disabled
	 * @param output
	 *            the buffer which will receive the output. Only valid if param
	 *            value is true
	 */
	@Override
	public synchronized void captureStdout(boolean value, StringBuffer output) {
		if (this.input != null) {
			this.input.captureOutput(value, output);
		}
	}

	/**
	 * Opened lazily in append mode and reused until closeLog. It stays null if there is no log
	 * path or opening fails.
	 */
	private FileWriter getWriter(){
		if(fLogWriter==null){
			IPath path=getLogFile();
			if(path!=null){
				try {
					fLogWriter=new FileWriter(path.toFile(), true);
				} catch (IOException e) {
					// do nothing
					fLogWriter=null;
				}
			}
		}
		return fLogWriter;
	}
	
	/**
	 * Flush to log file
	 * @throws IOException
	 */
	public void flushLog() throws IOException{
		if(fLogWriter!=null){
			fLogWriter.flush();
		}
	}
	
	/**
	 * Close log file
	 * @throws IOException
	 */
	public void closeLog() throws IOException{
		if(fLogWriter!=null){
			fLogWriter.close();;
			fLogWriter=null;
		}
	}
	
	/**
	 * Return full log file path
	 * @return IPath
	 */
	public IPath getLogFile(){
		 // For example, platform foo logs to <log dir>/wrtclserver_foo. fPlatform must already be
		 // set by startServer. Null when no log directory is found.
		 IPath logDir = getLogDir();
		 return logDir == null ? null : logDir.append(TCL_SERVER_EXEC+"_"+fPlatform.getName());//$NON-NLS-1$
	}

	/**
	 * Return server log directory
	 * @return IPath
	 */
    private IPath getLogDir(){
		IPath logDir = null;
		if(TCLCorePlugin.getDefault()==null){
			return logDir;
		}
		try {
			File file = TCLCorePlugin.getDefault().getStateLocation().append(".logs").toFile();//$NON-NLS-1$
			boolean exists = file.exists();
			if (!exists) {
				exists = file.mkdirs();
			}
			if (exists) {
				if (file.canRead() && file.isDirectory()) {
					logDir = new Path(file.toString());
				}
			}
		} catch (IllegalStateException ex) {
		}
		if (logDir == null) {
			File file = new Path(System.getProperty("user.home"))//$NON-NLS-1$
					.append(".tcl/.logs").toFile();//$NON-NLS-1$
			boolean exists = file.exists();
			if (!exists) {
				exists = file.mkdirs();
			}
			if (exists) {
				if (file.canRead() && file.isDirectory()) {
					logDir = new Path(file.toString());
				}
			}
		}
		if (logDir == null) {
			File file = new Path(System.getProperty("java.io.tmpdir"))//$NON-NLS-1$
					.append(".tcl/.logs").toFile();//$NON-NLS-1$
			boolean exists = file.exists();
			if (!exists) {
				exists = file.mkdirs();
			}
			if (exists) {
				if (file.canRead() && file.isDirectory()) {
					logDir = new Path(file.toString());
				}
			}
		}
		return logDir;
	}
    
}
