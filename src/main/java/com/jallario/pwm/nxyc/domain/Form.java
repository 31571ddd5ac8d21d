/*
 * Gathers the field maps of each form step into one ordered map and renders them as the SMS text.
 */
package com.jallario.pwm.nxyc.domain;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of every step of an alarm form, in page order.
 */
public class Form {

    /**
     * Linked, so fields keep the order they were first added; a repeated name replaces the value
     * but keeps its first place.
     */
    private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

    public void addFields(Map<String, Object> stepFields) {
        fields.putAll(stepFields);
    }

    /**
     * The text sent as SMS: one "name:value" line a field.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            sb.append(e.getKey()).append(':').append(e.getValue()).append('\n');
        }
        return sb.toString();
    }
}
