/*
 * Feeds a Base64-encoded card definition and a map of page data to ReactDataUtil.parseReactBean
 * and checks the ReactBean tree it returns. Placeholders of the form ${key} are filled from the
 * map. A group with a reactItem is expanded into one child per element of its dataSource list,
 * each built from the template whose id matches the element's typeSource value. Cards that ask for
 * too high a minVersion, have no content or do not decode give null.
 */
package com.obvelia.base.view.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Server card JSON (Base64) plus page data becomes the bean tree the react views are built from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReactDataUtilTest {

    /**
     * The second item is a list group: "goods" supplies the elements and each element's "kind"
     * picks the "img" or "txt" template.
     */
    private static final String CARD = "{\"minVersion\":10000,\"content\":{\"type\":\"group\",\"id\":\"card\",\"items\":["
            + "{\"type\":\"txt\",\"text\":\"${title}\",\"click\":\"${link}\"},"
            + "{\"type\":\"group\",\"reactItem\":{\"dataSource\":\"goods\",\"typeSource\":\"kind\",\"templates\":["
            + "{\"id\":\"img\",\"template\":{\"type\":\"img\",\"url\":\"${pic}\"}},"
            + "{\"id\":\"txt\",\"template\":{\"type\":\"txt\",\"text\":\"${name} ${price}\"}}]}}]}}";

    private static String encode(String json) {
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Three goods: a "txt" element, an "img" element, and a "video" element that matches no
     * template.
     */
    private static Map<String, Object> params() {
        Map<String, Object> tea = new HashMap<>();
        tea.put("kind", "txt");
        tea.put("name", "Tea");
        tea.put("price", 3.50);
        Map<String, Object> photo = new HashMap<>();
        photo.put("kind", "img");
        photo.put("pic", "p.png");
        Map<String, Object> video = new HashMap<>();
        video.put("kind", "video");
        List<Object> goods = new ArrayList<>();
        goods.add(tea);
        goods.add(photo);
        goods.add(video);
        Map<String, Object> params = new HashMap<>();
        params.put("title", "Hot");
        params.put("link", "solrato://goods?id=1");
        params.put("goods", goods);
        return params;
    }

    @Test
    public void cardIsFilledFromDataAndListItemsUseTheirTemplate() {
        ReactBean bean = ReactDataUtil.parseReactBean(encode(CARD), params());

        assertEquals("card", bean.id);
        assertEquals("Hot", bean.items.get(0).text);
        assertEquals("solrato://goods?id=1", bean.items.get(0).click);
        ReactBean list = bean.items.get(1);
        // After expansion the list group's reactItem is cleared and its items hold the built
        // children.
        assertNull(list.reactItem);
        // one item per data element, by its "kind"; an element with no template is skipped
        assertEquals(2, list.items.size());
        assertEquals("txt", list.items.get(0).type);
        // The double 3.50 is written as "3.5" in the filled text.
        assertEquals("Tea 3.5", list.items.get(0).text);
        assertEquals("p.png", list.items.get(1).url);
    }

    @Test
    public void aValueWithAQuoteIsFilledInAsWritten() {
        Map<String, Object> params = params();
        params.put("title", "55\" TV");
        ReactBean bean = ReactDataUtil.parseReactBean(encode(CARD), params);

        // The quote in the value comes through unchanged, and the other placeholders in the same
        // card still fill.
        assertEquals("55\" TV", bean.items.get(0).text);
        assertEquals("solrato://goods?id=1", bean.items.get(0).click);
    }

    @Test
    public void unsupportedOrBrokenCardsGiveNull() {
        // 99999 is above the minVersion the parser accepts, so the whole card is refused.
        assertNull(ReactDataUtil.parseReactBean(encode(CARD.replace("10000", "99999")), params()));
        assertNull(ReactDataUtil.parseReactBean(encode("{\"minVersion\":1}"), params()));
        assertNull(ReactDataUtil.parseReactBean("not base64 json", params()));
    }

    @Test
    public void placeholdersResolvePathsAndFormatNumbers() {
        Map<String, Object> params = params();
        // Paths use dots for fields and brackets for list indexes; an index past the end, or a
        // field read on a string, yields null.
        assertEquals("p.png", ValExp.val("goods[1].pic", params));
        assertNull(ValExp.val("goods[5].pic", params));
        assertNull(ValExp.val("title.length", params));
        params.put("count", 2.0);
        params.put("rate", 1.234567);
        // 2.0 prints without a fraction, 1.234567 is rounded to four decimals, and an unknown key
        // becomes an empty string.
        assertEquals("2 x 1.2346 = ", ReactDataUtil.parasString("${count} x ${rate} = ${missing}", params));
    }
}
