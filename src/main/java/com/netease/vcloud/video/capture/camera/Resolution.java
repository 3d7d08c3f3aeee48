/*
 * Immutable width and height pair with value equality, so it can serve as a hash key. toString
 * joins the two numbers with a configured string.
 */
package com.netease.vcloud.video.capture.camera;

import com.cymenia.ConfigStrings;

public class Resolution {
   private final int width;
   private final int height;

   /**
    * Constructor with explicit settings
    */
   public Resolution(int width, int height) {
      super();
      this.width = width;
      this.height = height;
   }

   public int getWidth() {
      return width;
   }

   public int getHeight() {
      return height;
   }

   @Override
   public boolean equals(Object obj) {
      if (null == obj) {
         return false;
      }
      if (this == obj) {
         return true;
      }
      if (obj instanceof Resolution) {
         final Resolution other = (Resolution) obj;
         return width == other.width && height == other.height;
      }
      return false;
   }

   @Override
   public int hashCode() {
      // Rotating width by 16 bits before the XOR keeps swapped pairs apart. 640x480 and 480x640
      // hash differently here, whereas plain width ^ height would give them the same hash.
      return height ^ ((width << 16) | (width >>> 16));
   }

   @Override
   public String toString() {
      return width + ConfigStrings.getString("") + height;
   }
}
