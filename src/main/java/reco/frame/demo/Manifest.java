/*
 * Holds the two custom permission strings the app defines, each prefixed with the application id.
 */
package reco.frame.demo;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "reco.frame.demo.permission.MIPUSH_RECEIVE";
    public static final String C2D_MESSAGE = "reco.frame.demo.permission.C2D_MESSAGE";
  }
}
