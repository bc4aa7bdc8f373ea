/*
 * Holds four int constants that compilers inline into code that uses them.
 */
package app.resource;

public final class ResourceIdsI {
  public static final int resIdA = 0x7f0e0004;
  public static final int resIdB = 0x7f0e00ca;
  public static final int resIdC = 0x7f0e010b;
  public static final int resIdD = 0x7f0e0117;
}
