package com.galvilin.puantajtakip.enums;

/**
 * Collects a report's HTML a line at a time. The text is taken as it is: callers pass markup.
 */
public class HtmlStringBuilder {

    private StringBuilder stringBuilder = new StringBuilder();

    public HtmlStringBuilder appendLine(String line) {
        stringBuilder.append(line).append("\n");
        return this;
    }

    /**
     * The builder itself, so a copy taken midway leaves later lines to come after it.
     */
    public StringBuilder getStringBuilder() {
        return stringBuilder;
    }
}
