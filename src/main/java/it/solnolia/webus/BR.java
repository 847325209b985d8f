package it.solnolia.webus;

/** Ids of the bindable properties; 0 (_all) means that every property may have changed. */
public class BR {
  public static final int _all = 0;
}
