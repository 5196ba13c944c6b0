package net.torderex.editors;

import java.beans.PropertyEditorSupport;

/** Reads a date such as 2026-12-18 into a java.util.Date. */
public class DateEditor extends PropertyEditorSupport {
    public void setAsText(String text) {
        setValue(java.sql.Date.valueOf(text));
    }
}
