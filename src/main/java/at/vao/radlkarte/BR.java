/*
 * Binding property ids; only _all, 0, which DataBinderMapperImpl maps back to its name.
 */
package at.vao.radlkarte;

public class BR {
  public static final int _all = 0;
}
