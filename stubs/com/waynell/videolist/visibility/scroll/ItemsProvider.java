/*
 * Stand-in for waynell VideoListPlayer's visibility.scroll.ItemsProvider (library not served). Written from
 * the app's callers: the adapter hands out its entries by adapter position.
 */
package com.waynell.videolist.visibility.scroll;

import com.waynell.videolist.visibility.items.ListItem;

public interface ItemsProvider {

    ListItem getListItem(int position);

    int listItemSize();
}
