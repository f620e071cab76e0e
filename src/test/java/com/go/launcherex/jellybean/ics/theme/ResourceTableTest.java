/*
 * Robolectric tests that check the generated R constants against the resources the app actually
 * loads. Each constant in every nested R class must resolve back to its own name, and the total
 * count is pinned. A chosen set of strings, colours, flags, numbers, dimensions and drawables must
 * read back with fixed values. Every string array must list drawable names that resolve and load.
 * All lookups go through the one Robolectric application context and its Resources.
 */
package com.go.launcherex.jellybean.ics.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceTableTest {
    /**
     * ThemeXmlTest also uses this for getIdentifier lookups and for the expected content of the
     * uid raw file.
     */
    static final String PACKAGE = "com.go.launcherex.jellybean.ics.theme";
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void everyConstantNamesItsResource() throws Exception {
        int count = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                // The fields are static, so getInt(null) reads them. For example, field
                // set_wallpaper in nested class string must resolve to
                // "com.go.launcherex.jellybean.ics.theme:string/set_wallpaper", the
                // package:type/entry form that getResourceName returns.
                String expected = PACKAGE + ":" + type.getSimpleName() + "/" + field.getName();
                assertEquals(expected, res.getResourceName(field.getInt(null)));
                count++;
            }
        }
        // This counts every resource across all types, so adding or removing any resource changes
        // the total and this number must change with it.
        assertEquals(2352, count);
    }

    @Test
    public void valuesReadBackAsPlanned() {
        assertEquals(PACKAGE, context.getPackageName());
        assertEquals("Home screen theme", context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        // Masking leaves only the has-code bit; zero means the manifest declares the application
        // as having no code.
        assertEquals(0, context.getApplicationInfo().flags & ApplicationInfo.FLAG_HAS_CODE);
        assertEquals("Set wallpaper", res.getString(R.string.set_wallpaper));
        assertEquals("Apply in ADW", res.getString(R.string.menuadw));
        assertEquals(0, res.getColor(R.color.transparent_background, null));
        // getColor returns a packed ARGB int, and the literal 0xffffffff is the int -1, so the
        // comparison is exact.
        assertEquals(0xffffffff, res.getColor(R.color.drawer_text_color, null));
        // Only a difference between the two colours is required, not particular values.
        assertNotEquals(res.getColor(R.color.theme_tab_focus, null), res.getColor(R.color.theme_tab_no_focus, null));
        assertNotEquals(res.getColor(R.color.theme_bottom_text_focus, null),
                res.getColor(R.color.theme_bottom_text_normal, null));
        assertNotEquals(res.getColor(R.color.theme_top_cur_text, null), res.getColor(R.color.theme_top_text, null));
        assertFalse(res.getBoolean(R.bool.in_app_billing));
        assertTrue(res.getBoolean(R.bool.config_iconpack));
        assertEquals(1, res.getInteger(R.integer.theme_id));
        assertEquals(0xff33b5e5, res.getInteger(R.integer.config_highlights_color));
        assertEquals(48, res.getDimensionPixelSize(R.dimen.menud));
        Drawable icon = res.getDrawable(R.drawable.icon, null);
        assertTrue(icon instanceof BitmapDrawable);
        assertEquals(1, icon.getIntrinsicWidth());
        // The field name contains a '$', which is legal in a Java identifier. The cast throws
        // ClassCastException, failing the test, if this drawable is not a plain colour.
        Drawable value = res.getDrawable(R.drawable.com_google_android_youtube_app_honeycomb_shell$homeactivity, null);
        assertEquals(0, ((ColorDrawable) value).getColor());
    }

    @Test
    public void arrayItemsNameDrawablesThatLoad() throws Exception {
        for (Field field : R.array.class.getFields()) {
            String[] items = res.getStringArray(field.getInt(null));
            // The field name is the failure message, so an empty array is reported by name.
            assertNotEquals(field.getName(), 0, items.length);
            for (String item : items) {
                // getIdentifier returns 0 when no drawable of that name exists in the package.
                int id = res.getIdentifier(item, "drawable", PACKAGE);
                assertNotEquals(field.getName() + ": " + item, 0, id);
                assertNotNull(item, res.getDrawable(id, null));
            }
        }
        // Each entry in these two lists also needs a drawable with a "_small" suffix, so entry "x"
        // requires "x_small". This loop checks only that the id exists, not that the drawable
        // loads.
        for (int list : new int[] {R.array.wallpapers, R.array.wallpaperlist}) {
            for (String item : res.getStringArray(list)) {
                assertNotEquals(item + "_small", 0, res.getIdentifier(item + "_small", "drawable", PACKAGE));
            }
        }
    }
}
