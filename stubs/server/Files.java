package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in server: makes the files it serves. Placeholder images are one solid colour; game,
 * plugin and update files are small APKs (a ZIP holding a binary AndroidManifest.xml with the
 * package, version and label, padded with an asset to the listed size).
 */
final class Files {

    static final int PLUGIN_SIZE = 48 * 1024;

    private Files() {
    }

    // ---------------- PNG ----------------

    /** A solid-colour PNG of the given size; the colour follows the name. */
    static byte[] png(String name, int width, int height) {
        int rgb = 0x404040 | (name.hashCode() & 0x7f7f7f) | 0x303030;
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(row, 0, row.length);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            packed.write(buf, 0, deflater.deflate(buf));
        }
        Le header = new Le();
        header.bigInt(width);
        header.bigInt(height);
        header.bytes(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        Le c = new Le();
        c.bigInt(data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        c.bytes(typeBytes);
        c.bytes(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        c.bigInt((int) crc.getValue());
        byte[] bytes = c.toByteArray();
        out.write(bytes, 0, bytes.length);
    }

    // ---------------- APK ----------------

    /** An APK of the given package and version, about sizeBytes long. */
    static byte[] apk(String pkg, String versionName, int versionCode, String label, int sizeBytes) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(manifest(pkg, versionName, versionCode, label));
                zip.closeEntry();
                byte[] pad = new byte[Math.max(0, sizeBytes - 1024)];
                new Random(pkg.hashCode()).nextBytes(pad);
                ZipEntry asset = new ZipEntry("assets/data.bin");
                asset.setMethod(ZipEntry.STORED);
                asset.setSize(pad.length);
                CRC32 crc = new CRC32();
                crc.update(pad);
                asset.setCrc(crc.getValue());
                zip.putNextEntry(asset);
                zip.write(pad);
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final int ATTR_LABEL = 0x01010001, ATTR_MIN_SDK = 0x0101020c,
            ATTR_VERSION_CODE = 0x0101021b, ATTR_VERSION_NAME = 0x0101021c;
    private static final int TYPE_STRING = 0x03, TYPE_INT_DEC = 0x10;

    /** Android's binary XML form of a manifest with package, version, min SDK 16 and a label. */
    static byte[] manifest(String pkg, String versionName, int versionCode, String label) {
        // attribute names with resource ids first, in the order of the resource map
        List<String> strings = new ArrayList<>();
        String[] names = {"label", "minSdkVersion", "versionCode", "versionName"};
        int[] ids = {ATTR_LABEL, ATTR_MIN_SDK, ATTR_VERSION_CODE, ATTR_VERSION_NAME};
        for (String n : names) {
            strings.add(n);
        }
        String[] rest = {"android", "http://schemas.android.com/apk/res/android", "manifest", "package", pkg,
                versionName, "uses-sdk", "application", label};
        for (String s : rest) {
            strings.add(s);
        }
        int android = strings.indexOf("android"), ns = strings.indexOf("http://schemas.android.com/apk/res/android");

        Le body = new Le();
        // string pool (UTF-16)
        Le data = new Le();
        int[] offsets = new int[strings.size()];
        for (int i = 0; i < strings.size(); i++) {
            offsets[i] = data.size();
            String s = strings.get(i);
            data.short16(s.length());
            for (char c : s.toCharArray()) {
                data.short16(c);
            }
            data.short16(0);
        }
        while (data.size() % 4 != 0) {
            data.bytes(new byte[1]);
        }
        int poolHeader = 28, poolSize = poolHeader + 4 * strings.size() + data.size();
        body.short16(0x0001);
        body.short16(poolHeader);
        body.int32(poolSize);
        body.int32(strings.size());
        body.int32(0);
        body.int32(0);
        body.int32(poolHeader + 4 * strings.size());
        body.int32(0);
        for (int offset : offsets) {
            body.int32(offset);
        }
        body.bytes(data.toByteArray());
        // resource map
        body.short16(0x0180);
        body.short16(8);
        body.int32(8 + 4 * ids.length);
        for (int id : ids) {
            body.int32(id);
        }
        // <manifest xmlns:android android:versionCode android:versionName package>
        body.short16(0x0100);
        body.short16(16);
        body.int32(24);
        body.int32(1);
        body.int32(-1);
        body.int32(android);
        body.int32(ns);
        startElement(body, strings.indexOf("manifest"), new int[][]{
                {ns, strings.indexOf("versionCode"), -1, TYPE_INT_DEC, versionCode},
                {ns, strings.indexOf("versionName"), strings.indexOf(versionName), TYPE_STRING, strings.indexOf(versionName)},
                {-1, strings.indexOf("package"), strings.indexOf(pkg), TYPE_STRING, strings.indexOf(pkg)}});
        startElement(body, strings.indexOf("uses-sdk"), new int[][]{
                {ns, strings.indexOf("minSdkVersion"), -1, TYPE_INT_DEC, 16}});
        endElement(body, strings.indexOf("uses-sdk"));
        startElement(body, strings.indexOf("application"), new int[][]{
                {ns, strings.indexOf("label"), strings.lastIndexOf(label), TYPE_STRING, strings.lastIndexOf(label)}});
        endElement(body, strings.indexOf("application"));
        endElement(body, strings.indexOf("manifest"));
        body.short16(0x0101);
        body.short16(16);
        body.int32(24);
        body.int32(1);
        body.int32(-1);
        body.int32(android);
        body.int32(ns);

        Le file = new Le();
        file.short16(0x0003);
        file.short16(8);
        file.int32(8 + body.size());
        file.bytes(body.toByteArray());
        return file.toByteArray();
    }

    /** attrs: {namespace, name, raw value, type, data} */
    private static void startElement(Le out, int name, int[][] attrs) {
        out.short16(0x0102);
        out.short16(16);
        out.int32(16 + 20 + 20 * attrs.length);
        out.int32(1);
        out.int32(-1);
        out.int32(-1);
        out.int32(name);
        out.short16(20);
        out.short16(20);
        out.short16(attrs.length);
        out.short16(0);
        out.short16(0);
        out.short16(0);
        for (int[] a : attrs) {
            out.int32(a[0]);
            out.int32(a[1]);
            out.int32(a[2]);
            out.short16(8);
            out.bytes(new byte[]{0, (byte) a[3]});
            out.int32(a[4]);
        }
    }

    private static void endElement(Le out, int name) {
        out.short16(0x0103);
        out.short16(16);
        out.int32(24);
        out.int32(1);
        out.int32(-1);
        out.int32(-1);
        out.int32(name);
    }

    /** Little-endian byte writer (with big-endian ints for PNG). */
    private static final class Le extends ByteArrayOutputStream {
        void short16(int v) {
            write(v);
            write(v >> 8);
        }

        void int32(int v) {
            short16(v);
            short16(v >> 16);
        }

        void bigInt(int v) {
            write(v >> 24);
            write(v >> 16);
            write(v >> 8);
            write(v);
        }

        void bytes(byte[] b) {
            write(b, 0, b.length);
        }
    }
}
