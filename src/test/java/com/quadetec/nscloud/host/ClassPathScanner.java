/*
 * Finds the class names in one package by walking every class-path entry. Directories are listed
 * directly and jars are read entry by entry. A jar manifest's Class-Path is followed, so a
 * manifest-only booter jar yields the real entries it names. The names are kept sorted and without
 * duplicates.
 */
package com.quadetec.nscloud.host;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.*;
import java.util.jar.*;

/** Lists the top-level class names of one package found on the JVM class path (directories and jars,
 *  following the Class-Path of surefire's manifest-only booter jar). */
public final class ClassPathScanner {
  private ClassPathScanner() {}

  public static Set<String> classesIn(String pkg) {
    // For example, com.a.b gives com/a/b/, which serves both as the folder path and as the jar
    // entry prefix.
    String prefix = pkg.replace('.', '/') + '/';
    Set<String> names = new TreeSet<>();
    for (File root : classPathRoots()) {
      if (root.isDirectory()) {
        // null when this root has no folder for the package.
        File[] files = new File(root, prefix).listFiles();
        if (files == null) continue;
        for (File f : files) {
          String n = f.getName();
          // Drops the six characters of .class, so Foo.class gives pkg.Foo.
          if (f.isFile() && n.endsWith(".class")) names.add(pkg + "." + n.substring(0, n.length() - 6));
        }
      } else if (root.isFile()) {
        try (JarFile jar = new JarFile(root)) {
          for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
            String n = e.nextElement().getName();
            // Requiring no further slash after the prefix keeps subpackages out; com/a/b/c/D.class
            // is skipped for com.a.b.
            if (n.startsWith(prefix) && n.endsWith(".class") && n.indexOf('/', prefix.length()) < 0) {
              names.add(n.substring(0, n.length() - 6).replace('/', '.'));
            }
          }
        } catch (IOException ignored) {
          // not a jar
        }
      }
    }
    return names;
  }

  static Set<File> classPathRoots() {
    Set<File> roots = new LinkedHashSet<>();
    Deque<File> todo = new ArrayDeque<>();
    for (String p : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
      if (!p.isEmpty()) todo.add(new File(p).getAbsoluteFile());
    }
    while (!todo.isEmpty()) {
      File f = todo.poll();
      // add returns false for a root already seen, which also ends Class-Path cycles. Directories
      // are kept as roots but never opened as jars.
      if (!roots.add(f) || !f.isFile()) continue;
      try (JarFile jar = new JarFile(f)) {
        Manifest mf = jar.getManifest();
        String cp = mf == null ? null : mf.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
        if (cp == null) continue;
        // Class-Path entries are space-separated URLs relative to the jar's own location, so each
        // is resolved against the jar's URL.
        URL base = f.toURI().toURL();
        for (String u : cp.trim().split("\\s+")) {
          try {
            todo.add(new File(new URL(base, u).toURI()).getAbsoluteFile());
          } catch (Exception ignored) {
            // unparsable entry
          }
        }
      } catch (IOException ignored) {
        // not a jar
      }
    }
    return roots;
  }
}
