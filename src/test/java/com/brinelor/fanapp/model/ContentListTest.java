package com.brinelor.fanapp.model;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A content feed page parsed as PostsLoader hands it over (the posts array and its category).
 */
@RunWith(RobolectricTestRunner.class)
public class ContentListTest {

    /** Rule: a category with no posts is an empty list, which ContentsDataFragment reads as no data. */
    @Test
    public void emptyPageIsAnEmptyList() {
        ContentList list = ContentList.parseList(new JSONArray(), "E");
        assertEquals(0, list.items.size());
        assertEquals("E", list.source);
    }
}
