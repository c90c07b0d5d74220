package de.selvodor.troff.middleware;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * <h1>de.selvodor.troff.middleware.NullSocket</h1>
 * <p>An abstraction which can be used to connect two threads in JVM only.</p>
 */
public class NullSocket {

    /** Well known name of this special socket. */
    public static final String NAME = "local";

    /**
     * <h1>de.selvodor.troff.middleware.NullSocket.NullSocketPipe</h1>
     * <p>The pipe we need two instances of.</p>
     */
    public static class NullSocketPipe {

        /** We keep this size small - if you need more, you should use a
         * "real" Socket instead.
         */
        public static final int SIZE = 2048;

        /** The I/O instances of the pipe. */
        final PipedInputStream pis;

        /** The I/O instances of the pipe. */
        final PipedOutputStream pos;

        /**
         * Sole constructor.
         * @throws IOException Something from Java's I/O library went wrong.
         */
        public NullSocketPipe() throws IOException {
            /** We use the same buffer size for both pipes. */
            pis = new PipedInputStream(SIZE);
            pos = new PipedOutputStream(pis);
        }

        /**
         * Close an instance. We close both ends.
         * @throws IOException Something from Java's I/O library went wrong.
         */
        public void close() throws IOException {
            pis.close();
            pos.close();
        }
    }

    /** There are two, one of every side ({@link #getInputStream(boolean)}
     * and {@link #getOutputStream(boolean)} mix the both.
     **/
    protected NullSocketPipe clientToServer, serverToClient;

    /**
     * Sole constructor.
     * @throws IOException Something from Java's I/O library went wrong.
     */
    public NullSocket() throws IOException {
        this.clientToServer = new NullSocketPipe();
        this.serverToClient = new NullSocketPipe();
    }

    /**
     * Retrieve the {@link InputStream} for the specified side.
     * @param isServerSide {@code true} if me shall use server side.
     * @return The {@link InputStream}.
     */
    public InputStream getInputStream(final boolean isServerSide) {
        return (isServerSide ? clientToServer.pis : serverToClient.pis);
    }

    /**
     * Retrieve the {@link OutputStream} for the specified side.
     * @param isServerSide {@code true} if me shall use server side.
     * @return The {@link OutputStream}.
     */
    public OutputStream getOutputStream(final boolean isServerSide) {
        return (isServerSide ? serverToClient.pos : clientToServer.pos);
    }

    /**
     * Close both sides and their streams.
     * @throws IOException Something from Java's I/O library went wrong.
     */
    public void close() throws IOException {
    	clientToServer.close();
        serverToClient.close();
    }
}
