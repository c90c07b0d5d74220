/*
 * Wraps one message link for either side over one of three transports: a TCP socket, the in-JVM
 * NullSocket pipes held by Environment, or, for a client given only a URL, one HTTP GET per sent
 * message. send marshals a Message and writes its packed bytes. receive adds any available input
 * bytes to the shared reader and tries to decode one Message. Outgoing login requests and incoming
 * login responses both update clientInfo. Call connect before send or receive; disconnect closes
 * every stream and clears the client info.
 */
package de.selvodor.troff.middleware;

import de.selvodor.tools.Marshaller;
import de.selvodor.tools.TextFormatter;
import de.selvodor.tools.log.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URL;
import java.util.HexFormat;

public class Connector {

	protected Environment environment;
	protected Socket socket;
	protected URL url;
	protected boolean isServerSide;
	protected DataInputStream inputStream;
	protected DataOutputStream outputStream;
	protected boolean isTerminating = false;
	protected Logger logger;
	/**
	 * Holds received bytes across receive calls, and on the HTTP path also the decoded replies,
	 * until a whole message can be read.
	 */
	protected Marshaller reader = new Marshaller();
	protected byte[] readBuffer = new byte[256];
	/**
	 * Passed to readMarshallable, whose demarshal call on it builds each new Message.
	 */
	protected Message messageFactory = Message.createMessageFactory();
	protected ClientInfo clientInfo;

	public static final boolean CLIENT_SIDE = false;
	public static final boolean SERVER_SIDE = !CLIENT_SIDE;

	public Connector(final Environment environment, final Socket socket, final URL url, final boolean isServerSide, final Logger logger) {
		this.logger = (null == logger ? Logger.getRootLogger() : logger);
		this.logger.setLogLevel(4);
		this.isServerSide = isServerSide;
		this.socket = socket;
		this.url = url;
		this.environment = environment;
		// With neither a socket nor a URL the connector uses the environment's shared NullSocket,
		// so it is created here before connect; a failure is only logged.
		if (null == socket && null == url) {
			try {
				environment.getOrCreateNullSocketInstance();
			} catch (IOException e) {
				this.logger.error("Unable to create NullSocket", e);
			}
		}
	}

	/**
	 * @return the client info, or null if no client is logged in.
	 */
	public ClientInfo getClientInfo() {
		return clientInfo;
	}

	public String getClientName() {
		return (null == clientInfo ? null : clientInfo.getName());
	}

	public boolean isTerminating() {
		return isTerminating;
	}

	/**
	 * Prefers the socket's canonical host name, then the URL text, and falls back to
	 * NullSocket.NAME for the in-JVM pipe.
	 */
	public String getSocketInfo() {
		String result = NullSocket.NAME;
		if (null != socket) {
			result = socket.getInetAddress().getCanonicalHostName();
		} else if (null != url) {
			result = url.toString();
		}
		return result;
	}

	protected void throwIllegalStateException(final boolean isInputStream,
			final Socket socket) {
		final String msg = (isInputStream ? "input" : "output")
				+ "Stream is null for Socket " + socket + " on "
				+ (isServerSide ? "server" : "client") + " side";
		throw new IllegalStateException(msg);
	}

	public void connect() throws IOException {
		if (null != socket) {
			inputStream = new DataInputStream(socket.getInputStream());
			outputStream = new DataOutputStream(socket.getOutputStream());
		} else if (null == url) { // NULL Socket
			// Which pipe ends are taken depends on isServerSide, so the server side reads what the
			// client side writes and the other way round.
			inputStream = new DataInputStream(environment.nullSocket.getInputStream(isServerSide));
			outputStream = new DataOutputStream(environment.nullSocket.getOutputStream(isServerSide));
		}
		// With a URL the streams stay null; only the socket and pipe modes must have both streams.
		if (null == url) {
			if (null == inputStream) {
				throwIllegalStateException(true, socket);
			}
			if (null == outputStream) {
				throwIllegalStateException(false, socket);
			}
		}
		clientInfo = null;
	}

	/**
	 * Each close has its own try, so a failure on one stream still lets the others close.
	 */
	public void disconnect() {
		isTerminating = true;
		try {
			if (null != outputStream) {
				outputStream.close();
			}
		} catch (IOException e) {
		}
		try {
			if (null != inputStream) {
				inputStream.close();
			}
		} catch (IOException e) {
		}
		try {
			if (null != socket) {
				socket.close();
			}
		} catch (IOException e) {
		}
		clientInfo = null;
	}

