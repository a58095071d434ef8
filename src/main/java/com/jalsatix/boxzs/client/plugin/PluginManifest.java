package com.jalsatix.boxzs.client.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

/**
 * Manifest of a plugin APK, read from its application meta-data. Target packages map to sorted
 * version ranges, and dependencies are a set of package names.
 */
public class PluginManifest {
    private static Comparator<int[]> RANGE_COMPARATOR = new RangeComparator();
    private HashMap<String, List<int[]>> targetGames = new HashMap<>();
    private HashSet<String> dependencies = new HashSet<>();
    public PackageInfo packageInfo;
    private long timeStamp;
    private long size;
    private String entryClass;
    private CharSequence label;
    private CharSequence description;
    private CharSequence author;
    private String type;

    private PluginManifest() {
    }

    /**
     * apkPath must name an archive the package manager can parse. Otherwise packageInfo is null
     * and the next line throws NullPointerException.
     */
    public PluginManifest(Context context, String apkPath) {
        this();

        PackageManager pm = context.getPackageManager();

        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_META_DATA);
        // Archive info does not point at the file itself. Setting both dirs lets the size and
        // timestamp reads below, and later users of applicationInfo, find the APK.
        packageInfo.applicationInfo.sourceDir = apkPath;
        packageInfo.applicationInfo.publicSourceDir = apkPath;
        this.packageInfo = packageInfo;

        File apkFile = new File(packageInfo.applicationInfo.sourceDir);
        timeStamp = apkFile.lastModified();
        size = apkFile.length();

