/*
 * Turns each GET or POST query string into a command object and passes it to abstract handlers
 * that subclasses implement. Both entry points first make sure a factory exists for the command
 * class, which must be set before the first request, then parse the query string into a map for
 * the factory to populate.
 */
package net.torderex.servlet;

import java.io.IOException;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.torderex.editors.DateEditor;
import net.torderex.reflection.PojoFactory;

public abstract class CommandServlet extends HttpServlet {
    private Class commandClass;
    private PojoFactory factory = null;

    protected CommandServlet() {
        initPropertyEditors();
    }

    protected abstract void doPost(Object command, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException;

    protected abstract void doGet(Object command, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException;

    /**
     * Final so that every POST goes through factory setup and command building before the subclass
     * sees it.
     */
    protected final void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        checkFactory();
        if (commandClass == null)
            doPost(null, request, response);
        else {
            doPost(
                factory.create(factory.getMapFromQueryString(request.getQueryString())),
                request, response);
        }
    }

    protected final void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        checkFactory();
        if (commandClass == null)
            doGet(null, request, response);
        else {
            doGet(
                factory.create(factory.getMapFromQueryString(request.getQueryString())),
                request, response);
        }
    }

    /**
     * Synchronized so that concurrent first requests create only one factory; a factory supplied
     * through setFactory is kept and gets no Date editor here.
     */
    private synchronized void checkFactory() throws ServletException {
        if (commandClass == null)
            throw new ServletException("Command class is not set. Use setCommandClass(Class commandClass) in servlet constructor.");
        if (factory == null && commandClass != null) {
            factory = new PojoFactory(commandClass, false);
            // Runs again now that the factory exists, since during construction the factory field
            // is still null.
            initPropertyEditors();
        }
    }

    protected void initPropertyEditors() {
        if (factory != null)
            factory.registerCustomEditor(Date.class, DateEditor.class);
    }

    public void setCommandClass(Class commandClass) {
        this.commandClass = commandClass;
    }

    public PojoFactory getFactory() {
        return factory;
    }

    public void setFactory(PojoFactory factory) {
        this.factory = factory;
    }

}
