package demo;

import android.os.Process;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The README's start: runs the game app under Robolectric as Android would start it, then reads
 * commands from standard input, one a line: screen, tap TEXT, web JSON, back, wait SECONDS.
 * When the app kills its own process, as its exit does, the start ends there.
 * Not picked up by surefire; run through main (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver(System.out::println);
        driver.onWebMessage(msg -> System.out.println("to web: " + msg));
        driver.launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            String[] parts = line.split(" ", 2);
            String arg = parts.length > 1 ? parts[1] : "";
            switch (parts[0]) {
                case "screen":
                    break;
                case "tap":
                    if (!driver.tap(arg)) {
                        System.out.println("no view shows \"" + arg + "\"");
                    }
                    break;
                case "web":
                    driver.web(arg);
                    break;
                case "back":
                    driver.back();
                    break;
                case "wait":
                    driver.waitSeconds(Double.parseDouble(arg));
                    break;
                default:
                    System.out.println("commands: screen, tap TEXT, web JSON, back, wait SECONDS");
                    continue;
            }
            if (ShadowProcess.wasKilled(Process.myPid())) {
                System.out.println("process ended");
                return;
            }
            System.out.println(driver.screen());
        }
    }
}
