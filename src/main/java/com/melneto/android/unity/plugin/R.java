package com.melneto.android.unity.plugin;

/**
 * Helper class for accessing this module's resources. Otherwise
 * you should refer to specific classes (e.g. <code>R.drawable.Something</code>).
 */
public final class R
{
   private R() {}

   public static final class string
   {
      private string() {}

     /**
      *  Name of this module.
      */
      public static final int app_name = 0x7f030000;
   }
}
