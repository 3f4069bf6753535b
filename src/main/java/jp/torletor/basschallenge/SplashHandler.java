/*
 * Finishes the registered splash activity when run, if Fishing.isSplashEnd is true.
 */
package jp.torletor.basschallenge;

public class SplashHandler implements Runnable {
    public static SplashActivity mSplash;

    @Override
    public void run() {
        if (Fishing.isSplashEnd == true) {
            mSplash.finish();
        }
    }
}
