/*
 * Inflates the app's layouts under Robolectric and checks each listed id exists with the widget
 * class its name implies. Together the lists must cover every id in R.id. The main screens are
 * then measured and laid out at exactly 480x800 with overfilled adapters. This confirms that every
 * button stays visible and that each list or scroll view spans the full width. A last check reads
 * the background from the bgBack style.
 */
package com.go.launcherex.jellybean.ics.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns every int from first to last inclusive, or an empty list if first is greater than
     * last. Used for menua, so every id whose value lies between the two constants must be present
     * in that layout.
     */
    private static List<Integer> range(int first, int last) {
        List<Integer> ids = new ArrayList<>();
        for (int id = first; id <= last; id++) {
            ids.add(id);
        }
        return ids;
    }

    /**
     * Picks the expected widget class from an id's entry name. Names starting with "textview" or
     * "linearlayout", matched case-insensitively, give TextView or LinearLayout, so "textView06"
     * gives TextView. A few exact names are mapped one by one. Any other name falls through to
     * Button, so a new id that is not a Button must be added here.
     */
    private static Class<?> classOf(String name) {
        String lower = name.toLowerCase();
        if (lower.startsWith("textview") || name.equals("instruction") || name.equals("header") || name.equals("txt")) {
            return TextView.class;
        }
        if (lower.startsWith("linearlayout") || name.equals("buttons")) {
            return LinearLayout.class;
        }
        switch (name) {
            case "FrameLayout1": case "main": return FrameLayout.class;
            case "imageView1": case "wallpaper_image": return ImageView.class;
            case "icon_grid": return GridView.class;
            case "gallery": return Gallery.class;
            case "scrollView1": return ScrollView.class;
            default: return Button.class;
        }
    }

    @Test
    public void eachLayoutHoldsItsViews() throws Exception {
        Map<Integer, List<Integer>> layouts = new LinkedHashMap<>();
        layouts.put(R.layout.main, List.of(R.id.button, R.id.icon_grid, R.id.buttons, R.id.set_theme, R.id.wallpaper,
                R.id.find_apps, R.id.twitter, R.id.website));
        layouts.put(R.layout.acercade, List.of(R.id.FrameLayout1, R.id.btn_Instructions, R.id.instruction,
                R.id.linearLayout1, R.id.linearLayout2, R.id.imageView1));
        layouts.put(R.layout.wallpaper_chooser, List.of(R.id.gallery, R.id.set));
        layouts.put(R.layout.wallpaper_chooser_base, List.of(R.id.main, R.id.header));
        layouts.put(R.layout.wallpaper_item, List.of(R.id.wallpaper_image, R.id.txt));
        layouts.put(R.layout.report, List.of(R.id.theme_apex, R.id.theme_nova, R.id.theme_adw, R.id.theme_go,
                R.id.textView1, R.id.scrollView1));
        layouts.put(R.layout.menua, range(R.id.LinearLayout01, R.id.textView06));
        List<Integer> found = new ArrayList<>();
        for (Map.Entry<Integer, List<Integer>> layout : layouts.entrySet()) {
            View root = LayoutInflater.from(context).inflate(layout.getKey(), null);
            for (int id : layout.getValue()) {
                // The entry name labels each assertion, so a failure names the missing or mistyped
                // view.
                String name = context.getResources().getResourceEntryName(id);
                View view = root.findViewById(id);
                assertNotNull(name, view);
                // The classes must match exactly, so a subclass of the expected widget fails.
                assertEquals(name, classOf(name), view.getClass());
                found.add(id);
                // The label is checked only when buttonexit appears in one of the lists above.
                if (id == R.id.buttonexit) {
                    assertEquals("Exit", ((Button) view).getText().toString());
                }
            }
        }
        // Every R.id constant must have been found in some layout, so a new id must be added to
        // one of the lists above.
        for (Field field : R.id.class.getFields()) {
            assertTrue(field.getName(), found.contains(field.getInt(null)));
        }
    }

    /**
     * Walks the view tree recursively. A Button must have a non-empty visible rectangle inside the
     * window. An AdapterView or ScrollView must be exactly 480 pixels wide, and its children are
     * not visited. Any other ViewGroup is descended into, and other leaf views are ignored.
     */
    private static void assertButtonsAndListsShown(View view) {
        // A view without an id is labelled "root", because asking for the entry name of NO_ID
        // would throw.
        String name = view.getId() == View.NO_ID ? "root" : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof Button) {
            assertTrue(name, view.getGlobalVisibleRect(new Rect()));
        } else if (view instanceof AdapterView || view instanceof ScrollView) {
            assertEquals(name, 480, view.getWidth());
        } else if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                assertButtonsAndListsShown(group.getChildAt(i));
            }
        }
    }

    @Test
    public void buttonsAndListsShowOnAPhoneScreenWhenTheListsAreFull() {
        // There are 200 items of 50 lines each, which makes the grid or gallery content far taller
        // than the 800-pixel screen. A layout that lets the list grow unbounded would then push
        // the buttons out of view.
        ArrayAdapter<String> tallItems = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                Collections.nCopies(200, "item\n".repeat(50)));
        for (int layout : new int[] {R.layout.main, R.layout.wallpaper_chooser, R.layout.menua, R.layout.report}) {
            View root = LayoutInflater.from(context).inflate(layout, null);
            // Only main and wallpaper_chooser get the tall adapter; menua and report are checked
            // as inflated.
            if (layout == R.layout.main) {
                ((GridView) root.findViewById(R.id.icon_grid)).setAdapter(tallItems);
            } else if (layout == R.layout.wallpaper_chooser) {
                ((Gallery) root.findViewById(R.id.gallery)).setAdapter(tallItems);
            }
            // EXACTLY specs force the root to 480x800 whatever its content asks for. The layout
            // call then fixes positions, so getGlobalVisibleRect and getWidth have real values.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            assertButtonsAndListsShown(root);
        }
    }

    @Test
    public void bgBackSetsABackground() {
        TypedArray style = context.obtainStyledAttributes(R.style.bgBack, new int[] {android.R.attr.background});
        // The fallback 1 is returned only when the style has no background attribute.
        assertEquals(context.getColor(R.color.theme_bg), style.getColor(0, 1));
        // recycle returns the TypedArray to the framework's pool; it must not be read after this.
        style.recycle();
    }
}
