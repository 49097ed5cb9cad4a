/*
 * Drives the app by hand inside Robolectric from system properties. It adds the accounts from
 * start.account to app.cloud and launches the app. It then parses start.steps into verbs that call
 * AppDriver. After the launch and after every step it runs the app for a settle time and reports
 * the screen through show. app.stop sits in a finally block, so the driver is stopped even when a
 * step throws.
 */
package aero.crewlounge.connect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * The start command (see README): Robolectric hosts the app. It starts the cloud stand-in, makes
 * the accounts given in -Dstart.account=email:password[,email:password], launches the manifest's
 * launcher activity, lets it route, then runs the steps given in -Dstart.steps, separated by ";":
 * click:idName, type:idName=text, select:idName=text (an entry of a spinner or list), pin:idName (types the PIN the stand-in sent to the first
 * account), back, wait:millis. After the launch and after each step it prints the activity and
 * fragments shown with their texts, and saves a PNG of the screen under target/screens/.
 * -Dstart.log=true also prints the app's log.
 * Not a test: surefire only runs it when asked for by name (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Boolean.getBoolean is true only when the property's text is true, in any case; ShadowLog
        // then copies the app's log lines to standard output.
        if (Boolean.getBoolean("start.log")) {
            ShadowLog.stream = System.out;
        }
        AppDriver app = new AppDriver();
        String firstEmail = null;
        try {
            // An unset start.account splits to one empty entry, which has no colon and is skipped.
            // The limit of 2 keeps any further colons in the password, so a:b:c gives email a and
            // password b:c.
            for (String account : System.getProperty("start.account", "").split(",")) {
                if (account.contains(":")) {
                    String[] parts = account.split(":", 2);
                    app.cloud.addAccount(parts[0].trim(), parts[1], "Crew", "Member");
                    // Only the first account's email is kept; the pin step reads the PIN sent to
                    // it.
                    firstEmail = firstEmail == null ? parts[0].trim() : firstEmail;
                }
            }
            // start.wait, 4000 ms by default, is how long the app runs after the launch and after
            // every step before the screen is reported.
            long settle = Long.parseLong(System.getProperty("start.wait", "4000"));
            app.launch();
            app.runFor(settle);
            show(app, 0, "launch");
            int n = 1;
            for (String step : System.getProperty("start.steps", "").split(";")) {
                step = step.trim();
                if (step.isEmpty()) {
                    continue;
                }
                // The verb is the text before the first colon and the argument is everything after
                // it, so wait:500 gives wait and 500, and back gives back with an empty argument.
                String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
                String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
                switch (verb) {
                    case "click":
                        app.click(arg);
                        break;
                    case "type":
                        // The argument must contain an equals sign. The id is the text before the
                        // first one and the text is all after it, so type:edtEmail=a=b types a=b.
                        app.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                        break;
                    case "select":
                        app.select(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                        break;
                    case "pin":
                        // Runs the app 500 ms before app.cloud.lastPin is read for the first
                        // account, then types that PIN into the named view.
                        app.runFor(500);
                        app.type(arg, app.cloud.lastPin(firstEmail));
                        break;
                    case "back":
                        app.current().onBackPressed();
                        break;
                    case "wait":
                        app.runFor(Long.parseLong(arg));
                        break;
                    default:
                        throw new IllegalArgumentException("unknown step " + step);
                }
                app.runFor(settle);
                show(app, n++, step);
            }
        } finally {
            app.stop();
        }
    }

    private static void show(AppDriver app, int n, String after) throws Exception {
        System.out.println("== screen " + n + " (after " + after + "): " + app.describe());
        if (app.toast() != null) {
            System.out.println("   last toast: " + app.toast());
        }
        if (app.current() != null) {
            // Screens are numbered as in the printout, 0 for the launch, and named after the
            // activity, e.g. target/screens/2-MainActivity.png. When no activity is shown, as
            // after backing out of the app, nothing is saved.
            File png = app.screenshot(new File("target/screens/" + n + "-" + app.current().getClass().getSimpleName() + ".png"));
            System.out.println("   saved " + png.getPath());
        }
    }
}
