// Run by each app's build (see pom.xml): puts the classes of the AARs that Maven resolved onto the
// class path, makes R and the resource apk with Debian's aapt, and writes Robolectric's test config.
// Argument: the app module's folder, holding AndroidManifest.xml, res/ and target/aars.txt.

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Runs once per app module: main unpacks every AAR while it builds one aapt command line, runs
 * aapt, and then writes Robolectric's config. packageOf and unzip are its only helpers.
 */
public class PrepareAndroid {
    /**
     * Passed to aapt with -I so that android: resources and attributes resolve against the
     * framework.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Captures the package attribute of the manifest element, so <manifest xmlns:android="…"
     * package="com.x"> gives com.x.
     */
    static final Pattern PACKAGE = Pattern.compile("<manifest[^>]*\\spackage=\"([^\"]+)\"", Pattern.DOTALL);

    public static void main(String[] args) throws Exception {
        // args[0] is required; running without it throws ArrayIndexOutOfBoundsException.
        Path module = Path.of(args[0]).toAbsolutePath();
        Path target = module.resolve("target");
        Path manifest = module.resolve("AndroidManifest.xml");
        Path gen = target.resolve("generated-sources/r");
        // -m creates package folders under the -J folder, where R.java is written. Because aapt
        // prefers the first -S folder that holds a resource, the app's own res, listed first, wins
        // over AAR resources added later.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "-J", gen.toString(),
                "-M", manifest.toString(), "-S", module.resolve("res").toString()));
        List<String> extraPackages = new ArrayList<>();

        // Lines such as "   group:artifact:aar:version:scope:/path/to/file.aar", maybe with " -- module ..."
        for (String line : Files.readAllLines(target.resolve("aars.txt"))) {
            // Trimming and cutting at the first space drops any " -- module" suffix. For example,
            // "com.android.support:appcompat-v7:aar:28.0.0:compile:/r/a.aar" gives group parts[0],
            // scope parts[4] and file parts[5].
            String[] parts = line.trim().split(" ")[0].split(":");
            // Header lines, jar dependencies and lines with fewer than six fields are skipped.
            if (parts.length < 6 || !parts[5].endsWith(".aar")) {
                continue;
            }
            Path unpacked = target.resolve("aars").resolve(parts[0] + "." + parts[1]);
            unzip(Path.of(parts[5]), unpacked);
            // Test-scoped AARs are unpacked into test-classes so that only test runs see them;
            // every other scope goes into classes.
            Path classes = target.resolve(parts[4].equals("test") ? "test-classes" : "classes");
            List<Path> jars = new ArrayList<>();
            jars.add(unpacked.resolve("classes.jar"));
            if (Files.isDirectory(unpacked.resolve("libs"))) {
                try (Stream<Path> libs = Files.list(unpacked.resolve("libs"))) {
                    libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
            }
            for (Path jar : jars) {
                if (Files.exists(jar)) {
                    // All jars are unpacked into one folder with REPLACE_EXISTING, so a class in a
                    // later jar overwrites a same-named class from an earlier one; an AAR without
                    // classes.jar is skipped here.
                    unzip(jar, classes);
                }
            }
            Path rTxt = unpacked.resolve("R.txt");
            // A missing or empty R.txt means the AAR declares no resources, so no R class is
            // requested for its package.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                // packageOf throws when the AAR's manifest has no package attribute, which stops
                // the build.
                extraPackages.add(packageOf(unpacked.resolve("AndroidManifest.xml")));
            }
            // AndroidX's resources clash with those of the support library; their R classes still
            // come from --extra-packages.
            if (!parts[0].startsWith("androidx.") && Files.isDirectory(unpacked.resolve("res"))) {
                aapt.add("-S");
                aapt.add(unpacked.resolve("res").toString());
            }
        }
        // --auto-add-overlay lets resources that exist only in later -S folders be added instead
        // of rejected; -F writes resources.ap_, the same file named in the config below.
        aapt.addAll(List.of("--auto-add-overlay", "-I", FRAMEWORK, "-F", target.resolve("resources.ap_").toString()));
        if (!extraPackages.isEmpty()) {
            aapt.add("--extra-packages");
            // Package names are joined with colons, for example
            // "android.support.v7.appcompat:android.support.design", and aapt writes an R class
            // into each of them.
            aapt.add(String.join(":", extraPackages));
        }
        // Created before aapt runs so that the -J folder exists.
        Files.createDirectories(gen);
        // inheritIO sends aapt's output to the build log; a non-zero exit aborts with the full
        // command line.
        Process process = new ProcessBuilder(aapt).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", aapt));
        }
        // aapt writes a Manifest class for <permission>; the app commits its own.
        try (Stream<Path> files = Files.walk(gen)) {
            // Path.endsWith compares whole name elements, so only files named exactly
            // Manifest.java match. The cast to Iterable lets a plain loop call Files.delete, whose
            // IOException a forEach lambda could not throw.
            for (Path file : (Iterable<Path>) files.filter(p -> p.endsWith("Manifest.java"))::iterator) {
                Files.delete(file);
            }
        }

        Properties config = new Properties();
        config.setProperty("android_merged_manifest", manifest.toString());
        config.setProperty("android_resource_apk", target.resolve("resources.ap_").toString());
        // The app's own package, so Robolectric looks up resources through the app's R class.
        config.setProperty("android_custom_package", packageOf(manifest));
        // Written under test-classes so the file sits on the test class path at the resource path
        // Robolectric reads.
        Path configFile = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(configFile.getParent());
        try (var out = Files.newOutputStream(configFile)) {
            config.store(out, "Written by tools/PrepareAndroid.java");
        }
    }

    static String packageOf(Path manifest) throws IOException {
        // Reads the whole manifest and uses the first package attribute found on the manifest
        // element.
        Matcher matcher = PACKAGE.matcher(Files.readString(manifest));
        if (!matcher.find()) {
            throw new IllegalStateException("No package in " + manifest);
        }
        return matcher.group(1);
    }

    static void unzip(Path zip, Path into) throws IOException {
        try (ZipFile file = new ZipFile(zip.toFile())) {
            for (ZipEntry entry : Collections.list(file.entries())) {
                // Entries whose normalized path would land outside into, such as ones using "..",
                // are skipped without error.
                Path out = into.resolve(entry.getName()).normalize();
                if (!out.startsWith(into) || entry.isDirectory()) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                try (InputStream in = file.getInputStream(entry)) {
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
