/*
 * The device stand-in, not app code: Robolectric plays the phone that PWS runs on. It gives the app
 * a phone's paths, launches MainActivity, plays a user's commands and prints what the user would
 * read on the top window, runs the activities and services the app starts, reports intents that
 * leave the app, sends the boot broadcast, and answers the phpMyAdmin download from a local zip.
 *
 *   mvn -q test-compile exec:exec@device [-Ddevice.script=FILE]     (no script: commands on stdin)
 *
 * Commands, one a line: show | tap TEXT | type TEXT | back | wait MS | drawer | shot FILE.png |
 * boot | launch | quit. Robolectric tests get the same phone with @Rule public TestRule phone = Device.phone();
 */
package com.aldafen.android.pws.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.os.*;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.*;
import android.widget.*;
import java.io.*;
import java.net.*;
import java.time.Duration;
import java.util.*;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.*;
import org.junit.runner.notification.Failure;
import org.junit.runners.model.Statement;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

public class Device {
  public static final String PACKAGE = "com.aldafen.android.pws", DATA = "/data/data/" + PACKAGE;
  public static final String PHPMYADMIN_URL = "https://jaist.dl.sourceforge.net/project/phpmyadmin/phpMyAdmin/4.1.14.1/phpMyAdmin-4.1.14.1-english.zip";

  public static void main(String[] args) {
    String script = args.length > 0 && !args[0].isBlank() && !args[0].startsWith("${") ? args[0] : "";
    System.setProperty("pws.device.script", script); // the sandbox loads this class anew: pass it by property
    Result result = new JUnitCore().run(Request.method(Phone.class, "run"));
    for (Failure f : result.getFailures()) System.err.println(f.getTrace());
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  /** For Robolectric tests: the phone (preparePhone, installNetwork) around each test, the host's os.arch after it. */
  public static TestRule phone() {
    return (base, description) -> new Statement() {
      @Override public void evaluate() throws Throwable {
        preparePhone();
        installNetwork();
        try { base.evaluate(); } finally { System.setProperty("os.arch", System.getProperty("pws.host.arch")); }
      }
    }; // the host's os.arch back after the test: Robolectric picks its native runtime by it in later sandboxes
  }

  /** A phone's storage, CPU family, memory and battery, before the app starts (tests: use phone()). */
  public static void preparePhone() {
    Application app = RuntimeEnvironment.getApplication();
    File data = new File(DATA), sdcard = new File("/sdcard");
    data.mkdirs();
    sdcard.mkdirs();
    app.getApplicationInfo().dataDir = DATA;
    int block = ShadowStatFs.BLOCK_SIZE; // internal storage: the host's disk under the data dir
    // Storage is the host disk under D, not a phone's: StatFs reports its total, free and usable
    // space in ShadowStatFs.BLOCK_SIZE blocks, cut to int.
    ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (data.getTotalSpace() / block), (int) (data.getFreeSpace() / block), (int) (data.getUsableSpace() / block));
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
    String arch = System.getProperty("pws.host.arch", System.getProperty("os.arch")); // a 32-bit phone of the host's family
    System.setProperty("pws.host.arch", arch);
    // Whatever the host's width, the phone reports a 32-bit CPU: any arm or aarch name becomes
    // armv7l, and every other name becomes i686.
    System.setProperty("os.arch", arch.contains("arm") || arch.contains("aarch") ? "armv7l" : "i686");
    ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo(); // the host's memory
    try (Scanner meminfo = new Scanner(new File("/proc/meminfo"))) {
      memory.totalMem = meminfo.skip("MemTotal:").nextLong() * 1024;
      memory.availMem = meminfo.findWithinHorizon("MemAvailable:", 0) != null ? meminfo.nextLong() * 1024 : 0;
    } catch (IOException e) { /* no /proc: Robolectric's 0 MB */ }
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    // The battery always reads 80 of 100, where a phone's sticky battery broadcast follows its
    // charge.
    app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
  }

