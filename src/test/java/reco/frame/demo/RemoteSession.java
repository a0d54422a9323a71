/*
 * Runs the app under Robolectric as an interactive session. `session` starts a `Remote`, prints
 * the help and the first screen, then reads standard input one line at a time. It skips blank
 * lines and lines starting with `#`, splits each remaining line into an upper-cased command word
 * and a trimmed argument, and passes both to `run`. After every command, including one that threw,
 * it prints the screen again. The session ends on QUIT or at the end of input.
 */
package reco.frame.demo;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import com.alibaba.sdk.android.push.PushChannel;
import reco.frame.demo.entity.Config;
import reco.frame.demo.requstDate.SvrInfo;

/**
 * The start's session: the app under Robolectric, driven line by line from standard input as a
 * remote control would, printing the screen after each line. Started by {@link Start}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteSession {
    /**
     * Printed once at the start and again after any unknown word, so it must list the words `run`
     * accepts.
     */
    static final String HELP = "keys: UP DOWN LEFT RIGHT CENTER BACK MENU 0-9 | TYPE <text> | BIND (phone scans the TV's code) | "
            + "UNBIND | PUSH <title>|<content> | START <activity> | WAIT <seconds> | SHOT <file.png> | OFFLINE | ONLINE | BOOT | SCREEN | QUIT";

    /** The push titles that PayScancodeActivity reads as paid. */
    static final List<String> PAY_RESULTS = Arrays.asList("微信支付成功", "支付宝支付成功");

    @Test
    public void session() throws Exception {
        // `start()` returns the same `Remote`, so it can be chained with the constructor.
        Remote r = new Remote().start();
        System.out.println(HELP);
        System.out.print(r.screen());
        // Reads as UTF-8 so that TYPE and PUSH arguments in Chinese reach the app unchanged.
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            // Splitting with limit 2 keeps only the first token as the command: "type 认识" gives
            // the word "TYPE", and "push a|b" gives "PUSH".
            String word = line.split("\\s+", 2)[0].toUpperCase();
            // The argument is whatever follows the word, trimmed: "push a|b" gives "a|b". A bare
            // "QUIT" is no longer than its word, so its argument is "".
            String arg = line.length() > word.length() ? line.substring(word.length()).trim() : "";
            try {
                // `run` returns false only for QUIT, which ends the loop without printing a last
                // screen.
                if (!run(r, word, arg)) break;
            } catch (Exception e) {
                // A failing command, for example WAIT with a non-numeric argument, is reported and
                // the session goes on to print the screen and read the next line.
                System.out.println("(error: " + e + ")");
            }
            System.out.print(r.screen());
        }
    }

    /**
     * Maps one command word to an action on the `Remote` and returns whether the session should
     * continue. Every word other than QUIT returns true, including unknown ones.
     */
    private boolean run(Remote r, String word, String arg) throws Exception {
        switch (word) {
            case "UP": r.key(KeyEvent.KEYCODE_DPAD_UP); break;
            case "DOWN": r.key(KeyEvent.KEYCODE_DPAD_DOWN); break;
            case "LEFT": r.key(KeyEvent.KEYCODE_DPAD_LEFT); break;
            case "RIGHT": r.key(KeyEvent.KEYCODE_DPAD_RIGHT); break;
            // OK is accepted as a second name for the centre key.
            case "CENTER": case "OK": r.key(KeyEvent.KEYCODE_DPAD_CENTER); break;
            case "BACK": r.key(KeyEvent.KEYCODE_BACK); break;
            case "MENU": r.key(KeyEvent.KEYCODE_MENU); break;
            // `type` returns false when no text field has focus; the text is then dropped and only
            // a notice is printed.
            case "TYPE": if (!r.type(arg)) System.out.println("(no text field has focus)"); break;
            // Sends the current token through `Remote.enc` to the server's bind path and prints
            // the reply. The settle afterwards lets the app handle whatever the binding triggers
            // before the screen is printed.
            case "BIND": System.out.println(Remote.call(SvrInfo.SERVER_API_PATH + "tv/bind?token=" + Remote.enc(Config.tk))); r.settle(); break;
            case "UNBIND": System.out.println(Remote.call(SvrInfo.SERVER_API_PATH + "tv/exit?token=" + Remote.enc(Config.tk))); r.settle(); break;
            case "PUSH": {
                // Splitting with limit 2 on the bar separates the title from the content: "t|a|b"
                // gives title "t" and content "a|b". Without a bar the content becomes "".
                String[] p = arg.split("\\|", 2);
                if (PAY_RESULTS.contains(p[0])) {
                    // Payment is a stand-in that answers unpaid: the start delivers no pay result.
                    System.out.println("(payment is not completed here: " + p[0] + " is not delivered)");
                    break;
                }
                // Titles other than the pay results go to the app's push handling; settling
                // afterwards lets the resulting work run.
                PushChannel.deliver(r.app, p[0], p.length > 1 ? p[1] : "");
                r.settle();
                break;
            }
            case "START": start(r, arg); break;
            // The argument is in seconds and may be fractional: "1.5" becomes 1500 ms, and any
            // fraction of a millisecond is truncated by the cast.
            case "WAIT": r.settle(Duration.ofMillis((long) (Double.parseDouble(arg) * 1000))); break;
            case "SHOT": r.shot(new File(arg)); System.out.println("(saved " + arg + ")"); break;
            case "OFFLINE": r.setNetwork(false); r.settle(); break;
            case "ONLINE": r.setNetwork(true); r.settle(); break;
            // The boot broadcast is limited to the app's own package, so only the app's receivers
            // get it.
            case "BOOT": r.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(r.app.getPackageName())); r.settle(); break;
            // Does nothing on purpose: the loop prints the screen after every command anyway.
            case "SCREEN": break;
            case "QUIT": return false;
            default:
                // Only a single digit counts as a key. Digit key codes are consecutive, so "7"
                // becomes KEYCODE_0 + 7, which is KEYCODE_7. Input such as "12" falls through to
                // the unknown-input message.
                if (word.length() == 1 && Character.isDigit(word.charAt(0))) {
                    r.key(KeyEvent.KEYCODE_0 + (word.charAt(0) - '0'));
                } else {
                    System.out.println("(unknown input) " + HELP);
                }
        }
        return true;
    }

    /** Starts an activity of the manifest by name, on top of the current one, as an intent naming it would. */
    private static void start(Remote r, String name) {
        // A name starting with a dot is taken as relative to the package:
        // ".activity.SearchActivity" becomes the package name followed by
        // ".activity.SearchActivity". Any other name is used as a full class name.
        Intent intent = new Intent().setClassName(r.app, name.startsWith(".") ? r.app.getPackageName() + name : name);
        try {
            // The lookup throws `NameNotFoundException` for a class not declared in the manifest;
            // that case is reported and nothing is opened.
            r.app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println("(not in the manifest: " + name + ")");
            return;
        }
        r.open(intent);
    }
}
