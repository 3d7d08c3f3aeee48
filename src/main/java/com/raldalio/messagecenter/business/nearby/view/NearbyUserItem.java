/*
 * A read-only view of one nearby user for NearbyAdapter; a null from getDynamicImage hides that
 * row's image strip.
 */
package com.raldalio.messagecenter.business.nearby.view;

import java.util.List;

public interface NearbyUserItem {
     String getIUserAvatar();

     String getIUserName();

     String getIUserId();

     String GetGender();

     String getLiveStatus();

     int getAge();

     String getAddress();

     String getDistance();

     List<String> getDynamicImage();

     String getIUserSign();

     int getDynamicId();
}