  /** The phone's network: the phpMyAdmin URL answers from the zip at -Dpws.phpmyadmin.zip; no other https host. */
  public static void installNetwork() {
    if (System.getProperty("pws.device.network") != null) return; // a JVM takes one factory only
    // Only https is replaced: a null answer leaves http to the JVM's handler, so local http
    // requests reach the real servers. Any https URL but PHPMYADMIN_URL fails with
    // UnknownHostException, where a phone would resolve the host.
    URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
      @Override protected URLConnection openConnection(URL url) throws IOException {
        if (!url.toString().equals(PHPMYADMIN_URL)) throw new UnknownHostException(url.getHost());
        File zip = new File(System.getProperty("pws.phpmyadmin.zip", "target/phpMyAdmin-4.1.14.1-english.zip"));
        // A plain URLConnection, not an HttpsURLConnection, so it has no response code; connect
        // does nothing, and a missing zip only fails when getInputStream opens it.
        return new URLConnection(url) {
          @Override public void connect() {}
          @Override public long getContentLengthLong() { return zip.length(); }
          @Override public String getContentType() { return "application/zip"; }
          @Override public InputStream getInputStream() throws IOException { return new FileInputStream(zip); }
        };
      }
    });
    System.setProperty("pws.device.network", "on");
  }

  /** The command loop, run inside Robolectric's sandbox. Not a test: surefire's name patterns skip it. */
  @RunWith(RobolectricTestRunner.class)
  @Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @LooperMode(LooperMode.Mode.PAUSED)
  public static class Phone {
    final Application app = RuntimeEnvironment.getApplication();
    final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    int toasts;
    final StringBuilder events = new StringBuilder(); // browser, intent and service lines, shown by the next screen()
    Bitmap frame;

    @Rule public final TestRule phone = phone();

    @Test public void run() throws Exception {
      launch();
      String script = System.getProperty("pws.device.script", "");
      BufferedReader in = new BufferedReader(script.isEmpty() ? new InputStreamReader(System.in) : new FileReader(script));
      for (String line; (line = in.readLine()) != null; ) {
        if ((line = line.strip()).isEmpty() || line.startsWith("#")) continue;
        System.out.println("> " + line);
        String cmd = line.split("\\s+")[0], arg = line.substring(cmd.length()).strip();
        if (cmd.equals("quit")) break;
        try {
          command(cmd, arg);
          idle(200);
          System.out.print(screen());
        } catch (Throwable e) { // the app crashed: its process is gone, as on a phone (trace on stderr)
          System.out.println("crash: " + e);
          throw e;
        }
      }
    }

    public void command(String cmd, String arg) throws Exception {
      View root = top();
      switch (cmd) {
        case "show": break;
        case "wait": idle(Long.parseLong(arg)); break;
        case "launch": launch(); break;
        case "tap": tap(arg); break;
        // Back calls onBackPressed on the dialog or activity directly, without a key event.
        case "back": if (dialog() != null) dialog().onBackPressed(); else if (activity() != null) activity().onBackPressed(); break;
        case "type":
          EditText e = root != null && root.findFocus() instanceof EditText ? (EditText) root.findFocus() : first(EditText.class, root);
          if (e == null) System.out.println("no text field"); else { e.requestFocus(); e.setText(arg); e.setSelection(arg.length()); }
          break;
        case "drawer":
          DrawerLayout dl = first(DrawerLayout.class, decor(activity()));
          if (dl == null) System.out.println("no drawer"); else dl.openDrawer(GravityCompat.START, false);
          break;
        case "shot": shot(arg); break;
        case "boot":
          Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
          app.sendBroadcast(boot);
          System.out.println("boot: BOOT_COMPLETED sent to " + shadowOf(app).getReceiversForIntent(boot).size() + " receiver(s)");
          break;
        default: System.out.println("unknown command (show, tap, type, back, wait, drawer, shot, boot, launch, quit)");
      }
    }

    public void launch() throws Exception {
      start(app.getPackageManager().getLaunchIntentForPackage(PACKAGE));
      idle(300);
    }

    void start(Intent intent) throws Exception {
      Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      if (!activities.isEmpty()) activities.peek().pause().stop();
      activities.push(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Idles the main looper for ms of real time in small steps, so AsyncTasks on real threads finish. */
    public void idle(long ms) throws Exception {
      for (long t = 0; t < ms; t += 20) {
        Thread.sleep(20);
        // The paused main looper moves only when told: each step advances it by the 20 ms that
        // really passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        settle();
        if (t % 100 == 0 || t + 20 >= ms) frame();
      }
    }

    /** Draws the screen as a phone does each frame, so that views animated on draw (the drawer) move on. */
    void frame() {
      for (View v : new View[] {decor(activity()), dialog() == null ? null : dialog().getWindow().getDecorView()}) {
        if (v == null || v.getWidth() == 0 || v.getHeight() == 0) continue;
        if (frame == null || frame.getWidth() != v.getWidth() || frame.getHeight() != v.getHeight()) frame = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(frame));
      }
    }

    /** Runs the app's own activities and services that it started or stopped; reports intents that leave the app. */
    void settle() throws Exception {
      ShadowApplication sa = shadowOf(app);
      for (Intent i; (i = sa.getNextStartedActivity()) != null; ) {
        // Activities of other apps never start: each such intent is only printed, and a VIEW
        // intent as a browser line.
        if (i.getComponent() != null && PACKAGE.equals(i.getComponent().getPackageName())) start(i);
        else events.append(Intent.ACTION_VIEW.equals(i.getAction()) ? "browser: " + i.getDataString() : "intent: " + i.toUri(0)).append('\n');
      }
      for (Intent i; (i = sa.getNextStartedService()) != null; ) {
        String name = i.getComponent().getClassName();
        if (!services.containsKey(name)) {
          services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create());
          events.append("service started: " + name).append('\n');
        }
        // Every start gets flags 0 and start id 1, where Android gives each new start of a running
        // service a larger id.
        services.get(name).startCommand(0, 1);
      }
      for (Intent i; (i = sa.getNextStoppedService()) != null; ) {
        ServiceController<?> s = services.remove(i.getComponent().getClassName());
        if (s != null) events.append("service stopped: " + s.destroy().get().getClass().getName()).append('\n');
      }
      while (!activities.isEmpty() && activities.peek().get().isFinishing()) {
        activities.pop().pause().stop().destroy();
        if (activities.isEmpty()) System.out.println("(the app has left the screen)");
        else activities.peek().restart().resume().visible();
      }
    }

    public Activity activity() { return activities.isEmpty() ? null : activities.peek().get(); }

    static View decor(Activity a) { return a == null ? null : a.getWindow().getDecorView(); }

    public Dialog dialog() { return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).reduce((a, b) -> b).orElse(null); }

    /** The top window: a showing dialog, else the top activity. */
    View top() { return dialog() != null ? dialog().getWindow().getDecorView() : decor(activity()); }

    /** The views under v in drawing order: the visible ones, or all. */
    static List<View> views(View v, boolean all, List<View> out) {
      if (v == null || !all && v.getVisibility() != View.VISIBLE) return out;
      out.add(v);
      for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), all, out);
      return out;
    }

    static <T> T first(Class<T> type, View root) {
      return views(root, false, new ArrayList<>()).stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    /** What a user reads on a view: its text, or a text-less button's description or id name. */
    static String text(View v) {
      if (v instanceof TextView) return ((TextView) v).getText().toString();
      if (!(v instanceof ImageButton)) return null;
      if (v.getContentDescription() != null) return v.getContentDescription().toString();
      try { return v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { return "?"; }
    }

    public String screen() {
      StringBuilder out = new StringBuilder(events);
      events.setLength(0);
      if (ShadowToast.shownToastCount() > toasts) {
        toasts = ShadowToast.shownToastCount();
        out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
      }
      Activity a = activity();
      if (a == null) return out.append("== (the phone's home screen)\n").toString();
      out.append("== ").append(a.getActionBar() != null ? a.getActionBar().getTitle() : a.getTitle()).append(" (").append(a.getClass().getSimpleName()).append(")\n");
      if (dialog() != null) dump(dialog().getWindow().getDecorView(), out.append("-- dialog --\n"));
      else dump(a.findViewById(android.R.id.content), out);
      return out.toString();
    }

    void dump(View v, StringBuilder out) {
      if (v.getVisibility() != View.VISIBLE) return;
      if (v instanceof LinearLayout && ((LinearLayout) v).getOrientation() == LinearLayout.HORIZONTAL && ((ViewGroup) v).getChildCount() > 1) {
        StringJoiner row = new StringJoiner(" | "); // a row of plain labels on one line: "Status | Stopped"
        for (int i = 0; row != null && i < ((ViewGroup) v).getChildCount(); i++) {
          View c = ((ViewGroup) v).getChildAt(i);
          if (c.getVisibility() != View.VISIBLE) continue;
          if (c.getClass() == TextView.class) row.add(text(c)); else row = null;
        }
        if (row != null) { out.append("  ").append(row).append('\n'); return; }
      }
      String s = text(v);
      if (v instanceof EditText) out.append("  {").append(s.isEmpty() && ((EditText) v).getHint() != null ? "hint: " + ((EditText) v).getHint() : s).append("}\n");
      else if (v instanceof CompoundButton) out.append(((CompoundButton) v).isChecked() ? "  [x] " : "  [ ] ").append(s).append('\n');
      else if (v instanceof Button) out.append("  [").append(s).append(v.isEnabled() ? "]\n" : "] (disabled)\n");
      else if (v instanceof ImageButton) out.append("  [<").append(s).append(">]\n");
      else if (s != null && !s.isBlank()) out.append("  ").append(s.replace("\n", "\n  ")).append('\n');
      for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), out);
      if (v instanceof AbsListView && ((AbsListView) v).getLastVisiblePosition() < ((AbsListView) v).getCount() - 1)
        out.append("  ... ").append(((AbsListView) v).getCount() - 1 - ((AbsListView) v).getLastVisiblePosition()).append(" more row(s) below\n");
    }

    /** The view whose text equals, else contains, text: a visible one, else an entry of the closed drawer. */
    View find(String text) {
      View root = top();
      DrawerLayout dl = dialog() == null ? first(DrawerLayout.class, root) : null;
      List<View> shown = views(root, false, new ArrayList<>()), drawer = new ArrayList<>();
      for (int i = 1; dl != null && i < dl.getChildCount(); i++) views(dl.getChildAt(i), true, drawer);
      for (int pass = 0; pass < 4; pass++) {
        View hit = null; // the last drawn is the topmost
        for (View v : pass % 2 == 0 ? shown : drawer) if (text(v) != null && (pass < 2 ? text(v).equals(text) : text(v).contains(text))) hit = v;
        if (hit != null) return hit;
      }
      return null;
    }

    void tap(String text) throws Exception {
      View v = find(text);
      for (View l : views(top(), false, new ArrayList<>())) { // scroll long lists, as a user would, to find the row
        for (int i = 0; v == null && l instanceof AbsListView && i < ((AbsListView) l).getCount(); i += 3) {
          ((AbsListView) l).setSelection(i);
          idle(40);
          v = find(text);
        }
      }
      if (v == null) { System.out.println("nothing to tap: " + text); return; }
      for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
        // performClick runs the listener with no touch events, so touch listeners and the pressed
        // states a finger would cause do not happen.
        if (c.hasOnClickListeners() || c == v && c.isClickable()) { c.performClick(); return; }
        if (c.getParent() instanceof AdapterView) { // a list row without its own listener: the list's item click
          AdapterView<?> list = (AdapterView<?>) c.getParent();
          int pos = list.getPositionForView(c);
          list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
          return;
        }
      }
      v.performClick();
    }

    /** A PNG of the top window (a dialog alone, or the activity), drawn with Robolectric's native graphics. */
    void shot(String file) throws Exception {
      View top = top();
      if (top == null) { System.out.println("nothing on the screen"); return; }
      Bitmap bitmap = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
      top.draw(new Canvas(bitmap));
      try (OutputStream out = new FileOutputStream(file)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
      System.out.println("shot: " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
  }
}
