package places.near.my.location;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app, with Robolectric as its host: the places service from stubs/ up, ListPlace
 * launched at -Dlat and -Dlon; prints each row on the screen and writes a PNG of it. Not a test:
 * it asserts nothing (see README).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStarter extends AppTest {

    @Test
    public void start() throws Exception {
        ListPlace activity = launch(Double.parseDouble(System.getProperty("lat")), Double.parseDouble(System.getProperty("lon")));
        for (int i = 0; i < list(activity).getCount(); i++) {
            System.out.println(text(activity, i, R.id.name) + " | " + text(activity, i, R.id.distance)
                    + " | " + text(activity, i, R.id.adress));
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(png));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
