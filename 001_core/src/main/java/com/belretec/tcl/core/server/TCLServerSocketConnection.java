/*
 * Keeps one loopback socket connection to a TCL server and exchanges text over it. connect opens
 * the socket and wraps it in a line reader and a buffered writer, write sends each request with a
 * length prefix, and read collects the reply lines. read turns an error-marked reply or a lost
 * connection into a JTCLException; a lost connection also shuts the server down. The socket,
 * reader and writer are shared state, set together by connect, cleared together by disconnect and
 * guarded by the object's lock. split then breaks a reply that is a Tcl list into its elements.
 */
package com.belretec.tcl.core.server;

import com.belretec.runtime.utils.net.WRIPAddressChecker;
import com.belretec.tcl.core.JTCLException;
import com.belretec.tcl.core.TCLCorePlugin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.net.SocketFactory;

public class TCLServerSocketConnection
	{
	
	/**
	 * fSocket, inp and out are all null while disconnected and all set while connected.
	 */
	private Socket				fSocket	= null;
	private BufferedReader		inp		= null;
	private PrintWriter			out		= null;
	/**
	 * Upper bound on a single outgoing message, counted in characters, not bytes.
	 */
	private static final int	TCL_SERVER_BUFFER_SIZE	= 128 * 1024;
	private static final String TCL_ERROR_MARKER = "tclServer_ERROR:";

	protected synchronized void connect(int port) throws IOException
		{
		// A second connect while connected does nothing and keeps the existing socket.
		if (fSocket != null)
			return;
		// A port of zero or below is logged and rejected with a ConnectException instead of
		// opening a socket.
		if (port > 0)
			{
			SocketFactory sf = SocketFactory.getDefault();
			fSocket = sf.createSocket(WRIPAddressChecker.getInstance().getIPv4LoopbackAddress(), port);
			inp = new BufferedReader(new InputStreamReader(getInputStream()));

			OutputStreamWriter osw = new OutputStreamWriter(getOutputStream());
			out = new PrintWriter(new BufferedWriter(osw),false);
			}
		else
			{
			ConnectException e = new ConnectException("connect failed");
			TCLCorePlugin.getDefault().logError(e.getMessage(), e);
			throw e;
			}
		}

	protected synchronized void disconnect()
		{
		if (fSocket != null)
			{
			try
				{
				out.flush();
				out.close();
				inp.close();
				fSocket.close();
				}
			catch (IOException e)
				{
				}
			finally
				{
				// The fields are cleared even if a close fails, so a later connect can open a
				// fresh socket.
				fSocket = null;
				inp = null;
				out = null;
				}
			}
		}

	private InputStream getInputStream() throws IOException
		{
		if (fSocket != null)
			return fSocket.getInputStream();
		return null;
		}

	private OutputStream getOutputStream() throws IOException
		{
		if (fSocket != null)
			return fSocket.getOutputStream();
		return null;
		}

	public synchronized void write(String msg) throws JTCLException
		{
		if (msg.length() > TCL_SERVER_BUFFER_SIZE)
			throw new JTCLException("wrtclserver: buffer overflow");

		// Without a connection the message is dropped silently rather than raising an error.
		if (out != null)
			{
			// The length prefix lets the server know where the message ends, e.g. "puts hi" goes
			// out as "7:puts hi".
			out.print(msg.length() + ":" + msg);
			out.flush();
			}
		}

	public synchronized String read() throws JTCLException
		{
		if (inp == null)
			throw new JTCLException("Input stream not ready");

		try
			{
			// The first line blocks until the server answers; a null means the stream ended.
			String str = inp.readLine();
			if (str == null)
				{
				String msg = "Server socket unexpectedly closed. Resetting client socket.";
				TCLCorePlugin.getDefault().logError(msg, null);
				TCLServerInst.getInstance().shutdownTclServer();
				throw new JTCLException("Server socket closed unexpectedly");
				}
			StringBuffer readStr = new StringBuffer(str);
				{
				// Further lines are joined only while they are already buffered, so a reply
				// arriving in delayed pieces may be cut short.
				while (inp.ready())
					{
					readStr.append('\n');
					readStr.append(inp.readLine());
					}
				}
			str = readStr.toString();
			// The text after the marker becomes the exception message.
			if (str.startsWith(TCL_ERROR_MARKER)) {
				// TCL evaluation error
				throw new JTCLException(str.substring(TCL_ERROR_MARKER.length()));
			}
			return str;
			}
		catch (IOException e)
			{
			TCLCorePlugin.getDefault().logError(e.getMessage(), e);
			TCLServerInst.getInstance().shutdownTclServer();
			throw new JTCLException(e.getMessage());
			}
		}
	protected String[] split(String msg) throws JTCLException
		{
		return (tclStringToArray(msg));
		}

	private List<String> parseSubString(String subStr)
		{
		List<String> resultList = new ArrayList<String>();
		
		// Runs of spaces yield no empty tokens; tabs and newlines are not treated as separators.
		StringTokenizer token = new StringTokenizer(subStr, " ");
		while (token.hasMoreTokens())
			{
			String t = token.nextToken();
			resultList.add(t.trim());
			}
		return resultList;
		}

	private int ignore(String arrString, int start)
		{
		// The level starts at 1 because start is just past an opening brace already counted.
		int level = 1;
		for (int i = start; i < arrString.length(); i++)
			{
			if (arrString.charAt(i) == '{')
				level++;
			else if (arrString.charAt(i) == '}')
				level--;
			// Returns the index of the matching close brace, or -1 if the braces never balance.
			if (level == 0)
				return i;
			}
		return -1;
		}

	/*
	 * Splits a Tcl list string returned by the TCL server into its elements:
	 * space-separated words become separate entries, while a braced group
	 * (with nested braces) becomes a single entry without its outer braces.
	 */
	protected String[] tclStringToArray(String arrString) throws JTCLException
		{
		if (arrString.trim().length() == 0)
			return new String[0];

		List<String> resultList = new ArrayList<String>();
		int l = arrString.length();
		int idx = 0;
		while (idx < l)
			{
			int pos0 = arrString.indexOf("{", idx);
			if (pos0 != -1)
				{
				List<String> subs = parseSubString(arrString
						.substring(idx, pos0).trim());
				if (subs.size() != 0)
					{
					resultList.addAll(subs);
					}
				// Trace for "a b {c {d e}} f": the words a and b are added, ignore returns 12, "c
				// {d e}" is added, and idx resumes at 13.
				pos0++;
				int pos1 = ignore(arrString, pos0);
				if (pos1 == -1)
					{
					throw new JTCLException("Missing close-brace");
					}
				resultList.add(arrString.substring(pos0, pos1));
				idx = pos1 + 1;
				}
			else
				{
				List<String> subs = parseSubString(arrString.substring(idx, l)
						.trim());
				if (subs.size() != 0)
					{
					resultList.addAll(subs);
					}
				// The rest has no braces, so its words end the list; in the trace above it adds f.
				break;
				}
			}
		return resultList
				.toArray(new String[resultList.size()]);
		}
	}
