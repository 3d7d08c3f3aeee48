/*
 * Copies AAR jars into the class folders and feeds the runtime AARs' res folders and manifest
 * packages to one aapt run. The order in main matters: unpack must fill the res list and the
 * package set before the aapt command is built, and the properties file names the apk that aapt
 * writes. Test AARs pass null for aarRes, resDirs and packages, so only their jars are copied.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build helper run by exec-maven-plugin in generate-sources: unpacks each AAR's classes.jar and libs/*.jar
 * into the class output (test-only AARs into the test class output), collects the AARs' res folders,
 * runs Debian's aapt over the app's and the AARs' resources (R for every module package and every AAR's
 * package, plus the resource apk) and writes Robolectric's test_config.properties.
 *
 * Arguments: basedir buildDir runtimeAarList testAarList extraPackages(colon separated)
 */
public class AarHelper {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        Path build = Paths.get(args[1]);
        List<String> runtime = readList(Paths.get(args[2]));
        List<String> test = readList(Paths.get(args[3]));
        // An AAR on both lists counts only as runtime, so it is unpacked once and still reaches
        // aapt.
        test.removeAll(runtime);
        Path classes = build.resolve("classes");
        Path testClasses = build.resolve("test-classes");
        Path aarRes = build.resolve("aar-res");
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>(Arrays.asList(args[4].split(":")));
        for (String aar : runtime) {
            unpack(Paths.get(aar), classes, aarRes, resDirs, packages);
        }
        for (String aar : test) {
            unpack(Paths.get(aar), testClasses, null, null, null);
        }
        Path gen = build.resolve("generated-sources").resolve("r");
        Files.createDirectories(gen);
        Path apk = build.resolve("resources.ap_");
        // aapt searches -S folders left to right and the first match wins, so the app's own res is
        // placed before any AAR's. --auto-add-overlay lets the later folders add resources the
        // earlier ones lack.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (String dir : resDirs) {
            cmd.add("-S");
            cmd.add(dir);
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // The app's package is taken out of the set so it is not passed again as an extra package.
        // aapt writes an R class under gen for every package that remains.
        packages.remove("com.mmff.ffmm");
        cmd.addAll(Arrays.asList("-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", gen.toString(), "-F", apk.toString(), "--extra-packages", String.join(":", packages)));
        // A non-zero aapt exit stops the build before the config file is written.
        Process process = new ProcessBuilder(cmd).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        // Written under test-classes so it is on the test classpath. It names the manifest, the
        // apk aapt just wrote and the app package com.mmff.ffmm.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, Arrays.asList(
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml"),
                "android_resource_apk=" + apk,
                "android_custom_package=com.mmff.ffmm"));
    }

    /**
     * Entries are split on the platform path separator (':' on Unix), and only paths ending in
     * .aar are kept. A missing file gives an empty list.
     */
    private static List<String> readList(Path file) throws IOException {
        List<String> out = new ArrayList<>();
        if (!Files.exists(file)) {
            return out;
        }
        for (String entry : new String(Files.readAllBytes(file)).trim().split(File.pathSeparator)) {
            if (entry.endsWith(".aar")) {
                out.add(entry);
            }
        }
        return out;
    }

    private static void unpack(Path aar, Path classes, Path aarRes, List<String> resDirs, Set<String> packages)
            throws IOException {
        // This is the folder name under aar-res; for example, lib-1.0.aar gives lib-1.0. It keeps
        // each AAR's res apart from the others.
        String name = aar.getFileName().toString().replace(".aar", "");
        boolean hasRes = false;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                String path = entry.getName();
                if (path.equals("classes.jar") || (path.startsWith("libs/") && path.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        unjar(in, classes);
                    }
                } else if (aarRes != null && path.startsWith("res/") && !entry.isDirectory()) {
                    hasRes = true;
                    Path target = aarRes.resolve(name).resolve(path);
                    Files.createDirectories(target.getParent());
                    try (InputStream in = zip.getInputStream(entry)) {
                        Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                } else if (packages != null && path.equals("AndroidManifest.xml")) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(in.readAllBytes()));
                        if (m.find()) {
                            packages.add(m.group(1));
                        }
                    }
                }
            }
        }
        if (hasRes) {
            resDirs.add(aarRes.resolve(name).resolve("res").toString());
        }
    }

    private static void unjar(InputStream in, Path classes) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry entry; (entry = jar.getNextEntry()) != null; ) {
            String n = entry.getName();
            // Signature files and MANIFEST.MF are left out, so one jar's manifest does not
            // overwrite another's in the shared class tree.
            if (entry.isDirectory() || n.endsWith(".SF") || n.endsWith(".RSA") || n.endsWith(".DSA") || n.endsWith("MANIFEST.MF")) {
                continue;
            }
            Path target = classes.resolve(entry.getName()).normalize();
            // An entry whose normalized path leaves the class folder, such as ../x, is skipped.
            if (!target.startsWith(classes)) {
                continue;
            }
            Files.createDirectories(target.getParent());
            Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
