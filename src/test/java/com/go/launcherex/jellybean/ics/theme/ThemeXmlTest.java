/*
 * Tests the compiled XML and raw resources under Robolectric. Every XML resource must parse to its
 * end with at least one start tag. The items in appfilter and drawable must name loadable
 * drawables, and each appfilter drawable name must be derived from its component's activity. For
 * three selectors, the pressed and default states must pick different items, which are mapped back
 * to drawable ids by reading the same XML in document order. Raw files must open, and uid must
 * hold the package name.
 */
package com.go.launcherex.jellybean.ics.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.StateListDrawable;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ThemeXmlTest {
    /**
     * The selectors' android:drawable attribute is read in this namespace. The appfilter
     * attributes are unprefixed, so they are read with a null namespace.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void everyXmlParsesToItsEnd() throws Exception {
        for (Field field : R.xml.class.getFields()) {
            XmlResourceParser parser = res.getXml(field.getInt(null));
            int tags = 0;
            // Pulling events to END_DOCUMENT makes malformed XML throw an XmlPullParserException,
            // which fails the test.
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                tags += parser.getEventType() == XmlPullParser.START_TAG ? 1 : 0;
            }
            assertTrue(field.getName(), tags > 0);
            parser.close();
        }
    }

    @Test
    public void iconMapAndListNameDrawablesThatLoad() throws Exception {
        for (int xml : new int[] {R.xml.appfilter, R.xml.drawable}) {
            XmlResourceParser parser = res.getXml(xml);
            int items = 0;
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                // Only <item> start tags are checked; every other event or element is skipped.
                if (parser.getEventType() != XmlPullParser.START_TAG || !parser.getName().equals("item")) {
                    continue;
                }
                String drawable = parser.getAttributeValue(null, "drawable");
                int id = res.getIdentifier(drawable, "drawable", ResourceTableTest.PACKAGE);
                // getIdentifier returns 0 for a name with no drawable in the package.
                assertNotEquals(drawable, 0, id);
                assertNotNull(drawable, res.getDrawable(id, null));
                if (xml == R.xml.appfilter) {
                    String component = parser.getAttributeValue(null, "component");
                    // Takes the text after the first '/' and drops the final character. For
                    // example, "ComponentInfo{a.b/a.b.Main}" gives "a.b.Main", which must equal
                    // drawable "a_b_main" once lower-cased and with dots replaced. Without a '/',
                    // indexOf gives -1, so the text starts at index 0.
                    String activity = component.substring(component.indexOf('/') + 1, component.length() - 1);
                    assertEquals(component, activity.toLowerCase().replace('.', '_'), drawable);
                }
                items++;
            }
            // Both files must contain at least one item.
            assertTrue(items > 0);
        }
    }

    @Test
    public void selectorsChangeWhenPressed() throws Exception {
        // Each row holds the selector XML, the drawable expected when pressed, and the drawable
        // expected in the default state.
        int[][] selectors = {
            {R.xml.preview_del_btn_selector, R.drawable.preview_del_btn_focus, R.drawable.preview_del_btn},
            {R.xml.preview_home_btn_selector, R.drawable.preview_home_btn_focus, R.drawable.preview_home_btn},
            {R.xml.menu_item_background, R.drawable.menu_selected, R.drawable.menu_background},
        };
        for (int[] selector : selectors) {
            StateListDrawable drawable = (StateListDrawable) res.getDrawable(selector[0], null);
            // findStateDrawableIndex returns the index of the first item whose state spec matches.
            // The empty state set matches an item with no state requirements. These indexes follow
            // the order of the <item> tags, which the parse below relies on.
            int pressed = drawable.findStateDrawableIndex(new int[] {android.R.attr.state_pressed});
            int normal = drawable.findStateDrawableIndex(new int[0]);
            assertNotEquals(pressed, normal);
            List<Integer> drawables = new ArrayList<>();
            XmlResourceParser parser = res.getXml(selector[0]);
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                    // The drawable ids are collected in document order so they line up with the
                    // indexes above; 0 is recorded for an item without android:drawable.
                    drawables.add(parser.getAttributeResourceValue(ANDROID, "drawable", 0));
                }
            }
            assertEquals(selector[1], (int) drawables.get(pressed));
            assertEquals(selector[2], (int) drawables.get(normal));
        }
    }

    @Test
    public void rawFilesOpen() throws Exception {
        for (Field field : R.raw.class.getFields()) {
            try (InputStream in = res.openRawResource(field.getInt(null))) {
                // Opening and fully reading each raw file must not throw; an empty file passes.
                assertNotNull(field.getName(), in.readAllBytes());
            }
        }
        try (InputStream in = res.openRawResource(R.raw.uid)) {
            // trim drops surrounding whitespace, such as a trailing newline, before the
            // comparison.
            assertEquals(ResourceTableTest.PACKAGE, new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
        }
    }
}
