/*
 * Converts plain Java values into org.json structures. toJson dispatches on the runtime type, and
 * the list, array, map and set helpers call back into it for every element, so nested containers
 * are converted recursively. Scalars become strings, and existing JSONObject and JSONArray values
 * pass through as the same instances. Null and any unlisted type become an empty JSONObject.
 * escapeJson is separate: it escapes a string so it can be placed between JSON quotes.
 */
package com.sylarix.mobileid.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /* Json转换开始 */
    public static Object toJson(Object o)
            throws JSONException {
        // A null, whether top-level or inside a container, becomes {} rather than JSON null, so a
        // list holding one null converts to [{}].
        if (null == o) {
            return new JSONObject();
        } else if (o instanceof String || o instanceof Integer || o instanceof Float || o instanceof Boolean || o instanceof Short || o instanceof Double || o instanceof Long || o instanceof BigDecimal || o instanceof BigInteger || o instanceof Byte) {
            // Numbers and booleans are also turned into strings, so 5 becomes the JSON
            // string "5", not a number.
            return o.toString();
        } else if (o instanceof Object[]) {
            return arrayToJson((Object[]) o);
        } else if (o instanceof List) {
            return listToJson((List) o);
        } else if (o instanceof Map) {
            return mapToJson((Map) o);
        } else if (o instanceof Set) {
            return setToJson((Set) o);
        } else if (o instanceof JSONObject) {
            return (JSONObject) o;
        } else if (o instanceof JSONArray) {
            return (JSONArray) o;
        } else {
            // Types not listed above, such as Character or a custom bean, also yield an empty
            // object, and their content is dropped.
            return new JSONObject();
        }
    }

    public static JSONArray listToJson(List<?> list)
            throws JSONException {
        JSONArray jsonArray = new JSONArray();
        // Null or empty input gives an empty array, not null. The array and set helpers behave the
        // same way.
        if (null != list && list.size() > 0) {
            for (Object o : list) {
                jsonArray.put(toJson(o));
            }
        }
        return jsonArray;
    }

    public static JSONArray arrayToJson(Object[] obj)
            throws JSONException {
        JSONArray jsonArray = new JSONArray();
        if (null != obj && obj.length > 0) {
            for (Object o : obj) {
                jsonArray.put(toJson(o));
            }
        }
        return jsonArray;
    }

    public static JSONObject mapToJson(Map<?, ?> map)
            throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (null != map && map.size() > 0) {
            Set<?> set = map.keySet();
            // Keys are converted with String.valueOf, so a null key becomes "null". Keys that
            // collide after conversion, such as Integer 1 and String "1", keep only the value
            // iterated last.
            for (Object o : set) {
                jsonObject.put(String.valueOf(o), toJson(map.get(o)));
            }
        }
        return jsonObject;
    }

    public static JSONArray setToJson(Set<?> set)
            throws JSONException {
        JSONArray jsonArray = new JSONArray();
        if (null != set && set.size() > 0) {
            // Element order follows the set's iterator, so a HashSet gives no stable order in the
            // array.
            for (Object o : set) {
                jsonArray.put(toJson(o));
            }
        }
        return jsonArray;
    }

    public static String escapeJson(String value) {
        // Null yields an empty string. The result never includes surrounding quotes.
        if (value == null) return "";
        char[] chars = value.toCharArray();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            switch (c) {
                case '\"': {
                    stringBuilder.append("\\\"");
                    break;
                }
                case '\\': {
                    stringBuilder.append("\\\\");
                    break;
                }
                // Forward slashes are escaped too, so a/b becomes a\/b, which JSON parsers read
                // back as a/b.
                case '/': {
                    stringBuilder.append("\\/");
                    break;
                }
                case '\b': {
                    stringBuilder.append("\\b");
                    break;
                }
                case '\f': {
                    stringBuilder.append("\\f");
                    break;
                }
                case '\n': {
                    stringBuilder.append("\\n");
                    break;
                }
                case '\r': {
                    stringBuilder.append("\\r");
                    break;
                }
                case '\t': {
                    stringBuilder.append("\\t");
                    break;
                }
                default: {
                    if (c >= 0 && c <= 31) {
                        String cStr = Integer.toHexString(c);
                        stringBuilder.append("\\u");
                        for (int j = 0; j < 4 - cStr.length(); j++) {
                            stringBuilder.append('0');
                        }
                        stringBuilder.append(cStr.toUpperCase());
                    } else {
                        // Characters above 31, including non-ASCII text, are copied unchanged.
                        stringBuilder.append(c);
                    }
                }
            }
        }
        return stringBuilder.toString();
    }
}
