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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

abstract class LineServer {
    private final int mPort;
    private volatile ServerSocket mServer;

    LineServer(int port) {
        mPort = port;
    }

    /** The reply to one request, which ends with the given end mark. */
    abstract String reply(String request);

    /** The mark a request ends with. */
    abstract String requestEnd();

    public synchronized void start() throws IOException {
        if (mServer != null) return;
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), mPort));
        mServer = server;
        Thread t = new Thread(() -> serve(server), getClass().getSimpleName());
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
