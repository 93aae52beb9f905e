/*
 * Brings Main up with its Player service under Robolectric, for tests and for AppStart. start
 * resets Main's static firstStart flag and creates Main, which starts the service. It then builds
 * Player from that start intent and registers Player's binder for binding, and only then moves
 * Main to visible. stop tears both down, activity first.
 */
package melretix.usbdriver.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Starts Main as a new process would, with the Player service that Main asks for created and
 * bound, which Robolectric leaves to its caller.
 */
public final class MainHost {
    public final ActivityController<Main> main;
    public final ServiceController<Player> player;

    private MainHost(ActivityController<Main> main, ServiceController<Player> player) {
        this.main = main;
        this.player = player;
    }

    public static MainHost start(Intent intent) throws ReflectiveOperationException {
        // The field is static and is written with a null target; forcing it to true makes this
        // start take Main's first-start path whatever an earlier start in this class loader left
        // behind.
        Field firstStart = Main.class.getDeclaredField("firstStart");
        firstStart.setAccessible(true);
        firstStart.setBoolean(null, true);
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<Main> main = Robolectric.buildActivity(Main.class, intent).create();
        // Main must be created first: getNextStartedService returns the intent Main started during
        // onCreate, and Player is built from it.
        ServiceController<Player> player =
                Robolectric.buildService(Player.class, shadowOf(app).getNextStartedService()).create();
        // Registered before start and resume, so any bindService Main makes in those steps is
        // answered with Player's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, Player.class), player.get().onBind(null));
        main.start().resume().visible();
        return new MainHost(main, player);
    }

    public void stop() {
        // Main goes down before Player, so any unbind in Main's teardown meets a live service.
        main.pause().stop().destroy();
        player.destroy();
    }
}