        // Without meta-data the entry class, label and other strings stay null and no targets or
        // dependencies are recorded.
        final Bundle meta = packageInfo.applicationInfo.metaData;
        if (meta != null) {
            entryClass = meta.getString("Entry");
            initDependencyList(meta);
            parseMetaData(meta);
            author = meta.getString("Author");
            description = meta.getString("Description");
            type = meta.getString("Type");
            label = meta.getString("Label");
        }
    }

    /**
     * "Dependency" is a comma-separated package list. Parts are not trimmed, and duplicates
     * collapse in the set.
     */
    private void initDependencyList(Bundle bundle) {
        String dependency = bundle.getString("Dependency");
        if (dependency != null) {
            String[] packageNames = dependency.split(",");
            Collections.addAll(dependencies, packageNames);
        }
    }

    /**
     * Argument order is swapped on purpose: target is the pattern and subject is the package name.
     */
    public static boolean matches(String target, String subject) {
        return wildcardMatch(subject, target);
    }

    /**
     * Each "TargetN" key names a package pattern and is paired with "VersionN" by the same suffix.
     * A target with no or empty version entry is ignored.
     */
    private void parseMetaData(Bundle meta) {
        Object postfix;
        String value;

        for (String key : meta.keySet()) {

            //find versions
            if (key.startsWith("Target")) {
                value = meta.getString(key);
                // substring(6) strips "Target". get() is used rather than getString() because a
                // purely numeric value may be stored as a number.
                postfix = meta.get("Version" + key.substring(6));
                if (postfix == null) {
                    continue;
                }
                String version = postfix.toString();

                if (TextUtils.isEmpty(version) || TextUtils.isEmpty(value)) {
                    continue;
                }
                List<int[]> ranges = new ArrayList<>();

                // "*" accepts every version code from 0 up to Integer.MAX_VALUE.
                if (version.equals("*")) {
                    ranges.add(new int[] {
                            0, 0x7fffffff
                    });
                } else {
                    // "100-200,305" yields ranges [100,200] and [305,305].
                    String[] versions = version.split(",");
                    if (versions.length == 0) {
                        continue;
                    }

                    for (int i = 0; i < versions.length; ++i) {
                        if (versions[i].contains("-")) {
                            String[] bounds = versions[i].split("-");
                            // A non-numeric part throws NumberFormatException out of the
                            // constructor.
                            int min = Integer.parseInt(bounds[0]);
                            int max = Integer.parseInt(bounds[1]);
                            ranges.add(new int[] { min, max});
                        } else {
                            int code = Integer.parseInt(versions[i]);
                            ranges.add(new int[] {code, code});
                        }
                    }
                    if (ranges.size() == 0) {
                        continue;
                    }                   
                    // Ranges are ordered by lower bound only.
                    Collections.sort(ranges, RANGE_COMPARATOR);
                }
                
                // Two targets with the same pattern keep only the one iterated last.
                targetGames.put(value, ranges);
            }
        }
    }

    /**
     * Splits a pattern into literal runs and "." and "*" tokens. "com.*.game" becomes ["com", ".",
     * "*", ".", "game"].
     */
    private static String[] splitOnTokens(String text) {
        if (text.indexOf('.') == -1 && text.indexOf('*') == -1) {
            String[] array = new String[1];
            array[0] = text;
            return array;
        }

        char[] array = text.toCharArray();
        ArrayList<String> list = new ArrayList();
        StringBuilder tokens = new StringBuilder();

        char preChar = 0;
        for (char curChar : array) {
            if (curChar == '.' || curChar == '*') {
                if (tokens.length() != 0) {
                    list.add(tokens.toString());
                    tokens.setLength(0);
                }
                if (curChar == '.') {
                    list.add(".");
                } else if (preChar != '*') {
                    list.add("*");
                }
            } else {
                tokens.append(curChar);
            }
            preChar = curChar;
        }
        if (tokens.length() != 0) {
            list.add(tokens.toString());
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Matches the whole subject against the pattern. Two nulls match, and exactly one null does
     * not.
     */
    private static boolean wildcardMatch(String subject, String matcher) {
        if (subject == null && matcher == null) {
            return true;
        }
        if (subject == null || matcher == null) {
            return false;
        }
        String[] matchers = splitOnTokens(matcher);
        Stack<int[]> backtrack = new Stack();
        boolean resumeMatch = false;

        int matchPosition = 0;
        int stringPosition = 0;
        int nextPosition = -1;
        do {
            if (backtrack.size() > 0) {
                int[] array = backtrack.pop();
                stringPosition = array[0];
                matchPosition = array[1];
                resumeMatch = true;
            }
            for (; stringPosition < matchers.length; stringPosition++) {
                // A "." token advances one character without checking it, so "com.foo" also
                // matches "comXfoo".
                if (matchers[stringPosition].equals(".")) {
                    matchPosition++;
                    if (matchPosition > subject.length()) {
                        break;
                    }
                    resumeMatch = false;
                    continue;
                }
                if (matchers[stringPosition].equals("*")) {
                    resumeMatch = true;
                    // A trailing star swallows the rest of the subject.
                    if (stringPosition == matchers.length - 1) {
                        matchPosition = subject.length();
                    }
                    continue;
                }
                // after a wildcard the token may occur anywhere ahead; remember the next occurrence for backtracking
                if (resumeMatch) {
                    matchPosition = subject.indexOf(matchers[stringPosition],
                            matchPosition);
                    if (matchPosition == -1) {
                        break;
                    }
                    nextPosition = subject.indexOf(matchers[stringPosition],
                            matchPosition + 1);
                    if (nextPosition >= 0) {
                        backtrack.push(new int[]{stringPosition, nextPosition});
                    }
                } else if (!subject.regionMatches(false, matchPosition,
                        matchers[stringPosition], 0, matchers[stringPosition].length())) {
                    break;
                }
                resumeMatch = false;
                matchPosition += matchers[stringPosition].length();
            }
            // Success needs every token consumed and the subject fully covered. Otherwise the next
            // saved backtrack position is tried.
            if (stringPosition == matchers.length && matchPosition == subject.length()) {
                return true;
            }
        } while (backtrack.size() > 0);
        return false;
    }

    /**
     * True if any matching pattern has a range containing vercode. Iteration stops at the first
     * hit.
     */
    public boolean available(String targetPackage, int vercode) {
        if ((targetGames == null) || (targetGames.size()) == 0) {
            return false;
        }

        for (Map.Entry<String, List<int[]>> entry : targetGames.entrySet()) {
            String pattern = entry.getKey();

            if (matches(pattern, targetPackage)) {
                List<int[]> ranges = entry.getValue();

                if (ranges == null || ranges.size() == 0) {
                    continue;
                }

                for (int[] range : ranges) {
                    // The upper bound is inclusive: range 100-200 accepts 100 through 200.
                    if (vercode >= range[0] && vercode <= range[1]) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public CharSequence getAuthor() {
        return author;
    }

    public CharSequence getDescription() {
        return description;
    }

    public String getEntryClass() {
        return entryClass;
    }

    public CharSequence getLabel() {
        return label;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public String getPackageName() {
        return packageInfo.packageName;
    }

    public long getSize() {
        return size;
    }

    /**
     * Returns the live map, so callers' changes affect available().
     */
    public HashMap getTargetGames() {
        return this.targetGames;
    }

    /**
     * Formats the ranges of the first matching pattern as "100-200//305-305//". Returns "NoN" when
     * no pattern matches.
     */
    public String getTargetPackageVers(String targetPackage) {
        String vers = "NoN";

        if ((targetGames == null) || (targetGames.size()) == 0) {
            return "NoN";
        }

        // HashMap order is unspecified, so with several matching patterns the one reported can
        // vary.
        for (Map.Entry<String, List<int[]>> entry : targetGames.entrySet()) {
            String pattern = entry.getKey();

            if (matches(pattern, targetPackage)) {
                List<int[]> ranges = entry.getValue();

                if (ranges == null || ranges.size() == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (int[] range : ranges) {
                    sb.append(
                            String.format(Locale.getDefault(),
                                    "%d-%d//", range[0], range[1]
                                    ));
                }
                return sb.toString();
            }
        }

        return vers;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getType() {
        return type;
    }

    public int getVercode() {
        return packageInfo.versionCode;
    }

    public boolean hasDependency() {
        return dependencies.size() > 0;
    }

    /**
     * Once every dependency is removed, hasDependency() turns false.
     */
    public void removeDependency(String packageName) {
        dependencies.remove(packageName);
    }
    
    private static final class RangeComparator implements Comparator<int[]> {
        @Override
        public final int compare(int[] range1, int[] range2) {
            return range1[0] - range2[0];
        }
    }
}
