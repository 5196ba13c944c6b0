/*
 * Serves each servlet from an embedded Jetty server through an in-memory LocalConnector, sends one
 * raw HTTP/1.0 request and returns the whole response text, headers included, which is why the
 * assertions test its end or contents.
 */
package net.torderex.servlet;

import static org.junit.Assert.assertTrue;

import net.torderex.reflection.PojoFactory;
import org.eclipse.jetty.server.*;
import org.eclipse.jetty.servlet.*;
import org.junit.Test;

public class CommandServletTest {
    private static String send(CommandServlet servlet, String request) throws Exception {
        Server server = new Server();
        LocalConnector connector = new LocalConnector(server);
        server.addConnector(connector);
        new ServletContextHandler(server, "/").addServlet(new ServletHolder(servlet), "/");
        server.start();
        String response = connector.getResponse(request + " HTTP/1.0\r\n\r\n");
        server.stop();
        return response;
    }

    @Test
    public void buildsCommandForEachRequest() throws Exception {
        assertTrue(send(new ExampleServlet(), "GET /?name=Ann+Lee&day=2026-12-18").endsWith("GET Ann Lee 2026-12-18"));
        // An unreadable day is left null, and a parameter with no matching property is ignored.
        assertTrue(send(new ExampleServlet(), "POST /?name=Ann&day=x&x=1").endsWith("POST Ann null"));
        assertTrue(send(new ExampleServlet() {{ setCommandClass(null); }}, "GET /").contains("Command class is not set"));
        // This strict factory has no editor registered for Date, so the day must fail as a server
        // error.
        assertTrue(send(new ExampleServlet() {{ setFactory(new PojoFactory(Command.class, true)); }}, "GET /?day=2026-12-18").contains(" 500 "));
    }
}
