/*
 * Runs one of two build steps, picked by the first argument. unpack-aars merges the classes of
 * each AAR's jars into one tree, renaming support-library names by JETIFY, extracts each AAR's
 * res, manifest and R.txt, and lists every AAR's name and manifest package in aars.txt. aapt reads
 * that list back and patches copies of the AAR values XML against the attrs framework-res defines.
 * It then runs aapt package once over all res dirs, re-adds removed styleable entries to the
 * parsed R.txt and writes one R.java per package.
 */
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Build steps Maven has no plugin for (run with the JDK's single-file source launcher).
 *
 * unpack-aars AAR_DIR CLASSES_OUT AAR_RES_OUT
 *   every *.aar in AAR_DIR: classes.jar + libs/*.jar -> CLASSES_OUT (old support-library references are
 *   rewritten to AndroidX, like Jetifier), res/ + AndroidManifest.xml + R.txt -> AAR_RES_OUT/NAME/,
 *   and AAR_RES_OUT/aars.txt lists "NAME PACKAGE" in dependency order.
 *
 * aapt AAPT FRAMEWORK_RES ANDROID_ALL_JAR MANIFEST APP_RES AAR_RES_DIR SKIP_AARS WORK_DIR GEN_DIR AP_OUT [ASSETS]
 *   copies each AAR res dir with framework attributes unknown to FRAMEWORK_RES removed, runs aapt once for
 *   the app + all library packages, and writes R.java for the app (all symbols) and for each library
 *   (its own R.txt symbols), re-adding removed android:* styleable entries with their real ids.
 */
public class AndroidBuild {
  public static void main(String[] a) throws Exception {
    switch (a[0]) {
      case "unpack-aars" -> unpackAars(Path.of(a[1]), Path.of(a[2]), Path.of(a[3]));
      case "aapt" -> aapt(a);
      default -> throw new IllegalArgumentException(a[0]);
    }
  }

  // ---------------------------------------------------------------- unpack-aars
  static final Map<String, String> JETIFY = new LinkedHashMap<>();
  static {
    // Prefixes are tried in insertion order and the first one a name starts with is swapped, so
    // android/support/v4/app/Fragment becomes androidx/fragment/app/Fragment; other
    // android/support/ names stay as they are.
    JETIFY.put("android/support/annotation/", "androidx/annotation/");
    JETIFY.put("android/support/v4/app/", "androidx/fragment/app/");
    JETIFY.put("android/support/v7/app/", "androidx/appcompat/app/");
  }

  static void unpackAars(Path aarDir, Path classesOut, Path resOut) throws IOException {
    Files.createDirectories(classesOut);
    Files.createDirectories(resOut);
    List<Path> aars;
    try (Stream<Path> s = Files.list(aarDir)) {
      aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
    }
    StringBuilder list = new StringBuilder();
    int classes = 0, jetified = 0;
    for (Path aar : aars) {
      // The file name without .aar (foo.aar gives foo) names both the res subdirectory and the
      // aars.txt entry.
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path dst = resOut.resolve(name);
      // Stays null when there is no manifest or no package attribute; the append below then writes
      // the text null, which the aapt step tests for.
      String pkg = null;
      try (ZipFile zf = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(zf.entries())) {
          String n = e.getName();
          if (e.isDirectory()) continue;
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            try (ZipInputStream jar = new ZipInputStream(zf.getInputStream(e))) {
              for (ZipEntry je; (je = jar.getNextEntry()) != null; ) {
                String jn = je.getName();
                // Signature files and jar manifests are dropped because all jars merge into one
                // tree; any other duplicate path is overwritten, so the last jar in sorted file
                // order wins.
                if (je.isDirectory() || jn.equals("META-INF/MANIFEST.MF") || jn.matches("META-INF/.*\\.(SF|RSA|DSA)")) continue;
                byte[] bytes = jar.readAllBytes();
                if (jn.endsWith(".class")) {
                  classes++;
                  // ISO-8859-1 maps each byte to one char, so the name is found in the constant
                  // pool without parsing the class; only matching classes go through ASM.
                  if (new String(bytes, StandardCharsets.ISO_8859_1).contains("android/support/")) {
                    byte[] j = jetify(bytes);
                    // jetify returns the same array when no prefix matched, so only classes that
                    // were really renamed are counted.
                    if (j != bytes) jetified++;
                    bytes = j;
                  }
                }
                // card.io's version-51 classes lack stack map frames: as version 50 the JVM verifies them the old way
                if (jn.startsWith("io/card/") && jn.endsWith(".class") && bytes[7] == 51) bytes[7] = 50;
                Path out = classesOut.resolve(jn);
                Files.createDirectories(out.getParent());
                Files.write(out, bytes);
              }
            }
          } else if (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
            Path out = dst.resolve(n);
            Files.createDirectories(out.getParent());
            try (InputStream in = zf.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
            if (n.equals("AndroidManifest.xml")) {
              Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(out));
              if (m.find()) pkg = m.group(1);
            }
          }
        }
      }
      list.append(name).append(' ').append(pkg).append('\n');
    }
    Files.writeString(resOut.resolve("aars.txt"), list.toString());
    System.out.printf("unpack-aars: %d aars, %d classes (%d jetified)%n", aars.size(), classes, jetified);
  }

  /**
   * Renames every class reference through ClassRemapper. changed is a one-element array so the
   * anonymous Remapper can set it, and with no match the input array comes back untouched.
   */
  static byte[] jetify(byte[] bytes) {
    boolean[] changed = {false};
    Remapper r = new Remapper() {
      @Override public String map(String internalName) {
        for (Map.Entry<String, String> e : JETIFY.entrySet())
          if (internalName.startsWith(e.getKey())) { changed[0] = true; return e.getValue() + internalName.substring(e.getKey().length()); }
        return internalName;
      }
    };
    ClassReader cr = new ClassReader(bytes);
    ClassWriter cw = new ClassWriter(0);
    cr.accept(new ClassRemapper(cw, r), 0);
    return changed[0] ? cw.toByteArray() : bytes;
  }

  // ---------------------------------------------------------------- aapt
  static void aapt(String[] a) throws Exception {
    String aaptExe = a[1];
    Path frameworkRes = Path.of(a[2]), androidAll = Path.of(a[3]), manifest = Path.of(a[4]), appRes = Path.of(a[5]);
    Path aarResDir = Path.of(a[6]);
    Set<String> skip = new HashSet<>(Arrays.asList(a[7].split("[,\\s]+")));
    Path work = Path.of(a[8]), gen = Path.of(a[9]), apOut = Path.of(a[10]);

    // 1. attributes the API-29 framework-res knows
    Set<String> known = new HashSet<>();
    Process dump = new ProcessBuilder(aaptExe, "dump", "resources", frameworkRes.toString()).redirectErrorStream(true).start();
    // Keeps NAME from each android:TYPE/NAME: match whose TYPE is attr. The output is read fully
    // before waitFor, so the child never blocks on a full pipe.
    Matcher am = Pattern.compile(" android:(\\w+)/([A-Za-z0-9_.]+):").matcher(new String(dump.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    while (am.find()) if (am.group(1).equals("attr")) known.add(am.group(2));
    dump.waitFor();

    // 2. patched copies of the AAR res dirs
    deleteTree(work);
    List<String[]> aars = new ArrayList<>();
    for (String line : Files.readAllLines(aarResDir.resolve("aars.txt"))) if (!line.isBlank()) aars.add(line.split(" "));
    List<String> resDirs = new ArrayList<>();
    List<String> packages = new ArrayList<>();
    Map<String, Set<String>> removedStyleableAttrs = new TreeMap<>(); // styleable -> android attr names
    Set<String> removedReport = new TreeSet<>();
    for (String[] aar : aars) {
      String name = aar[0], pkg = aar[1];
      // Skip tokens come from commas and whitespace in one argument and match as substrings of the
      // AAR name; empty tokens are ignored. A skipped AAR loses its res copy and its
      // --extra-packages entry, but step 4 still writes its R.java.
      if (skip.stream().anyMatch(s -> !s.isEmpty() && name.contains(s))) { System.out.println("aapt: skipping res of " + name); continue; }
      if (!"null".equals(pkg) && !packages.contains(pkg)) packages.add(pkg);
      Path src = aarResDir.resolve(name).resolve("res");
      if (!Files.isDirectory(src)) continue;
      Path dst = work.resolve(name);
      try (Stream<Path> files = Files.walk(src)) {
        for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
          Path out = dst.resolve(src.relativize(f).toString());
          Files.createDirectories(out.getParent());
          if (f.toString().endsWith(".xml")) {
            String text = Files.readString(f);
            // Only files directly in a values* dir, such as values-v21, are patched; patchXml
            // returns other XML unchanged.
            String patched = patchXml(text, known, f.getParent().getFileName().toString().startsWith("values"),
                removedStyleableAttrs, removedReport, name + "/" + src.relativize(f));
            Files.writeString(out, patched);
          } else {
            Files.copy(f, out);
          }
        }
      }
      resDirs.add(dst.toString());
    }
    removedReport.forEach(s -> System.out.println("aapt res-patch: " + s));

    // 3. aapt
    Path rawGen = work.resolve("_aapt-java");
    Files.createDirectories(rawGen);
    Files.createDirectories(apOut.getParent());
    // -m puts the Java under package dirs in rawGen, and --output-text-symbols writes work/R.txt,
    // which step 4 parses.
    List<String> cmd = new ArrayList<>(List.of(aaptExe, "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
        "--output-text-symbols", work.toString(),
        "-M", manifest.toString(), "-I", frameworkRes.toString(), "-J", rawGen.toString(), "-F", apOut.toString(),
        "-S", appRes.toString()));
    if (a.length > 11 && Files.isDirectory(Path.of(a[11]))) { cmd.add("-A"); cmd.add(a[11]); }
    // App res comes first, then the AAR dirs in aars.txt order; aapt gives earlier -S dirs
    // precedence when resources collide.
    for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
    if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
    Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) throw new IllegalStateException("aapt failed (command in " + work.resolve("aapt-command.txt") + ")");

    // 4. symbols -> R.java
    Symbols all = Symbols.parse(Files.readAllLines(work.resolve("R.txt")));
    // Ids are looked up only for attrs patchXml removed, and readd splices them into the
    // styleables before any R.java is written.
    Map<String, Integer> newAttrIds = frameworkAttrIds(androidAll, removedStyleableAttrs);
    all.readd(removedStyleableAttrs, newAttrIds);
    String appPkg = manifestPackage(manifest);
    // Emptied so that R.java files of packages no longer listed do not linger.
    deleteTree(gen);
    writeR(gen, appPkg, all, null);
    for (String[] aar : aars) {
      String pkg = aar[1];
      // Skips AARs without a package and any AAR sharing the app package, whose filtered R would
      // overwrite the full app R.
      if ("null".equals(pkg) || pkg.equals(appPkg)) continue;
      Path rtxt = aarResDir.resolve(aar[0]).resolve("R.txt");
      Set<String> wanted = null;
      if (Files.exists(rtxt)) {
        wanted = new HashSet<>();
        // Tokens 1 and 2 of each R.txt line form the type/name key that writeR checks; with no
        // R.txt, wanted stays null and the library gets every symbol.
        for (String l : Files.readAllLines(rtxt)) { String[] t = l.trim().split("\\s+"); if (t.length >= 3) wanted.add(t[1] + "/" + t[2]); }
      }
      writeR(gen, pkg, all, wanted);
    }
    System.out.printf("aapt: %d res dirs, %d packages, R.txt %d symbols%n", resDirs.size() + 1, packages.size() + 1, all.count());
  }

  /**
   * DOTALL with a lazy body matches one styleable block at a time, across lines; group 1 is its
   * name and group 2 its body.
   */
  static final Pattern STYLEABLE = Pattern.compile("<declare-styleable\\s+name=\"([^\"]+)\"[^>]*>(.*?)</declare-styleable>", Pattern.DOTALL);

  /** Rewrites what aapt 10 rejects in this project's AAR res: aapt2 shorthands and newer framework attrs. */
  static String patchXml(String text, Set<String> known, boolean values, Map<String, Set<String>> removedStyleable,
      Set<String> report, String where) {
    if (!values) return text;
    if (text.contains("<id ")) {
      // aapt2 shorthand <id name="x"/> -> aapt1 <item type="id" name="x"/>
      text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
      report.add("rewrote <id> to <item type=id> (" + where.replaceAll("/.*", "") + ")");
    }
    if (!text.contains("<declare-styleable")) return text;
    // aapt1 cannot re-declare a framework attr's format inside a styleable
    String t2 = text.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"android:", "<attr name=\"android:")
                    .replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
    if (!t2.equals(text)) { report.add("dropped format= on android:* attrs in styleables (" + where.replaceAll("/.*", "") + ")"); text = t2; }
    // <attr name="android:X"/> of attrs newer than framework-res: removed here, put back into R by readd()
    Matcher sm = STYLEABLE.matcher(text);
    StringBuilder sb = new StringBuilder();
    while (sm.find()) {
      String styleable = sm.group(1), body = sm.group(2);
      Matcher at = Pattern.compile("<attr\\s+name=\"android:([A-Za-z0-9_]+)\"\\s*/>").matcher(body);
      StringBuilder nb = new StringBuilder();
      while (at.find()) {
        if (known.contains(at.group(1))) { at.appendReplacement(nb, Matcher.quoteReplacement(at.group())); continue; }
        // Dots become underscores as in R.txt names, so Foo.Bar is stored as Foo_Bar and readd
        // finds its array.
        removedStyleable.computeIfAbsent(styleable.replace('.', '_'), k -> new TreeSet<>()).add(at.group(1));
        report.add("styleable " + styleable + " android:" + at.group(1) + " (" + where + ")");
        at.appendReplacement(nb, "");
      }
      at.appendTail(nb);
      // Only this block's body is swapped; the replacement is quoted because the text may hold $
      // or backslashes.
      sm.appendReplacement(sb, Matcher.quoteReplacement(sm.group().replace(body, nb.toString())));
    }
    sm.appendTail(sb);
    return sb.toString();
  }

  static Map<String, Integer> frameworkAttrIds(Path androidAll, Map<String, Set<String>> removed) throws Exception {
    Map<String, Integer> ids = new HashMap<>();
    if (removed.isEmpty()) return ids;
    // With a null parent, android.R$attr can come only from the android-all jar; initialize=false
    // runs no static initializer.
    try (URLClassLoader cl = new URLClassLoader(new URL[] {androidAll.toUri().toURL()}, null)) {
      Class<?> attr = Class.forName("android.R$attr", false, cl);
      // Each id is a static int read with getInt(null); a name the jar lacks throws
      // NoSuchFieldException and ends the step.
      for (Set<String> names : removed.values())
        for (String n : names) ids.put(n, attr.getField(n).getInt(null));
    }
    return ids;
  }

  static String manifestPackage(Path manifest) throws IOException {
    Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
    if (!m.find()) throw new IllegalStateException("no package in " + manifest);
    return m.group(1);
  }

  /** aapt's R.txt: "int TYPE NAME 0x7f..." and "int[] styleable NAME { 0x.., 0x.. }". */
  static class Symbols {
    /**
     * TreeMap orders R's inner classes by type name; each LinkedHashMap keeps R.txt line order,
     * which readd relies on.
     */
    final Map<String, LinkedHashMap<String, String>> types = new TreeMap<>(); // type -> name -> value text
    static Symbols parse(List<String> lines) {
      Symbols s = new Symbols();
      for (String l : lines) {
        Matcher m = Pattern.compile("^(int|int\\[\\]) (\\w+) (\\w+) (.*)$").matcher(l.trim());
        if (m.find()) s.types.computeIfAbsent(m.group(2), k -> new LinkedHashMap<>()).put(m.group(3), m.group(4).trim());
      }
      return s;
    }
    int count() { return types.values().stream().mapToInt(Map::size).sum(); }

    /** Puts removed android:* attrs back into their styleables (array sorted by id, indexes renumbered). */
    void readd(Map<String, Set<String>> removed, Map<String, Integer> ids) {
      LinkedHashMap<String, String> st = types.get("styleable");
      if (st == null) return;
      // New index entries wait here until the loop ends: put into st during the loop, they would
      // land after the last array, and the scan below would take them for that array's children.
      Map<String, String> pending = new LinkedHashMap<>();
      for (Map.Entry<String, Set<String>> e : removed.entrySet()) {
        String s = e.getKey();
        String arr = st.get(s);
        if (arr == null) continue;
        List<Integer> old = new ArrayList<>();
        for (String v : arr.replaceAll("[{}\\s]", "").split(",")) if (!v.isEmpty()) old.add(Integer.decode(v));
        // R.txt lists each styleable's index entries right after its array
        Map<Integer, String> childByIndex = new HashMap<>();
        String current = null;
        // current tracks the last array passed; each int entry after it is one of that array's
        // indexes.
        for (Map.Entry<String, String> c : st.entrySet()) {
          if (c.getValue().startsWith("{")) { current = c.getKey(); continue; }
          if (s.equals(current)) childByIndex.put(Integer.parseInt(c.getValue()), c.getKey());
        }
        List<long[]> entries = new ArrayList<>(); // id, oldIndex (-1 = new)
        for (int i = 0; i < old.size(); i++) entries.add(new long[] {old.get(i), i});
        List<String> added = new ArrayList<>();
        for (String n : e.getValue()) {
          String child = s + "_android_" + n;
          // A child already present means the attr was not lost; adding it again would give one
          // attr two slots.
          if (st.containsKey(child)) continue;
          // New attrs carry markers -1, -2, ... in the index slot, mapped back into added as -1 -
          // marker.
          entries.add(new long[] {ids.get(n), -1 - added.size()});
          added.add(child);
        }
        // Ids compare as unsigned. Example: { 0x01010000, 0x7f010005 } with Foo_android_a 0 and
        // Foo_b 1, plus removed X with id 0x01010500, sorts to 0x01010000, 0x01010500, 0x7f010005:
        // Foo_android_a stays 0, Foo_android_X gets 1 and Foo_b moves to 2.
        entries.sort(Comparator.comparingLong(x -> x[0] & 0xffffffffL));
        LinkedHashMap<String, String> rebuilt = new LinkedHashMap<>();
        StringBuilder sb = new StringBuilder("{ ");
        for (int i = 0; i < entries.size(); i++) sb.append(i > 0 ? ", " : "").append(String.format("0x%08x", entries.get(i)[0]));
        sb.append(" }");
        // Re-putting an existing key keeps its LinkedHashMap position, so arrays stay ahead of
        // their children.
        st.put(s, sb.toString());
        for (int i = 0; i < entries.size(); i++) {
          long oi = entries.get(i)[1];
          String child = oi >= 0 ? childByIndex.get((int) oi) : added.get((int) (-1 - oi));
          // An array slot with no index entry gets no constant.
          if (child == null) continue;
          if (oi >= 0) st.put(child, Integer.toString(i)); else pending.put(child, Integer.toString(i));
        }
      }
      st.putAll(pending);
    }
  }

  /**
   * Writes pkg's R class from the shared table; wanted holds type/name keys, and null writes every
   * symbol.
   */
  static void writeR(Path gen, String pkg, Symbols all, Set<String> wanted) throws IOException {
    StringBuilder sb = new StringBuilder();
    sb.append("/* Generated from aapt's R.txt by build-tools/AndroidBuild.java. */\npackage ").append(pkg).append(";\n\n");
    sb.append("public final class R {\n");
    for (Map.Entry<String, LinkedHashMap<String, String>> t : all.types.entrySet()) {
      StringBuilder body = new StringBuilder();
      for (Map.Entry<String, String> f : t.getValue().entrySet()) {
        boolean isArr = f.getValue().startsWith("{");
        if (wanted != null && !wanted.contains(t.getKey() + "/" + f.getKey())) continue;
        if (isArr) body.append("    public static final int[] ").append(f.getKey()).append(" = ").append(f.getValue()).append(";\n");
        else body.append("    public static final int ").append(f.getKey()).append(" = ").append(f.getValue()).append(";\n");
      }
      if (body.length() == 0) continue;
      sb.append("  public static final class ").append(t.getKey()).append(" {\n").append(body).append("  }\n");
    }
    sb.append("}\n");
    Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(out.getParent());
    Files.writeString(out, sb.toString());
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse order puts each child before its parent, so every directory is empty when it is
      // deleted.
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }
}
