/*
 * Holds styleable attribute arrays for three view groups, one attribute ID each.
 */
package com.huawei.hwdockbar;

public final class R$styleable {
   public static final int [] ClipImageView = {
      2130969046
   };

   public static final int [] HotAreaView = {
      2130969271
   };

   public static final int [] LimitHeightRecyclerView = {
      2130968642
   };
}
