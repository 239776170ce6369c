import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step, run by exec-maven-plugin in generate-sources as a single-file Java program
 * ("java AndroidPrep.java ..."), so it needs nothing but the JDK and Debian's aapt.
 *
 * 1. Extracts every AAR that maven-dependency-plugin copied into target/aar-files/{main,test}:
 *    res/, AndroidManifest.xml and R.txt go to target/aar/NAME/; the classes of classes.jar and
 *    libs/*.jar are unzipped into target/classes (main AARs) or target/test-classes (test AARs),
 *    which Maven already puts on the compile and test class paths.
 * 2. Rewrites the two AAR resource constructs that aapt v1 (API 29) cannot link:
 *    {@code <id name="x"/>} (an aapt2 shorthand) and {@code <attr name="android:lStar"/>}
 *    (a framework attribute of API 31).
 * 3. Runs aapt once: R.java for the app package and, via --extra-packages, for every library
 *    package whose R.txt is not empty; and the resource APK that Robolectric loads.
 * 4. Writes com/android/tools/test_config.properties into target/test-classes.
 *
 * Arguments: basedir aapt frameworkApk
 */
public class AndroidPrep {
  public static void main(String[] args) throws Exception {
    Path base = Paths.get(args[0]).toAbsolutePath();
    String aapt = args[1];
    String framework = args[2];
    Path target = base.resolve("target");
    Path aarRoot = target.resolve("aar");
    Path classes = target.resolve("classes");
    Path testClasses = target.resolve("test-classes");
    Path genDir = target.resolve("generated-sources/r");
    Path apk = target.resolve("resources.ap_");
    Path manifest = base.resolve("src/main/AndroidManifest.xml");
    if (!Files.isRegularFile(Paths.get(framework))) {
      throw new IllegalStateException(framework + " is missing: apt-get install aapt android-framework-res");
    }
    Path appRes = base.resolve("src/main/res");

    deleteTree(aarRoot);
    deleteTree(genDir);
    Files.createDirectories(genDir);

    List<Path> resDirs = new ArrayList<>();
    List<String> packages = new ArrayList<>();
    for (String kind : new String[] {"main", "test"}) {
      Path dir = target.resolve("aar-files").resolve(kind);
      if (!Files.isDirectory(dir)) continue;
      for (Path aar : sorted(dir, "*.aar")) {
        String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
        Path out = aarRoot.resolve(name);
        extractAar(aar, out, kind.equals("main") ? classes : testClasses);
        Path res = out.resolve("res");
        if (kind.equals("main") && Files.isDirectory(res)) {
          patchValues(res);
          resDirs.add(res);
        }
        Path rTxt = out.resolve("R.txt");
        if (kind.equals("main") && Files.isRegularFile(rTxt) && Files.size(rTxt) > 0) {
          String pkg = manifestPackage(out.resolve("AndroidManifest.xml"));
          // A package whose R.java is already committed under src/main/java would be a duplicate class.
          Path own = base.resolve("src/main/java").resolve(pkg.replace('.', '/')).resolve("R.java");
          if (Files.exists(own)) {
            System.out.println("[android-prep] skipping R for " + pkg + ": " + base.relativize(own) + " exists");
          } else if (!packages.contains(pkg)) {
            packages.add(pkg);
          }
        }
      }
    }

    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", framework, "-J", genDir.toString(), "-F", apk.toString()));
    if (Files.isDirectory(appRes)) {
      cmd.add("-S");
      cmd.add(appRes.toString()); // first -S wins: the app's own resources override the libraries'
    }
    for (Path r : resDirs) {
      cmd.add("-S");
      cmd.add(r.toString());
    }
    Path assets = base.resolve("src/main/assets");
    if (Files.isDirectory(assets)) {
      cmd.add("-A");
      cmd.add(assets.toString());
    }
    if (!packages.isEmpty()) {
      cmd.add("--extra-packages");
      cmd.add(String.join(":", packages));
    }
    System.out.println("[android-prep] " + String.join(" ", cmd));
    Process p;
    try {
      p = new ProcessBuilder(cmd).inheritIO().start();
    } catch (IOException e) {
      throw new IllegalStateException("cannot run " + aapt + " (apt-get install aapt android-framework-res)", e);
    }
    int rc = p.waitFor();
    if (rc != 0) throw new IllegalStateException("aapt failed with exit code " + rc);

    Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    String pkg = manifestPackage(manifest);
    Files.writeString(cfg,
        "android_merged_manifest=" + esc(manifest) + "\n"
            + "android_resource_apk=" + esc(apk) + "\n"
            + "android_custom_package=" + pkg + "\n",
        StandardCharsets.UTF_8);
  }

  private static String esc(Path p) {
    return p.toString().replace("\\", "\\\\");
  }

  private static List<Path> sorted(Path dir, String glob) throws IOException {
    List<Path> list = new ArrayList<>();
    try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, glob)) {
      ds.forEach(list::add);
    }
    list.sort(Comparator.comparing(Path::toString));
    return list;
  }

  private static void extractAar(Path aar, Path out, Path classesOut) throws IOException {
    Files.createDirectories(out);
    try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(aar))) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
        String n = e.getName();
        if (e.isDirectory()) continue;
        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
          unzipClasses(zin, classesOut);
        } else if (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
          Path f = safe(out, n);
          Files.createDirectories(f.getParent());
          Files.copy(zin, f, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }

  private static void unzipClasses(InputStream jar, Path dest) throws IOException {
    ZipInputStream zin = new ZipInputStream(jar); // not closed: that would close the outer stream
    for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
      String n = e.getName();
      if (e.isDirectory() || n.startsWith("META-INF/") || !n.endsWith(".class")) continue;
      Path f = safe(dest, n);
      Files.createDirectories(f.getParent());
      try (OutputStream o = Files.newOutputStream(f)) {
        zin.transferTo(o);
      }
    }
  }

  private static Path safe(Path root, String entry) {
    Path f = root.resolve(entry).normalize();
    if (!f.startsWith(root)) throw new IllegalStateException("bad zip entry " + entry);
    return f;
  }

  private static final Pattern ID_SHORT = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");

  /** aapt v1 cannot read aapt2's {@code <id name=.../>} nor link API 31's android:lStar. */
  private static void patchValues(Path res) throws IOException {
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".xml"))::iterator) {
        if (!f.getParent().getFileName().toString().startsWith("values")) continue;
        String t = Files.readString(f, StandardCharsets.UTF_8);
        String u = ID_SHORT.matcher(t).replaceAll("<item name=\"$1\" type=\"id\"/>");
        // Keeps the field R.styleable.ColorStateListItem_android_lStar that androidx.core reads;
        // as a library attribute it is simply never set, and core falls back to app:lStar.
        u = u.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
        if (!u.equals(t)) Files.writeString(f, u, StandardCharsets.UTF_8);
      }
    }
  }

  private static final Pattern PKG = Pattern.compile("<manifest[^>]*?\\spackage=\"([^\"]+)\"", Pattern.DOTALL);

  private static String manifestPackage(Path manifest) throws IOException {
    Matcher m = PKG.matcher(Files.readString(manifest, StandardCharsets.UTF_8));
    if (!m.find()) throw new IllegalStateException("no package in " + manifest);
    return m.group(1);
  }

  private static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path x : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(x);
    }
  }
}
