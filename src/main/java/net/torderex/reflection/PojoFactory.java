/*
 * Builds a new instance of a bean class from text values keyed by property name.
 * getMapFromQueryString makes such a map from a URL query, and create fills each writable property
 * whose name appears in it. Each value is converted by an editor class registered for the
 * property's type, or else by PropertyEditorManager's lookup, so editors must be registered before
 * create runs. In strict mode a conversion failure escapes create; otherwise that property keeps
 * its default.
 */
package net.torderex.reflection;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.beans.*;
import java.net.URLDecoder;
import java.util.*;

/** Builds beans from text, read by property editors. */
public class PojoFactory {
    private final Class beanClass;
    private final boolean strict; // unreadable values throw, else stay unset
    private final Map editors = new HashMap();

    public PojoFactory(Class beanClass, boolean strict) {
        this.beanClass = beanClass;
        this.strict = strict;
    }

    public void registerCustomEditor(Class type, Class editorClass) {
        editors.put(type, editorClass);
    }

    public Map getMapFromQueryString(String query) {
        Map map = new HashMap();
        if (query != null)
            for (String pair : query.split("&")) {
                // Only the first '=' splits, so "a=b=c" maps a to "b=c"; pairs without '=' are
                // dropped, and a repeated key keeps its last value.
                int i = pair.indexOf('=');
                if (i >= 0)
                    map.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
        return map;
    }

    public Object create(Map values) {
        try {
            // The bean class needs a no-argument constructor; reflection failures surface as
            // IllegalStateException.
            Object bean = beanClass.getDeclaredConstructor().newInstance();
            for (PropertyDescriptor property : Introspector.getBeanInfo(beanClass).getPropertyDescriptors()) {
                String text = (String) values.get(property.getName());
                if (text == null || property.getWriteMethod() == null)
                    continue;
                // Lookup uses the exact property type, so an editor registered for a supertype is
                // not chosen.
                Class editorClass = (Class) editors.get(property.getPropertyType());
                PropertyEditor editor = editorClass == null ? PropertyEditorManager.findEditor(property.getPropertyType())
                    : (PropertyEditor) editorClass.getDeclaredConstructor().newInstance();
                try {
                    editor.setAsText(text);
                    property.getWriteMethod().invoke(bean, editor.getValue());
                } catch (RuntimeException e) {
                    if (strict)
                        throw e;
                }
            }
            return bean;
        } catch (ReflectiveOperationException | IntrospectionException e) {
            throw new IllegalStateException(e);
        }
    }
}
