package com.evribex.mailbox.utils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Constants {

    /**
     * A person's title as the server numbers it (users' title_id, recipients' alias_title). The
     * insertion order is the order the title spinners list them in.
     */
    public static final Map<String, Integer> UserTitleValueToId;
    public static final Map<Integer, String> UserTitleIdToValue;

    static {
        Map<String, Integer> valueToId = new LinkedHashMap<>();
        valueToId.put("Mr.", 1);
        valueToId.put("Mrs.", 2);
        valueToId.put("Ms.", 3);
        valueToId.put("Dr.", 4);
        Map<Integer, String> idToValue = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> title : valueToId.entrySet()) {
            idToValue.put(title.getValue(), title.getKey());
        }
        UserTitleValueToId = Collections.unmodifiableMap(valueToId);
        UserTitleIdToValue = Collections.unmodifiableMap(idToValue);
    }
}
