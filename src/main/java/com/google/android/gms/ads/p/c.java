/*
 * Declares seven abstract void methods, one taking an int and one an a_2 item.
 */
package com.google.android.gms.ads.p;

public abstract interface c
{
  public abstract void H(int paramInt);
  
  public abstract void c0();
  
  public abstract void d0(a_2 paramItem);
  
  public abstract void m();
  
  public abstract void o();
  
  public abstract void q();
  
  public abstract void r();
}
