/*
 * Stand-in for waynell VideoListPlayer's visibility.items.ListItem (library not served). Written from the
 * app's callers: a list entry that is told when it becomes the active (most visible) one and when it stops.
 */
package com.waynell.videolist.visibility.items;

import android.view.View;

public interface ListItem {

    void setActive(View newActiveView, int newActiveViewPosition);

    void deactivate(View currentView, int position);
}