	public void send(final Message message) throws IOException {
		final Marshaller writer = new Marshaller();
		writer.writeMarshallable(message);
		logger.debug("Sending " + message.toString());
		// Runs before the bytes go out, so a login request already sets clientInfo on the sending
		// side.
		checkForClientInfoChange(message);
		final byte[] data = writer.pack();

		if (null != outputStream) {
			outputStream.write(data);
		}
		else if (!isServerSide) {
			final String httpEncodedData = TextFormatter.hexdump(data, 0, data.length, "");
			final URL url_new = new URL(url.toString() + "?data=" + httpEncodedData);
			logger.info("URL=" + url_new.toString());
			
			// A port of -1 means the URL names none, so the protocol's default port is used.
			try (final Socket socket = new Socket(url_new.getHost(), -1 == url_new.getPort() ? url_new.getDefaultPort() : url_new.getPort())) {
				final PrintWriter out = new PrintWriter(new BufferedWriter(
						new OutputStreamWriter(socket.getOutputStream())));

				
				// send message; getFile() already holds the query
				String outstr = "GET " + url_new.getFile() + " HTTP/1.0";
				logger.info("outstr=" + outstr);
				out.print(outstr + "\r\n\r\n");
				out.flush();

				// Skip the response's header lines; its body is the server's reply bytes in hex,
				// which go to the reader that receive() reads from
				BufferedReader in = new BufferedReader(new InputStreamReader(
						socket.getInputStream()));
				String fromServer;
				while ((fromServer = in.readLine()) != null && !fromServer.isEmpty()) {
				}
				final StringBuilder body = new StringBuilder();
				while ((fromServer = in.readLine()) != null) {
					body.append(fromServer.trim());
				}
				in.close();
				// parseHex rejects odd-length or non-hex text with an exception, which, like any
				// failure in this block, reaches the caller wrapped in an IOException.
				final byte[] answer = HexFormat.of().parseHex(body);
				reader.writeFixedLengthBytesArray(answer, answer.length);
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
	}

	protected void handleMessage(final Message message) {
		checkForClientInfoChange(message);
		logger.debug("Receiving " + message.toString());
	}

	/**
	 * A login request records the client with the requested name and player count; a login
	 * response whose success flag is false forgets it again. Other message types leave clientInfo
	 * as it is.
	 */
	protected void checkForClientInfoChange(final Message message) {
		final byte msgType = message.getMsgType();
		if (msgType == Message.getMsgType(Message.LOGIN, Message.REQUEST)) {
			clientInfo = new ClientInfo(message.getName(), getSocketInfo(), message.getNumberOfPlayers());
		} else if (msgType == Message.getMsgType(Message.LOGIN, Message.RESPONSE) && !message.wasSuccess()) {
			clientInfo = null;
		}
	}

	public Message receive() throws IOException {
		Message message = null;
		if(url == null) //Socket
		{
			try {
				// Checking available first keeps this call from blocking; at most 256 bytes are
				// taken per call.
				if (0 < inputStream.available()) {
					final int read = inputStream.read(readBuffer);
					if (0 < read) {
						reader.writeFixedLengthBytesArray(readBuffer, read); // extend
					}
				}
			} catch (IOException e) {
				// Marks the connection as ending before the error is rethrown.
				isTerminating = true;
				throw e; // re-throw
			}
		}
		else if (isServerSide) //Die Requests die vom Client gestellet werden
		{
		}

		try {
			// If the buffer does not yet hold a whole message, UnexpectedEOFException ends the
			// attempt and null is returned.
			message = (Message) reader.readMarshallable(messageFactory);
			handleMessage(message);
		} catch (Marshaller.UnexpectedEOFException e) {
			// simply ignore this, no message available
		}
		return message;
	}

	/**
	 * Polls receive every 10 ms until a message arrives or more than timeoutInMillis have passed,
	 * and returns null on timeout; an interrupt during the sleep is ignored. Example: with a
	 * timeout of 50 and no message arriving, there are about six attempts before null.
	 */
	public Message receiveWaiting(final long timeoutInMillis) throws IOException {
		final long startTime = System.currentTimeMillis();
		while (true) {
			final Message result = receive();
			if (null != result) {
				return result;
			}
			if (startTime + timeoutInMillis < System.currentTimeMillis()) {
				return null;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
	}

}
