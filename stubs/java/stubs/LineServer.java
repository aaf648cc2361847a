/*
 * Stand-in servers for this app: the common part of the account server and quiz server stand-ins
 * (see README). One connection per request: it reads the request, writes the reply, closes.
 */
package stubs;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public abstract class LineServer {
    private final int mPort;
    private volatile ServerSocket mServer;

    protected LineServer(int port) {
        mPort = port;
    }

    /** The reply to one request, which ends with the given end mark. */
    protected abstract String reply(String request);

    /** The mark a request ends with. */
    protected abstract String requestEnd();

    /** A server socket on this machine's port, once a connection that a stopped server still holds lets it go. */
    public static ServerSocket bind(int port) throws IOException {
        ServerSocket server = null;
        for (int tries = 1; server == null; tries++) {
            server = new ServerSocket();
            server.setReuseAddress(true);
            try {
                server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            } catch (BindException e) {
                server.close();
                server = null;
                if (tries == 50) throw e;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
        return server;
    }

    public synchronized void start() throws IOException {
        if (mServer != null) return;
        ServerSocket listening = bind(mPort);
        mServer = listening;
        Thread t = new Thread(() -> serve(listening), getClass().getSimpleName());
        t.setDaemon(true);
        t.start();
    }

    public synchronized void stop() throws IOException {
        if (mServer != null) mServer.close();
        mServer = null;
    }

    private void serve(ServerSocket server) {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                Reader in = new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8);
                StringBuilder request = new StringBuilder();
                int c;
                while (!endsWith(request, requestEnd()) && (c = in.read()) >= 0) request.append((char) c);
                Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
                out.write(reply(request.toString().trim()));
                out.flush();
            } catch (IOException e) {
                // a closed server ends the loop; a broken connection is dropped
            }
        }
    }

    private static boolean endsWith(StringBuilder sb, String end) {
        int n = sb.length() - end.length();
        return n >= 0 && sb.indexOf(end, n) == n;
    }
}
