package norvirio.newspaper.samakal24;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
