/*
 * Checks MySearchView inflated from activity_search and built from attributes with layoutType 2:
 * the hint, the first child's background, when the clear button shows and what reaches the search
 * listener. The listener appends each key to searched, so its toString at the end lists every
 * search in order, including one made by the clear button.
 */
package test.example.com.mylibrary;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import test.example.com.mylibrary.view.MySearchView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * MySearchView in a layout: layoutType 1 as activity_search.xml has it, layoutType 2 from attributes.
 */
@RunWith(RobolectricTestRunner.class)
public class MySearchViewTest {
    private Activity host;
    private final List<String> searched = new ArrayList<>();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set after setup, before any view is inflated from this host.
        host.setTheme(R.style.AppTheme);
    }

    private MySearchView listened(MySearchView view) {
        view.setSearch(key -> searched.add(key));
        return view;
    }

    @Test
    public void searchViewOfActivitySearchHandsTheTextToTheListener() {
        View layout = LayoutInflater.from(host).inflate(R.layout.activity_search, null);
        // findViewById's result is passed straight into a MySearchView parameter, so the view with
        // this id must be one.
        MySearchView view = listened(layout.findViewById(R.id.mySearchView));
        EditText input = view.findViewById(R.id.et_search);
        View clear = view.findViewById(R.id.bt_clear);
        assertEquals(host.getString(R.string.hint_search), input.getHint().toString());
        assertNull(view.getChildAt(0).getBackground());
        assertEquals(View.GONE, clear.getVisibility());

        input.setText(" 剪纸 ");
        assertEquals(View.VISIBLE, clear.getVisibility());
        view.findViewById(R.id.bt_search).performClick();
        // Clearing empties the text and also searches with it, which adds the "" seen in the final
        // list.
        clear.performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        // The key reaches the listener untrimmed, spaces and all.
        assertEquals("[ 剪纸 , ]", searched.toString());
    }

    @Test
    public void layoutTypeTwoAndBlankText() {
        MySearchView view = listened(new MySearchView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.layoutType, "2")
                .addAttribute(R.attr.search_hint, "@string/hint_search")
                .build()));
        EditText input = view.findViewById(R.id.et_search);
        View clear = view.findViewById(R.id.bt_clear);
        assertEquals(host.getString(R.string.hint_search), input.getHint().toString());
        // Under layoutType 2 the first child gets a line_color background, where the
        // activity_search layout has none.
        assertEquals(host.getResources().getColor(R.color.line_color),
                ((ColorDrawable) view.getChildAt(0).getBackground()).getColor());

        input.setText("   ");
        // Whitespace-only text does not show the clear button, yet the search below still sends
        // it.
        assertEquals(View.GONE, clear.getVisibility());
        view.findViewById(R.id.bt_search).performClick();
        input.setText("a");
        assertEquals(View.VISIBLE, clear.getVisibility());
        view.setText("");
        assertEquals(View.GONE, clear.getVisibility());
        // setText("") hides the clear button without searching, unlike the clear button itself.
        assertEquals("[   ]", searched.toString());
    }
}
