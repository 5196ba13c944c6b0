/*
 * Serves GET and POST alike by printing the request method and the name and day of the Command
 * built for the request; main serves it on port 8080 until the server stops.
 */
package net.torderex.servlet;

import java.io.IOException;
import java.util.Date;

import javax.servlet.http.*;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.*;

/** Echoes the request's method and the command's values. */
public class ExampleServlet extends CommandServlet {
    /**
     * The setters make name and day writable bean properties; PojoFactory.create skips properties
     * without a write method.
     */
    public static class Command {
        String name;
        Date day;

        public void setName(String name) {
            this.name = name;
        }

        public void setDay(Date day) {
            this.day = day;
        }
    }

    public ExampleServlet() {
        setCommandClass(Command.class);
    }

    /**
     * The cast relies on the command class set in the constructor.
     */
    protected void doGet(Object command, HttpServletRequest request, HttpServletResponse response) throws IOException {
        Command c = (Command) command;
        response.getWriter().print(request.getMethod() + " " + c.name + " " + c.day);
    }

    protected void doPost(Object command, HttpServletRequest request, HttpServletResponse response) throws IOException {
        doGet(command, request, response);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(8080);
        new ServletContextHandler(server, "/").addServlet(new ServletHolder(new ExampleServlet()), "/");
        server.start();
        server.join();
    }
}
