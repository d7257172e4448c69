package start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galbevio.kbdao.AppFlow;
import com.galbevio.kbdao.BaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import kbdao.server.Server;

/**
 * The README's start: the host's part and no more. Starts stubs/server, points the app at it, starts
 * the app from its launcher (logging in by SMS code first when -Dlogin=PHONE is given), prints the
 * texts on the screen and saves a screenshot as target/start.png. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi", application = BaseApplication.class)
public class AppStart {
    static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppFlow.startServer(Integer.getInteger("port", 0));
    }

    @Test
    public void start() throws Exception {
        Activity screen = AppFlow.launch();
        String phone = System.getProperty("login", "");
        if (!phone.isEmpty()) {
            AppFlow.loginBySms(screen, server, phone);
            screen = AppFlow.launch();
        }
        long settle = System.currentTimeMillis() + 3000;
        AppFlow.waitFor(() -> System.currentTimeMillis() > settle);
        View decor = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : AppFlow.texts(decor)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        server.shutdown();
    }
}
