/*
 * Holds the C2D_MESSAGE permission name, prefixed with BuildConfig's application ID.
 */
package tv.caldalin.android.zala.mobile;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "by.beltelecom.zala.debdis.permission.C2D_MESSAGE";
  }
}
