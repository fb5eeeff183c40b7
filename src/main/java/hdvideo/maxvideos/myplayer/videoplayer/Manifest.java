/*
 * Holds one constant, the C2D_MESSAGE permission name string scoped to this app's package.
 */
package hdvideo.maxvideos.myplayer.videoplayer;

public final class Manifest {

  public static final class permission {
    public static final String C2D_MESSAGE = "hdvideo.maxvideos.myplayer.videoplayer.permission.C2D_MESSAGE";
  }
}
