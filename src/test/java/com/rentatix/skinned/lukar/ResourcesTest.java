/*
 * Checks through Robolectric that the generated R constants match the packaged resources.
 * Reflection walks the nested R classes: one test matches each constant's resource type and entry
 * name to its class and field name, another inflates every layout, gathering view ids through
 * collectIds, then loads drawables and opens raw files.
 */
package com.rentatix.skinned.lukar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    @Test
    public void everyConstantNamesItsOwnResource() throws Exception {
        int count = 0;
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                // The nested class name must equal the resolved type name, so a field in R.layout
                // must resolve to "layout".
                assertEquals(field.getName(), type.getSimpleName(), resources.getResourceTypeName(id));
                assertEquals(type.getSimpleName(), field.getName(), resources.getResourceEntryName(id));
                count++;
            }
        }
        // This is the total of fields across all nested R classes, so adding or removing any
        // resource changes it.
        assertEquals(752, count);
    }

    @Test
    public void layoutsInflateAndHoldEveryIdDrawablesLoadRawFilesOpen() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(context);
        Set<Integer> found = new HashSet<>();
        for (Field field : R.layout.class.getFields()) {
            // A null root inflates each layout on its own, while ids from all layouts collect in
            // one shared set.
            collectIds(inflater.inflate(field.getInt(null), null), found);
        }
        for (Field field : R.id.class.getFields()) {
            // Each R.id constant must appear on a view in at least one layout.
            assertTrue(field.getName(), found.contains(field.getInt(null)));
        }
        for (Field field : R.drawable.class.getFields()) {
            assertNotNull(field.getName(), context.getDrawable(field.getInt(null)));
        }
        for (Field field : R.raw.class.getFields()) {
            try (InputStream in = resources.openRawResource(field.getInt(null))) {
                // A first read of -1 means each raw file must be empty.
                assertEquals(field.getName(), -1, in.read());
            }
        }
    }

    private static void collectIds(View view, Set<Integer> found) {
        // Views without an id add View.NO_ID, which no R.id constant equals.
        found.add(view.getId());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectIds(group.getChildAt(i), found);
            }
        }
    }

    @Test
    public void stringGivesItsText() {
        assertEquals("Passwords do not match.", context.getString(R.string.rentatix_noMatchPassword));
    }
}
