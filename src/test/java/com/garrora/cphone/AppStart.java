package com.garrora.cphone;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: opens the app from its launcher activity with the content server stand-in running,
 * follows the activities it starts to the home page, prints the texts on the screen and saves a
 * picture of it to target/start-home.png. Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@Config(qualifiers = "w360dp-h640dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppDriver {

    @Test
    public void start() throws Exception {
        Activity welcome = AppDriver.launch();
        System.out.println("== launcher: " + welcome.getClass().getName());
        AppDriver.startServices(welcome);
        Intent next = AppDriver.nextStarted(welcome);
        assertNotNull("the launcher activity started no other activity", next);
        Activity main = AppDriver.start(next);
        ActivityGroup tab = (ActivityGroup) ((ActivityGroup) main).getCurrentActivity();
        Activity page = AppDriver.page(main);
        System.out.println("== started: " + main.getClass().getSimpleName() + " > " + tab.getClass().getSimpleName()
                + " > " + page.getClass().getSimpleName());
        AppDriver.settle(2000);
        View screen = main.getWindow().getDecorView();
        System.out.println("== screen texts:");
        for (String t : AppDriver.texts(screen)) {
            System.out.println("  " + t);
        }
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File png = new File("target/start-home.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + png.getAbsolutePath() + " (" + shot.getWidth() + "x" + shot.getHeight() + ")");
    }
}
