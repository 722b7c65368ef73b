/*
 * Declares an abstract contract exposing one String and one int value.
 */
package com.google.android.gms.ads.p;

public abstract interface a_2
{
  public abstract String E();
  
  public abstract int e0();
}
