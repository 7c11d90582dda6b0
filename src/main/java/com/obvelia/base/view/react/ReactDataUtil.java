/*
 * Turns a Base64 layout payload into a ReactBean tree, filling ${...} placeholders from a
 * parameter map. The payload decodes to a ReactCss. If its minVersion is supported, its content is
 * parsed twice: once raw so that child templates keep their placeholders, and once fully
 * substituted for the root's own attributes. Each direct child is then substituted on its own, and
 * any reactItem on it is expanded into concrete nodes, each filled from its own data element.
 * ValExp.val resolves every expression, and parasString writes the results back into JSON text.
 */
package com.obvelia.base.view.react;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ReactDataUtil {
    /**
     * Matches ${expr} where expr holds no brace or dollar sign; group 1 is expr, so "${a.b}" gives
     * "a.b".
     */
    public final static Pattern P_VAL = Pattern.compile("\\$\\{([^\\{\\}\\$]+)\\}");
    private static final Gson gson = new Gson();
    /**
     * At most four fraction digits, no trailing zeros, and a dot as the separator in any locale:
     * 3.14159 becomes "3.1416" and 2.0 becomes "2".
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("0.####", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Returns null on an unsupported version or missing content; any exception, such as bad Base64
     * or malformed JSON, is swallowed and also gives null.
     */
    public static ReactBean parseReactBean(String val, Map params) {
        try {
            byte[] bytes = Base64.decode(val, Base64.DEFAULT);
            String base64 = new String(bytes, StandardCharsets.UTF_8);
            ReactCss css = gson.fromJson(base64, ReactCss.class);
            if (null == css) return null;
            if (!ReactPlatform.support(css.minVersion)) return null;
            if (null == css.content) return null;
            base64 = css.content.toString();
            // Parsed before substitution: filling the whole document first would also consume the
            // placeholders inside reactItem templates, using params instead of each element's
            // data.
            ReactBean result = gson.fromJson(base64, ReactBean.class);
            String content = parasString(base64, params);
            ReactBean bean = gson.fromJson(content, ReactBean.class);
            ArrayList<ReactBean> items = new ArrayList<>();
            // Only direct children are handled here; a reactItem deeper down gets params
            // substitution but is not expanded.
            if (null != result.items && result.items.size() > 0) {
                for (ReactBean it : result.items) {
                    String itb64 = gson.toJson(it);
                    List<ReactBean> reactItems = null;
                    if (null != it.reactItem) {
                        reactItems = parseReactItem(it.reactItem, params);
                    }
                    itb64 = parasString(itb64, params);
                    ReactBean item = gson.fromJson(itb64, ReactBean.class);
                    // If expansion fails or yields nothing, the child keeps its substituted
                    // reactItem and any items it already had.
                    if (null != reactItems && reactItems.size() > 0) {
                        item.items = reactItems;
                        item.reactItem = null;
                    }
                    items.add(item);
                }
                result.items = items;
            }
            // Always assigned, so a root without children gets an empty list.
            bean.items = items;
            return bean;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Without a dataSource the params map itself is the data. With a typeSource, an element whose
     * value is null, empty or matches no template id is dropped.
     */
    private static List<ReactBean> parseReactItem(ReactBean.ReactItem reactItem, Map params) {
        if (null == reactItem) return null;
        try {
            Object obj = params;
            if (!TextUtils.isEmpty(reactItem.dataSource)) {
                obj = ValExp.val(reactItem.dataSource, params);
            }
            ReactBean defalutTemplate = null;
            Map<String, ReactBean> map = new HashMap<>();
            if (null != reactItem.templates && reactItem.templates.size() > 0) {
                if (TextUtils.isEmpty(reactItem.typeSource)) {
                    defalutTemplate = reactItem.templates.get(0).template;
                }
                for (ReactBean.Template t : reactItem.templates) {
                    // A later template with a duplicate id replaces the earlier one.
                    map.put(t.id, t.template);
                }
            }
            List<ReactBean> items = new ArrayList<>();
            // An element that is not a Map makes a cast throw when it is used, and the whole
            // expansion then returns null.
            if (obj instanceof List) {
                List list = (List) obj;
                for (int i = 0; i < list.size(); i++) {
                    Object tmp = list.get(i);
                    Object t = "";
                    if (!TextUtils.isEmpty(reactItem.typeSource)) {
                        t = ValExp.val(reactItem.typeSource, (Map) tmp);
                    }
                    ReactBean template = null;
                    if (t == null) {

                    } else if ("".equals(t)) {
                        template = defalutTemplate;
                    } else {
                        // A Double value 2.0 looks up id "2.0", not "2".
                        template = map.get(String.valueOf(t));
                    }
                    if (null == template) continue;
                    // A JSON round trip gives each element a fresh copy, so filled values never
                    // change the shared template.
                    String content = gson.toJson(template);
                    content = parasString(content, (Map) tmp);

                    ReactBean item = gson.fromJson(content, ReactBean.class);
                    items.add(item);
                }
            } else {
                // Non-list data yields at most one node, and only when there is no typeSource.
                if (null != defalutTemplate) {
                    String content = gson.toJson(defalutTemplate);
                    content = parasString(content, (Map) obj);

                    ReactBean item = gson.fromJson(content, ReactBean.class);
                    items.add(item);
                }
            }
            return items;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes raw node JSON and expands its reactItem; returns null when that key is missing, is not
     * an object, or the JSON cannot be parsed.
     */
    private static List<ReactBean> parseReactItem(String val, Map params) {
        try {
            JSONObject jsonObject = new JSONObject(val);
            if (!jsonObject.has("reactItem")) return null;
            Object reactItem = jsonObject.get("reactItem");
            if (!(reactItem instanceof JSONObject)) return null;
            String content = reactItem.toString();
            return parseReactItem(gson.fromJson(content, ReactBean.ReactItem.class), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Every occurrence of a placeholder is replaced at once, and the matcher scans the original
     * text, so inserted values are never scanned for placeholders.
     */
    public static String parasString(String val, Map params) {
        Matcher matcher = P_VAL.matcher(val);
        String result = val;
        while (matcher.find()) {
            Object o = ValExp.val(matcher.group(1), params);
            String value;
            if (o == null) {
                value = "";
            } else if (o instanceof Number) {
                Number source = (Number) o;
                // Numbers are inserted without quotes: "w":"${width}" with 120 gives "w":"120".
                value = decimalFormat.format(source.doubleValue());
            } else {
                // Gson escapes the text as a JSON string and the outer quotes are cut off, so a"b
                // is inserted as a\"b and stays valid inside a string literal.
                value = gson.toJson(String.valueOf(o));
                value = value.substring(1, value.length() - 1);
            }
            result = result.replace(matcher.group(), value);
        }
        return result;
    }
}
