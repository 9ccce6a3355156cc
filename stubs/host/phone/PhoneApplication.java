// Part of the device stand-in (the phone is not rebuilt; Robolectric is the host): the application
// object of the phone that the game runs on, for the tests and the start command alike, named in
// robolectric.properties. It sets what Robolectric's phone lacks before the game starts.
package phone;

import android.app.Application;

import org.robolectric.shadows.ShadowMediaPlayer;

public class PhoneApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Every sound of the game can be played: a second long and ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }
}
