package com.jaltevia.ntstestpreparation;

/**
 * Expose {@code AndroidManifest.xml} attributes if possible.
 */
public final class Manifest {
  public static final class permission {
    /**
     * Full permission name, prefixed with this package's name.
     */
    public static final String C2D_MESSAGE = "com.jaltevia.ntstestpreparation.permission.C2D_MESSAGE";
  }
}
