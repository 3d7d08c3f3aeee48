/*
 * Checks under Robolectric that the app's resources link together. A layout inflated in a context
 * wrapped with the app theme yields its button, the button's text matches the string resource, and
 * one string id keeps a fixed value.
 */
package com.mmff.ffmm;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesLinkTest {

    @Test
    public void appLayoutInflatesUnderAppCompatTheme() {
        // The wrapper supplies AppTheme's style attributes, which the layout resolves while it is
        // inflated.
        ContextThemeWrapper themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                R.style.AppTheme);
        // With a null parent the inflated layout is its own root, so findViewById searches the
        // whole tree.
        View root = LayoutInflater.from(themed).inflate(R.layout.router_activity_page_not_found, null);
        Button button = root.findViewById(R.id.btn_check_version);
        assertEquals(themed.getString(R.string.router_check_version), button.getText().toString());
        // The comparison is against a literal id, so any shift in how ids are generated fails
        // here.
        assertEquals(0x7f1100ee, R.string.net_network_error);
    }
}
